/*
 * Shows the user's blacklist in a vertical list and lets them remove an entry after confirming in
 * a dialog. onActivityCreate binds the views, then initAdapter attaches an empty list to the
 * adapter, and initData fetches up to 500 entries and either fills the adapter or shows the empty
 * placeholder. Tapping a row opens a confirm dialog. Confirming sends removeFromBlacklist for that
 * row's UID, and on a true result deletes the row from the adapter's own list and redraws.
 */
package com.garberen.littletouch.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.garberen.littletouch.R;
import com.garberen.littletouch.http.RxSubscribe;
import com.garberen.littletouch.model.entity.BlackListBean;
import com.garberen.littletouch.model.entity.PageDataBean;
import com.garberen.littletouch.model.entity.ResultBean;
import com.garberen.littletouch.model.impl.PersonalInfoInteractor;
import com.garberen.littletouch.ui.adapter.BlackListAdapter;
import com.garberen.littletouch.ui.widget.CustomDialog;
import com.garberen.littletouch.util.CommonDialogUtil;
import com.garberen.littletouch.util.ItemDecoration;
import com.garberen.littletouch.util.NoFastClickUtils;
import com.garberen.littletouch.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class BlackListActivity extends BaseActivity implements BlackListAdapter.MyItemClickListener {

    private static final String TAG = BlackListActivity.class.getSimpleName();

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, BlackListActivity.class);
        context.startActivity(intent);
    }

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private BlackListAdapter mAdapter;
    /**
     * Starts as the empty list handed to the adapter and is replaced by the fetched list on
     * success. Removal later works on mAdapter.getData(), not on this field.
     */
    private List<BlackListBean> mBlacklists;
    private LinearLayout mEmptyContainer;
    /**
     * Kept in a field so the cancel listener, created before the dialog exists, can dismiss it
     * later.
     */
    private CustomDialog stomDialog;


    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_black_list);
        setTitleBarVisibility(true);
        setTitleBarTitle("小黑屋");
        recyclerView = (RecyclerView) findViewById(R.id.rv_black_list);
        mEmptyContainer = (LinearLayout) findViewById(R.id.ll_empty_container);
        // initAdapter has to run first because the fetch callbacks use mAdapter, recyclerView and
        // mEmptyContainer.
        initAdapter();
        initData();
    }


    private void initAdapter() {
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new ItemDecoration());
        mBlacklists = new ArrayList<>();
        mAdapter = new BlackListAdapter(this, mBlacklists, this);
        recyclerView.setAdapter(mAdapter);
    }

    private void initData() {
        showLoadingDialog("", false);
        // The callback below changes views directly, so it depends on the views and adapter set up
        // in onActivityCreate.
        new PersonalInfoInteractor().getBlackList(0, 500, 1,0, new RxSubscribe<PageDataBean<BlackListBean>>(this, false) {
            @Override
            protected void _onError(String message) {
                // A failed request looks the same as an empty blacklist: the list is hidden and
                // the placeholder is shown.
                recyclerView.setVisibility(View.GONE);
                mEmptyContainer.setVisibility(View.VISIBLE);
            }

            @Override
            protected void _onNext(PageDataBean<BlackListBean> bean) {
                // A null list and a zero-length list both fall through to the empty placeholder.
                if (bean.getData() != null && bean.getData().size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    mEmptyContainer.setVisibility(View.GONE);
                    // The adapter gets the response's list itself, so later removals through
                    // mAdapter.getData() change this same list.
                    mBlacklists = bean.getData();
                    mAdapter.setData(mBlacklists);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    mEmptyContainer.setVisibility(View.VISIBLE);
                }
                dismissLoadingDialog();
            }
        });

    }

    @Override
    public void onItemClick(View view, final int position) {
        // Rapid repeat taps are ignored, so only one dialog opens per burst.
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        // The first listener does the removal and the second only dismisses the dialog.
        stomDialog = CommonDialogUtil.createDialog(this,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured when the row is tapped. The UID is read from the adapter's
                // data when the user confirms.
                new PersonalInfoInteractor().removeFromBlacklist(mAdapter.getData().get(position).getUID(), new RxSubscribe<ResultBean>(BlackListActivity.this, false) {
                    @Override
                    protected void _onError(String message) {
                        ToastUtils.showToast(BlackListActivity.this, "移出失败");
                    }

                    @Override
                    protected void _onNext(ResultBean bean) {
                        if (bean.isResult()) {
                            // The row is removed in place from the adapter's backing list,
                            // followed by a full refresh. A false result leaves the list unchanged
                            // and shows a toast.
                            mAdapter.getData().remove(position);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showToast(BlackListActivity.this, "移出失败");
                        }
                    }
                });
            }

        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                stomDialog.dismiss();

            }
        }, "取消", "确定", "是否确定将其移出小黑屋？");
        stomDialog.show();

    }


}
