/*
 * Sorts friends with `PinyinComparator` after filling each one with the lower-case pinyin of a
 * name, and expects A to Z order with non-letter names last. It also checks that the app name
 * resource resolves under Robolectric.
 */
package com.garberen.littletouch.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.garberen.littletouch.R;
import com.garberen.littletouch.model.entity.DianDianFriendsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The friend list is sorted by the pinyin initial of each name, A to Z, others last. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FriendSortTest {

    /**
     * Fills only the pinyin field, so the comparator must rely on it alone.
     */
    private static DianDianFriendsBean friend(String name) {
        DianDianFriendsBean bean = new DianDianFriendsBean();
        bean.setFirstPinYin(PinyinUtils.toLowerPinyin(name));
        return bean;
    }

    @Test
    public void friendsSortByPinyinInitialWithOthersLast() {
        // Names given out of order, with a non-letter one placed second.
        List<DianDianFriendsBean> friends = new ArrayList<>(Arrays.asList(friend("张三"), friend("#1"), friend("李四"), friend("阿明")));
        Collections.sort(friends, new PinyinComparator());
        List<String> initials = new ArrayList<>();
        for (DianDianFriendsBean f : friends) initials.add(f.getFirstPinYin());
        // "#1" comes last even though '#' sorts before letters in plain string order, so the
        // comparator must treat non-letter initials on their own.
        assertEquals(Arrays.asList("aming", "lisi", "zhangsan", "#1"), initials);
        assertEquals("小触", RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }
}
