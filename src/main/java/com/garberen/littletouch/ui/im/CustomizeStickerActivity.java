/*
 * Shows the user's custom stickers, read from the local EmoticonsBean table, in a four-column grid
 * that ends with an add cell, and lets a toolbar label switch between a normal mode and a delete
 * mode. On each resume the presenter is asked to load the sticker list; processGetStickerSuccess
 * replaces the whole table with the result, refreshes the grid and rebuilds the sticker list
 * handed to NimUIKit. Deletions are queued in listDeleted as the user confirms them and are
 * removed from the table only when processDeletedStickerSuccess runs, after which the grid and the
 * chat sticker list are reloaded. The grid adapter and the activity share one list instance, so
 * clearing or filling list changes what the adapter shows.
 */
package com.garberen.littletouch.ui.im;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garberen.littletouch.R;
import com.garberen.littletouch.contract.IChatContract;
import com.garberen.littletouch.db.DBHelper;
import com.garberen.littletouch.db.entity.EmoticonsBean;
import com.garberen.littletouch.db.gen.EmoticonsBeanDao;
import com.garberen.littletouch.model.entity.EmoticonsList;
import com.garberen.littletouch.presenter.impl.ChatPresenterImpl;
import com.garberen.littletouch.ui.activity.BasePresenterActivity;
import com.garberen.littletouch.util.CommonDialogUtil;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.model.SystemQuestionList;
import com.netease.nim.uikit.session.emoji.StickerItem;

import java.util.ArrayList;
import java.util.List;

public class CustomizeStickerActivity extends BasePresenterActivity<IChatContract.Presenter, IChatContract.View> implements View.OnClickListener, IChatContract.View {
    private TwinklingRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private CustomizeStickerAdapter stickerAdapter;
    /**
     * Backing list shared with the current adapter; setAdapter replaces it with a fresh instance
     * loaded from the database.
     */
    private List<EmoticonsBean> list;
    /**
     * Beans whose delete request has been sent; they are removed from the database together on
     * success and discarded on failure.
     */
    private List<EmoticonsBean> listDeleted = new ArrayList<>();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_customize_sticker);
        recyclerView = findViewById(R.id.recycler_view);
        setTitleBarVisibility(true);
        setTitleBarTitle("自定义触语");
        setTitleBarLineVisibility(true);
        TextView view = new TextView(this);
        view.setTextColor(Color.parseColor("#ff605e"));
        view.setTextSize(16);
        view.setText("编辑");
        view.setOnClickListener((v) -> {
            // The label text itself holds the mode: the edit label enters delete mode, the done
            // label returns to normal mode by rebuilding the adapter from the database.
            if ("编辑".equals(view.getText())) {
                listDeleted.clear();
                // Delete mode is entered only when stickers exist; with an empty list the label
                // stays unchanged.
                if (list != null && list.size() > 0) {
                    stickerAdapter = new CustomizeStickerAdapter(list, this, true);
                    stickerAdapter.setOnItemDeletedClickListener((position, bean) -> {
                        // The first callback queues the bean and asks the presenter to delete it
                        // by ID; the second callback does nothing.
                        CommonDialogUtil.createDialog(this, (vv) -> {
                            listDeleted.add(bean);
                            getPresenter().deleteSticker(bean.getID());
                        }, (vv) -> {

                                }, "取消", "删除",
                                "删除的表情无法恢复").show();

                    });
                    recyclerView.setAdapter(stickerAdapter);
                    view.setText("完成");
                }
            } else if ("完成".equals(view.getText())) {
                view.setText("编辑");
                setAdapter();

            }
        });
        getToolbar().addRightView(view);
        setAdapter();
    }

    /**
     * Each call reloads all rows from the database into a new list and attaches a new normal-mode
     * adapter, so any earlier delete-mode adapter is dropped.
     */
    private void setAdapter() {
        list = new ArrayList<>();

        List<EmoticonsBean> list1 = DBHelper.getDaoSession(this).getEmoticonsBeanDao().loadAll();
        if (list1 != null && list1.size() > 0) {
            list.addAll(list1);
        }
        stickerAdapter = new CustomizeStickerAdapter(list, this, false);
        recyclerView.setAdapter(stickerAdapter);
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(manager);
        stickerAdapter.setOnItemClickListener((p) -> {
            // In delete mode a click marks the bean as selected and redraws; otherwise it opens
            // the detail screen.
            if (stickerAdapter.isMdeleted) {
                list.get(p).setIsSelect(true);
                stickerAdapter.notifyDataSetChanged();
            } else {
                Intent intent = new Intent(this, CustomizeDetialActivity.class);
                // The trailing add cell has no bean, so only a sticker cell passes its bean under
                // "item" with type "edit"; the add cell opens the same screen with type "add".
                if (stickerAdapter.getItemViewType(p) == CustomizeStickerAdapter.DEFULT) {
                    intent.putExtra("item", list.get(p));
                    intent.setType("edit");
                } else {
                    intent.setType("add");
                }
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initVariables() {

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests page 1 with up to 100 stickers on every resume, so returning from another
        // screen reloads the list.
        getPresenter().loadStickerPage(1, 100);
    }

    @Override
    public void processDeletedStickerSuccess() {
        Toast.makeText(this, "删除成功", Toast.LENGTH_LONG).show();

        // All queued beans are deleted in one transaction, then the table is read back so the grid
        // matches what is stored.
        DBHelper.getDaoSession(this).getEmoticonsBeanDao().deleteInTx(listDeleted);
        List<EmoticonsBean> list1 = DBHelper.getDaoSession(this).getEmoticonsBeanDao().loadAll();
        // 刷新下Emoticons表情数据
        setChatLayoutRefresh();

        // 刷新数据源
        list.clear();
        if (list1 != null && list1.size() > 0) {
            list.addAll(list1);
        }
        stickerAdapter.notifyDataSetChanged();

    }

    @Override
    public void processAddStickerSuccess() {

    }


    @Override
    public void processGetSystenQuestionSuccess(SystemQuestionList data) {

    }


    @Override
    public void processSystenQuestionFail(String msg) {

    }

    @Override
    public void processGetStickerSuccess(EmoticonsList data) {
        EmoticonsBeanDao emoticonsBeanDao = DBHelper.getDaoSession(this).getEmoticonsBeanDao();
        emoticonsBeanDao.deleteAll();
        emoticonsBeanDao.insertInTx(data.data);
        list.clear();
        // setData clears and refills the shared list, so afterwards list holds the loaded data as
        // well.
        stickerAdapter.setData(data.data);
        setChatLayoutRefresh();

        List<StickerItem> items  = new ArrayList<>();
        items.add(new StickerItem("it", "it00.png", "", ""));
    }

    /**
     * Rebuilds the chat sticker list from the table: index 0 is always the default it00.png item,
     * followed by one item per stored bean in load order, so two stored beans give three items.
     */
    private void setChatLayoutRefresh() {
        List<EmoticonsBean> allList = DBHelper.getDaoSession(this).getEmoticonsBeanDao().loadAll();
        List<StickerItem> nowList1 = new ArrayList<>();
        // 确保 0 的位置是 默认的表情
        nowList1.add(new StickerItem("it", "it00.png", "", ""));
        if (allList != null && allList.size() > 0) {
                for (EmoticonsBean bean : allList) {
                nowList1.add(new StickerItem("it", bean.getIco(), bean.getName(), bean.getOpern()));

                }
        }

            NimUIKit.setCustominzeNames(nowList1);
    }

    public void showLoading(int msg, boolean requestAgain) {

    }

    @Override
    public void showLoading(String msg, boolean requestAgain) {

    }

    @Override
    protected IChatContract.Presenter createPresenter() {
        return new ChatPresenterImpl();
    }

    @Override
    public void showToast(String msg) {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void processDeletedStickerFail(String data) {
        // A failed delete drops every queued bean so none of them is removed from the database by
        // a later success.
        listDeleted.clear();
        Toast.makeText(this, data, Toast.LENGTH_LONG).show();

    }

    @Override
    public void processGetStickerFail(String data) {
        Toast.makeText(this, data, Toast.LENGTH_LONG).show();

    }

    @Override
    public void processAddStickerFail(String data) {
    }
}
