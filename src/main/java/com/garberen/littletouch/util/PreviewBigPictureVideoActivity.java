/*
 * Full-screen pager over a MediaBean list passed as a Serializable extra. It opens at the
 * "current" index and shows "n/total" in the title. Any playing JCVideoPlayer video is released on
 * page change and on pause, and back goes to the player first.
 */
package com.garberen.littletouch.util;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.garberen.littletouch.R;
import com.garberen.littletouch.model.entity.MediaBean;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.List;

/**
 * 个人资料的图片、视频全屏预览；extras: "current" 起始位置，"list" 媒体列表
 */
public class PreviewBigPictureVideoActivity extends Activity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_larger_perview);
        List<MediaBean> list = (List<MediaBean>) getIntent().getSerializableExtra("list");
        int current = getIntent().getIntExtra("current", 0);
        TextView title = (TextView) findViewById(R.id.tv_title);
        HackyViewPager pager = (HackyViewPager) findViewById(R.id.preview_pager);
        // The layout's delete button is hidden, because this screen only views media.
        findViewById(R.id.iv_deleted).setVisibility(View.GONE);
        findViewById(R.id.iv_black).setOnClickListener(v -> finish());
        pager.setAdapter(new LargerPageAdapter(this, list));
        // Registered before setCurrentItem, so jumping to a non-zero start already updates the
        // title and releases videos.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The integer addition runs before concatenation. Position 0 of 3 items shows
                // "1/3", not "01/3".
                title.setText(position + 1 + "/" + list.size());
                JCVideoPlayer.releaseAllVideos();
            }
        });
        // Set directly because setCurrentItem(0) on a fresh pager does not change the page, so
        // onPageSelected may not fire.
        title.setText(current + 1 + "/" + list.size());
        pager.setCurrentItem(current);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops playback so video does not keep playing unseen.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // When backPress reports that the player handled the press, the activity stays open. Only
        // otherwise does it finish.
        if (!JCVideoPlayer.backPress()) {
            super.onBackPressed();
        }
    }
}
