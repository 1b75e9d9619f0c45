/*
 * Shows the current user's invited friends as a paged list in a RecyclerView wrapped by a
 * pull-to-refresh layout, fetched through UserInfoInteractor with the uid and token from
 * TokenManager. Pulling down resets the page to 1 and reloads, and load-more advances the page and
 * appends. Every response passes through one callback that fills the shared data list, refreshes
 * the adapter and switches between the list and the empty container.
 */
package com.garberen.littletouch.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garberen.littletouch.R;
import com.garberen.littletouch.http.RxSubscribe;
import com.garberen.littletouch.manager.TokenManager;
import com.garberen.littletouch.model.entity.PageDataBean;
import com.garberen.littletouch.model.entity.RecommendBean;
import com.garberen.littletouch.model.impl.UserInfoInteractor;
import com.garberen.littletouch.ui.adapter.InvitingRecordAdapter;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 已邀请好友
 */

public class InvitingRecordActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private LinearLayout mEmptyContainer;
    private InvitingRecordAdapter mAdapter;

    private TwinklingRefreshLayout refreshLayout;
    /**
     * The adapter holds this same instance, so it is only cleared and appended to; assigning a new
     * list would leave the adapter showing stale rows.
     */
    private List<RecommendBean> data = new ArrayList<>();
    /**
     * One-based page cursor: load-more increments it before requesting, and a failed request rolls
     * it back.
     */
    private int page = 1;
    private int pageNum = 20;
    private ImageView ivArrow;
    /**
     * Latest response received; onRefresh checks it so a pull-down is ignored until a response
     * with data has arrived.
     */
    PageDataBean<RecommendBean> pageDataBean = new PageDataBean<>();

    /**
     * The count extra only sets the title suffix in initView.
     */
    public static void actionStart(Context context,int pageCount) {
        Intent intent = new Intent(context, InvitingRecordActivity.class);
        intent.putExtra("count",pageCount);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_inviting_record);
        // initView must run first, because initRefresh and initAdapter use the views it looks up.
        initView();
        initRefresh();
        initAdapter();
        initData();
    }


    private void initData() {
        getRecommendList(1,pageNum);
    }
    /**
     * The page parameter shadows the field, so the callbacks use the requested page, not the
     * field's current value, to choose between replacing and appending.
     */
    private void getRecommendList(final int page, int pageNum) {
        new UserInfoInteractor().getRecommendPage(TokenManager.getInstance().getUid(),
                TokenManager.getInstance().getToken(),
                page,
                pageNum,
                new RxSubscribe<PageDataBean<RecommendBean>>(this,false) {
                    @Override
                    protected void _onError(String message) {
                        // Undoes the load-more increment: if page 3 fails, the field goes back to
                        // 2 and the next load-more asks for page 3 again. A failed first page
                        // leaves the field unchanged.
                        if(page > 1){
                            InvitingRecordActivity.this.page = page - 1;
                        }
                        // Both indicators are stopped whichever gesture started the request, so
                        // neither keeps spinning.
                        refreshLayout.finishRefreshing();
                        refreshLayout.finishLoadmore();
                    }

                    @Override
                    protected void _onNext(PageDataBean<RecommendBean> pageDataBeanData) {
                        if(pageDataBeanData != null ){
                            InvitingRecordActivity.this.pageDataBean = pageDataBeanData;
                            List<RecommendBean> tmpData = pageDataBeanData.getData();
                            // Page 1 replaces the list and later pages append, so 20 rows plus a
                            // second page of 5 gives 25; an empty page changes nothing.
                            if(page==1){
                                data.clear();
                                if(tmpData != null && tmpData.size() > 0)
                                data.addAll(tmpData);
                            }else {
                                if(tmpData != null && tmpData.size() > 0)
                                data.addAll(tmpData);
                            }
                            // Visibility depends on the whole accumulated list, not on this
                            // response alone.
                            if(data != null && data.size() > 0){
                                mEmptyContainer.setVisibility(View.GONE);
                                refreshLayout.setVisibility(View.VISIBLE);
                            }else {
                                mEmptyContainer.setVisibility(View.VISIBLE);
                                refreshLayout.setVisibility(View.GONE);
                            }
                            mAdapter.notifyDataSetChanged();

                        }else {
                            // A null response hides the list only on the first page, so rows
                            // already loaded stay visible.
                            if(page==1){
                                mEmptyContainer.setVisibility(View.VISIBLE);
                                refreshLayout.setVisibility(View.GONE);
                            }
                        }
                        refreshLayout.finishRefreshing();
                        refreshLayout.finishLoadmore();
                    }
                });
    }

    private void initAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new InvitingRecordAdapter(this ,data);
        recyclerView.setAdapter(mAdapter);

    }

    private void initRefresh() {
        // -------------------------新浪样式---------------------------------
        SinaRefreshView headerView = new SinaRefreshView(this);
        headerView.setArrowResource(R.drawable.anim_loading_view);
        // The arrow view is kept so its frame animation can be stopped when a refresh or load-more
        // starts; that cast requires anim_loading_view to produce an AnimationDrawable.
        ivArrow = (ImageView) headerView.getView().findViewById(R.id.iv_arrow);
        ImageView iv_loading = (ImageView) headerView.getView().findViewById(R.id.iv_loading);
        iv_loading.setImageResource(R.drawable.anim_pull_loading);
        // Empty strings leave the header with animation only and no text.
        headerView.setRefreshingStr("");
        headerView.setPullDownStr("");
        headerView.setReleaseRefreshStr("");
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onFinishRefresh() {
                super.onFinishRefresh();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                ((AnimationDrawable) ivArrow.getDrawable()).stop();


                page++;
                getRecommendList(page,pageNum);

            }

            @Override
            public void onPullDownReleasing(TwinklingRefreshLayout refreshLayout, float fraction) {
                super.onPullDownReleasing(refreshLayout, fraction);
            }

            @Override
            public void onPullingDown(TwinklingRefreshLayout refreshLayout, float fraction) {
                super.onPullingDown(refreshLayout, fraction);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Nothing has loaded yet, so the refresh indicator is closed without making a
                // request.
                if(pageDataBean==null || pageDataBean.getData() == null){
                    refreshLayout.finishRefreshing();
                    return;
                }
                page = 1;
                ((AnimationDrawable) ivArrow.getDrawable()).stop();
                getRecommendList(page,pageNum);
            }
        });
    }

    private void initView() {
        setTitleBarVisibility(true);
       // A count of 5 gives the title 已邀请好友（5）; a missing or zero count gives the bare title.
       setTitleBarTitle("已邀请好友"+(getIntent().getIntExtra("count",0)==0? "": "（"+getIntent().getIntExtra("count",0)+"）"));
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refreshLayout);
        mEmptyContainer = (LinearLayout) findViewById(R.id.ll_empty_container);
    }

}
