/*
 * Orders friend entries by the first character of their pinyin, with A-Z initials sorted before
 * any other initial. compare casts both objects to the friend bean and delegates. Letter initials
 * are then ordered by the full pinyin strings, and non-letter initials by their char codes.
 */
package com.garberen.littletouch.util;

import com.garberen.littletouch.model.entity.DianDianFriendsBean;

import java.util.Comparator;

public class PinyinComparator implements Comparator {

    /**
     * 比较第一个拼音
     */
    private int compareFirstPinYin(DianDianFriendsBean o1,DianDianFriendsBean o2) {
        // The first character is uppercased before comparing; an empty pinyin string makes
        // charAt(0) throw.
        char c1 = o1.getFirstPinYin().toUpperCase().charAt(0);
        char c2 = o2.getFirstPinYin().toUpperCase().charAt(0);

        //首字母相同
        if (c1 == c2) return 0;

        //非A到Z的排在后面
        if (c1 < 65 || c1 > 90)
            return (c2 < 65 || c2 > 90) ? c1 - c2 : 1;

        if (c2 < 65 || c2 > 90)
            return -1;

        //没有相同首字母
        return o1.getFirstPinYin().compareTo(o2.getFirstPinYin());
    }

    public int compareFriends(DianDianFriendsBean o1,DianDianFriendsBean o2){
        return compareFirstPinYin(o1,o2);
    }
    @Override
    public int compare(Object o1, Object o2) {
        return compareFriends((DianDianFriendsBean) o1,(DianDianFriendsBean) o2);
    }

}
