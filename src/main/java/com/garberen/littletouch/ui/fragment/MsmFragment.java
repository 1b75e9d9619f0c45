/*
 * Keeps one list of recent contacts, owned here and shared with MsgListAdapter. It is reloaded
 * through the presenter on resume, when the fragment is shown again, and on two EventBus refresh
 * events. processRecentContacts replaces the list contents in place and notifies the adapter. A
 * row tap opens a session by contact id. A delete removes the row locally and asks the NIM
 * MsgService to delete that recent contact. The static openSession sends system ids to their own
 * screens and every other id to a one-to-one chat.
 */
package com.garberen.littletouch.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garberen.littletouch.R;
import com.garberen.littletouch.contract.IMsgListContract;
import com.garberen.littletouch.presenter.impl.MsgListPresenterImpl;
import com.garberen.littletouch.ui.adapter.MsgListAdapter;
import com.garberen.littletouch.ui.im.ChatActivity;
import com.garberen.littletouch.ui.im.DianHelperActivity;
import com.garberen.littletouch.ui.im.NewActivityMsgActivity;
import com.garberen.littletouch.ui.widget.ItemRemoveRecyclerView;
import com.garberen.littletouch.ui.widget.OnItemRecyclerClickListener;
import com.garberen.littletouch.util.EventBusUtils;
import com.garberen.littletouch.util.ToastUtils;
import com.netease.nim.uikit.event.EventBusBean;
import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息页：最近会话列表，左滑删除，点击进入会话
 */
public class MsmFragment extends BasePresenterFragment<IMsgListContract.Presenter, IMsgListContract.View>
        implements IMsgListContract.View, OnItemRecyclerClickListener {

    /**
     * Final and filled in place because the adapter holds this exact list object. Assigning a new
     * list here would leave the adapter showing the old one.
     */
    private final List<RecentContact> contacts = new ArrayList<>();
    private MsgListAdapter adapter;

    /** 打开会话：点点助理/最新活动两个系统会话各有页面，其余是单聊 */
    public static void openSession(Context context, String sessionId) {
        // Helper and notification ids share one screen and the activity id has its own. Every
        // other id, unknown ones included, opens a one-to-one chat with stickers enabled.
        if (DianHelperActivity.SYSTEM_HELPER_ID.equals(sessionId) || DianHelperActivity.SYSTEM_NOTIFICATION_ID.equals(sessionId)) {
            context.startActivity(new Intent(context, DianHelperActivity.class));
        } else if (DianHelperActivity.SYSTEM_NEW_ACTIVITY_ID.equals(sessionId)) {
            context.startActivity(new Intent(context, NewActivityMsgActivity.class));
        } else {
            SessionCustomization customization = new SessionCustomization();
            customization.withSticker = true;
            ChatActivity.start(context, sessionId, customization, null);
        }
    }

    @Override
    protected IMsgListContract.Presenter createPresenter() {
        return new MsgListPresenterImpl();
    }

    @Override
    protected void onFragmentReady(@Nullable Bundle savedInstanceState) {
        // Registered here and unregistered only in onDestroy, so the two subscribers below keep
        // receiving events for the fragment's whole life, even while it is hidden.
        EventBusUtils.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_msm, container, false);
        ItemRemoveRecyclerView recyclerView = (ItemRemoveRecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MsgListAdapter(getActivity(), contacts);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnItemRecyclerClickListener(this);
        // 行本身的点击与删除键由 adapter 回调
        adapter.setSwipeListener(new MsgListAdapter.onSwipeListener() {
            @Override
            public void onDeleteItem(int position) {
                onDeleteClick(position);
            }

            @Override
            public void onTopItem(int position) {
                // The view is passed as null because onItemClick never reads it.
                onItemClick(null, position);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        getPresenter().loadRecentContacts();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // A fragment that is only hidden and shown does not pass through onResume, so this
            // covers coming back to the tab.
            getPresenter().loadRecentContacts();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered before super so that events stop reaching the fragment before teardown.
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    /**
     * Both handlers run on the main thread, where the presenter call and any list update are made.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshMsgList(EventBusBean.RefreshMsgList event) {
        getPresenter().loadRecentContacts();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshMsgFragmentList(EventBusBean.RefreshMsgFragmentList event) {
        getPresenter().loadRecentContacts();
    }

    @Override
    public void processRecentContacts(List<RecentContact> recentContacts) {
        // A null result from the presenter is treated as no contacts and empties the list.
        contacts.clear();
        if (recentContacts != null) {
            contacts.addAll(recentContacts);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Positions come from the view layer and can be out of range, for example -1 while a
        // layout is pending, so they are checked before indexing.
        if (position >= 0 && position < contacts.size()) {
            openSession(getActivity(), contacts.get(position).getContactId());
        }
    }

    @Override
    public void onDeleteClick(int position) {
        if (position >= 0 && position < contacts.size()) {
            // The contact is removed from the local list and that removed object is passed to the
            // delete call, so the row disappears at once without waiting for a reload.
            NIMClient.getService(MsgService.class).deleteRecentContact(contacts.remove(position));
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPositionSelected(int position) {
        // ItemRemoveRecyclerView reports only clicks and deletes
    }

    /**
     * Loading and toast requests from the presenter go to the base fragment's dialog helpers and
     * to ToastUtils.
     */
    @Override
    public void showLoading(String hint, boolean cancelbykey) {
        showLoadingDialog(hint, cancelbykey);
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showToast(getActivity(), msg);
    }
}
