/*
 * Shows the images passed in the launching Intent in a swipeable pager and lets the user delete
 * the current one after a confirm dialog. The activity returns both the remaining list and the
 * deleted list as its result. onCreate calls initViews, which reads the extras, builds the adapter
 * through setupPager and then wires the listeners. The pictures list is shared by the activity and
 * its adapter, so a deletion removes from it and then sets a new adapter. The back button, the
 * back key and deleting the last picture all end through finishWithResult.
 */
package com.garberen.littletouch.ui.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garberen.littletouch.R;
import com.garberen.littletouch.oss.OssUpLoadFile;
import com.garberen.littletouch.util.CommonDialogUtil;

import java.util.ArrayList;

//大图预览删除
public class LargerPreViewAndDeletedActivity extends Activity {

    private ArrayList<OssUpLoadFile> pictures;
    private LargerPreAndDeletedAdapter deletedAdapter;
    private ViewPager pager;
    private int currentIndex = 0;
    private TextView pageText;
    private ImageView backButton;
    private ImageView deleteButton;

    /**
     * Collects each picture removed while this screen is open, so the caller can tell which ones
     * went away; it is returned under "deletedList".
     */
    ArrayList<OssUpLoadFile> deletedList=new ArrayList<>();


    private void setupPager() {
        deletedAdapter = new LargerPreAndDeletedAdapter(this, pictures);
        pager.setAdapter(deletedAdapter);
        pager.setCurrentItem(currentIndex);
    }


    private void bindListeners() {
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the index and the "n/total" title in step with swipes; positions are
                // zero-based, so page 0 of 3 shows "1/3".
                currentIndex = position;
                pageText.setText((position + 1) + "/" + pictures.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //删除的逻辑
        deleteButton.setOnClickListener(v -> {
            if (deletedAdapter.getCount() >= 0) {
                CommonDialogUtil.createDialog(this, vv -> {
                    // Runs when the dialog is confirmed: the current picture is recorded as
                    // deleted before it is removed from the shared list.
                    deletedList.add(pictures.get(pager.getCurrentItem()));
                    pictures.remove(pager.getCurrentItem());
                    currentIndex--;
                    // At this point the pager still reports the old position, so the picture that
                    // was before the deleted one becomes the target.
                    currentIndex=pager.getCurrentItem()-1;

                    // A new adapter is set, so the pager rebuilds its pages from the shortened
                    // list. Example: deleting index 2 of 4 gives currentIndex 1, the pager moves
                    // to index 1 and the title reads "2/3"; deleting index 0 gives -1, which is
                    // clamped to 0.
                    deletedAdapter = new LargerPreAndDeletedAdapter(this, pictures);
                    pager.setAdapter(deletedAdapter);
                    pager.setCurrentItem(currentIndex<=0?0:currentIndex);

                    // An empty list shows "0/0" and the screen then closes with its result.
                    pageText.setText(((deletedAdapter.getCount()==0)?0:pager.getCurrentItem()+1) + "/" + deletedAdapter.getCount());
                    if(deletedAdapter.getCount()==0){
                        finishWithResult();
                    }
                }, v1 -> {
                }, "取消", "确定", "确定要删除该张图片").show();
            } else {
                finishWithResult();
            }
        });
        backButton.setOnClickListener(v -> {
          finishWithResult();
        });
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        // The remaining pictures go back under "path", the same key they arrived under.
        intent.putExtra("path", pictures);
        intent.putExtra("deletedList", deletedList);
        setResult(RESULT_OK, intent);
        finish();
    }

    protected void initViews() {
        setContentView(R.layout.activity_larger_perview);
        pictures = new ArrayList<>();
        // "current" is the starting zero-based index and defaults to 0; "path" must hold a
        // serialized ArrayList of OssUpLoadFile.
        currentIndex = this.getIntent().getIntExtra("current", 0);
        pictures = (ArrayList<OssUpLoadFile>) this.getIntent().getSerializableExtra("path");
        backButton = ((ImageView) findViewById(R.id.iv_black));
        pageText = ((TextView) findViewById(R.id.tv_title));
        deleteButton = ((ImageView) findViewById(R.id.iv_deleted));
        pager = ((ViewPager) findViewById(R.id.preview_pager));
        pageText.setText((currentIndex + 1) + "/" + pictures.size());

        setupPager();
        bindListeners();

    }


    @Override
    public void onBackPressed() {

        // The back key also returns RESULT_OK with both lists, so deletions made before leaving
        // are not lost.
        finishWithResult();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();

    }
}
