/*
 * Dialog-style screen that lists the stickers of the first custom category from StickerManager,
 * without the default it00.png, in a grid and returns the one tapped. A tap puts the chosen
 * StickerItem in the result under "item" with RESULT_OK and closes the screen; tapping the root
 * area or the cancel text closes it without setting a result. A long press fills the floating card
 * with an animated preview of that sticker placed above the pressed item and fades it in; when the
 * touch is lifted, cancelled or scrolled, the grid's touch listener fades the card out and hides
 * it. showView and the touch listener share newView, mCardView and showCardAnimationSet, so each
 * preview replaces the previous one and a hide cancels a fade-in still running.
 */
package com.garberen.littletouch.ui.im;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.garberen.littletouch.R;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.session.emoji.StickerCategory;
import com.netease.nim.uikit.session.emoji.StickerItem;
import com.netease.nim.uikit.session.emoji.StickerManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CustomizeStickerDialogActivity extends Activity {
    private FrameLayout flRoot;
    private GridView gvSticker;
    private TextView tvCancle;
    private CardView mCardView;
    /**
     * Preview view currently inside the card; kept so the next preview can remove it and the hide
     * animation can hide it.
     */
    private View newView;
    private AnimatorSet showCardAnimationSet;
    private MyAdapter myAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customize_stickere_dialog);
        flRoot = findViewById(R.id.fl_root);
        mCardView = findViewById(R.id.cv);
        gvSticker = findViewById(R.id.gv_sticker);
        tvCancle = findViewById(R.id.tv_cancle);
        tvCancle.setOnClickListener((v) -> finish());
        List<StickerCategory> categories = StickerManager.getInstance().getCategoriesFromCustominze();
        // Only the first category is read, so at least one custom category must exist.
        List<StickerItem> list = categories.get(0).getStickers();
        // The stickers are copied into a new list so removing the default entry does not change
        // the manager's own list.
        List<StickerItem> items = new ArrayList<>();
        items.addAll(list);
        // the default sticker is not offered in this dialog
        Iterator<StickerItem> it = items.iterator();
        while (it.hasNext()) {
            if ("it00.png".equals(it.next().getName())) {
                it.remove();
            }
        }

        myAdapter = new MyAdapter(items, this);
        gvSticker.setAdapter(myAdapter);
        initListener();
    }

    private AnimatorSet getAnimationSet(CardView starView) {
        // Fades the card from transparent to 80% opacity; the set holds this single animator so a
        // running fade can be cancelled through showCardAnimationSet.
        ObjectAnimator showCardAnim = ObjectAnimator.ofPropertyValuesHolder(starView, PropertyValuesHolder.ofFloat("alpha", 0f, 0.8f));
        AnimatorSet allAnim = new AnimatorSet();
        allAnim.playSequentially(showCardAnim);
        return allAnim;
    }


    private ObjectAnimator getReverseAnimation(CardView starView) {
        return ObjectAnimator.ofPropertyValuesHolder(starView, PropertyValuesHolder.ofFloat("alpha", 0.8f, 0f));
    }

    private void initListener() {
        flRoot.setOnClickListener((v) -> finish());
        gvSticker.setOnItemLongClickListener((parent, view, position, id) -> {
            showView(position, view, (StickerItem) myAdapter.getItem(position));
            // Returning true consumes the long press so the ordinary item click is not also
            // delivered and the screen stays open.
            return true;
        });
        gvSticker.setOnItemClickListener((parent, view, position, id) -> {
            StickerItem item = (StickerItem) myAdapter.getItem(position);
            Intent intent = new Intent();
            intent.putExtra("item", item);
            // The caller reads the sticker from the "item" extra.
            setResult(RESULT_OK, intent);
            finish();
        });
        gvSticker.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_SCROLL:
                    // A fade-in still running is cancelled first so the two alpha animations do
                    // not act on the card at once.
                    if (showCardAnimationSet != null && showCardAnimationSet.isRunning()) {
                        showCardAnimationSet.cancel();
                    }
                    final ObjectAnimator hideAnim = getReverseAnimation(mCardView);
                    hideAnim.start();
                    hideAnim.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // After the fade-out the card's alpha goes back to 1 and its tag to
                            // -1, meaning no item is previewed; the preview and the card are then
                            // hidden.
                            mCardView.setAlpha(1);
                            mCardView.setTag(-1);
                            if (newView != null) {
                                newView.setVisibility(View.GONE);
                            }
                            mCardView.setVisibility(View.GONE);
                        }
                    });
                    break;
                default:
                    break;
            }
            // Returning false leaves the event to the grid, so taps, long presses and scrolling
            // still work.
            return false;
        });
    }

    private void showView(int tag, View view, StickerItem item) {
        // The previous preview's image load is cleared and its view removed before a new one is
        // inflated, so the card holds one preview at a time.
        if (newView != null) {
            Glide.with(this).clear(newView.<ImageView>findViewById(R.id.iv_sticker_bg));
            mCardView.removeView(newView);
        }
        newView = LayoutInflater.from(this).inflate(R.layout.sticker_layout, null);
        ImageView imageView = newView.findViewById(R.id.iv_sticker_bg);
        Glide.with(this).asGif()
                .load(StickerManager.getInstance().getGifStickerUri(item.getCategory(), item.getName()))
                .apply(new RequestOptions()
                        .error(R.drawable.nim_default_img_failed)
                        .diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(imageView);
        // The card is 26dp wider and 30dp taller than the pressed item so it frames the preview.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(view.getWidth() + ScreenUtil.dip2px(26),
                view.getHeight() + ScreenUtil.dip2px(30));
        // The card's top margin is the item's screen y minus the item height minus 60dp: an item
        // at y 800 that is 200 pixels tall, with 60dp equal to 180 pixels, gives a top margin of
        // 420.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        view.getLocationInWindow(location);

        // show the preview card above the pressed item
        layoutParams.topMargin = y - view.getHeight() - ScreenUtil.dip2px(60);
        // The left edge follows the item's x within the grid, shifted 16dp right.
        layoutParams.leftMargin = (int) view.getX() + ScreenUtil.dip2px(16);

        mCardView.setVisibility(View.VISIBLE);
        mCardView.setLayoutParams(layoutParams);
        mCardView.addView(newView, view.getLayoutParams());
        FrameLayout.LayoutParams layoutParams2 =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.gravity = Gravity.CENTER;
        newView.setLayoutParams(layoutParams2);
        showCardAnimationSet = getAnimationSet(mCardView);
        showCardAnimationSet.start();
        // The tag records which position is being previewed.
        mCardView.setTag(tag);
    }

    /**
     * Plain grid adapter over the filtered sticker list; getItem returns the StickerItem that the
     * click handlers cast back.
     */
    class MyAdapter extends BaseAdapter {
        private List<StickerItem> categories;
        private Context context;

        public MyAdapter(List<StickerItem> categories, Context context) {
            this.categories = categories;
            this.context = context;
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public Object getItem(int position) {
            return categories.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                // A new row view is inflated only when there is none to reuse; recycled rows get
                // their holder back from the tag.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_sticker_customize_dialog, parent, false);
                holder.imageView = (ImageView) convertView.findViewById(R.id.iv_sticker);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            StickerItem data = categories.get(position);
            // Each bind starts a new load into the holder's image view, replacing whatever a
            // recycled row showed, without disk caching and with a fallback image on error.
            Glide.with(context)
                    .load(StickerManager.getInstance().getStickerUri(data.getCategory(), data.getName()))
                    .apply(new RequestOptions()
                            .error(R.drawable.nim_default_img_failed)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .dontAnimate())
                    .into(holder.imageView);
            return convertView;
        }


        class ViewHolder {
            public ImageView imageView;
        }
    }
}
