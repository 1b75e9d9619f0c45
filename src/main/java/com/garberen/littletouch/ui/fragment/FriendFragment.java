/*
 * Shows the friend list screen: a RecyclerView of friends read from the local FriendsListManager
 * store, a search box that filters it, a letter side bar and a header tag naming the current
 * select type. The view is built once in createView, which onCreateView runs through the
 * FragmentAspectj advice via the closure class, and the presenter is then asked for the list. The
 * presenter answers through processFriendListSuccess or processFriendFail. On success,
 * refreshFriendStatus checks each entry against the NIM services on an io thread, stores the
 * result and redraws on the main thread. EventBus events change the select type, reload from the
 * store or refresh row 0, and showGuideTips shows one-time guide overlays when the fragment
 * becomes visible.
 */
package com.garberen.littletouch.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garberen.littletouch.R;
import com.garberen.littletouch.application.MainApplication;
import com.garberen.littletouch.contract.IFriendContract;
import com.garberen.littletouch.db.entity.FriendInfo;
import com.garberen.littletouch.db.manager.FriendsListManager;
import com.garberen.littletouch.manager.TokenManager;
import com.garberen.littletouch.presenter.IBasePresenter;
import com.garberen.littletouch.presenter.impl.FriendsPresenterImpl;
import com.garberen.littletouch.ui.adapter.FriendsListAdapter;
import com.garberen.littletouch.ui.widget.SideBar;
import com.garberen.littletouch.util.EventBusUtils;
import com.garberen.littletouch.util.PinyinUtils;
import com.garberen.littletouch.util.PreferencesUtils;
import com.garberen.littletouch.util.SensorsDataAPIUtils;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.event.EventBusBean;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.sensorsdata.analytics.android.runtime.FragmentAspectj;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import zhy.com.highlight.HighLight;
import zhy.com.highlight.position.OnBottomPosCallback;
import zhy.com.highlight.shape.OvalLightShape;

/**
 * 好友列表
 */
public class FriendFragment extends BasePresenterFragment
  implements IFriendContract.View
{
  /**
   * Static join point descriptors, filled once by initJoinPoints from the static block; each
   * aspect-reporting override builds its runtime join point from one of these.
   */
  private static JoinPoint.StaticPart pointCreateView = null;
  private static JoinPoint.StaticPart pointResume = null;
  private static JoinPoint.StaticPart pointHiddenChanged = null;
  private static JoinPoint.StaticPart pointSetUserVisibleHint = null;
  private LinearLayoutManager layoutManager;
  private FriendsListAdapter friendsAdapter;
  private RecyclerView recyclerView;
  private TextView dialogText;
  private SideBar sideBar;
  private View rootView;
  private EditText searchEdit;
  private ImageView clearButton;
  /**
   * Current select type, read from the same preference key that getFriendList writes; it defaults
   * to 1 when unset, and updateSelectTypeText reacts only to values 1 to 4.
   */
  public int selectType = PreferencesUtils.getInt2(MainApplication.getContext(), "friend_seleect_type", 1);
  private TextView tagText;
  private HighLight highLight;
  private Dialog guideDialog;
  /**
   * Last list loaded from the store; refreshFriendStatus assigns it on the io thread and then
   * reads it in its main-thread step.
   */
  private List<FriendInfo> friends;

  static
  {
    // Runs before any instance exists, so the descriptors are set before onCreateView or onResume
    // first use them.
    initJoinPoints();
  }

  protected IFriendContract.Presenter createPresenter2()
  {
    return new FriendsPresenterImpl();
  }

  /**
   * Body of onCreateView, run through the fragment aspect.
   */
  static final View createView(FriendFragment fragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint point) {
    // The tracking call runs on every view creation, including when the cached rootView is reused.
    SensorsDataAPIUtils.trackNewsDetail(fragment.getActivity(), fragment.getResources().getString(R.string.Level_two_page), fragment.getResources().getString(R.string.friends_list));

    // The root view is kept across view recreation, so inflation, binding, list setup and the
    // first presenter query run only once per fragment instance. bindViews must come first because
    // setupFriendList and bindSearchListeners use the bound fields.
    if (fragment.rootView == null) {
      fragment.rootView = inflater.inflate(R.layout.fragment_friends_list, container, false);

      fragment.bindViews(fragment.rootView);

      fragment.setupFriendList();
      fragment.bindSearchListeners();

      ((IFriendContract.Presenter)fragment.getPresenter()).queryFriends(PreferencesUtils.getInt2(MainApplication.getContext(), "friend_seleect_type", 1), 1, TokenManager.getInstance().getUid());
    }
    // createView can run again for the same instance, so the check stops a second registration;
    // unregistering happens only in onDestroy. Registration comes after setupFriendList, so the
    // adapter exists when a sticky event is delivered on registration.
    if (!EventBus.getDefault().isRegistered(fragment)) {
      EventBusUtils.register(fragment);
    }
    return fragment.rootView;
  }

  @Override
  @RequiresApi(api=23)
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // The join point carries the three arguments, and the state array must match the order
    // FriendFragment$AjcClosure1.run unpacks. The advice decides when createView runs, and its
    // result is returned as the view.
    JoinPoint point = Factory.makeJP(pointCreateView, this, this, new Object[] { inflater, container, savedInstanceState });
    FragmentAspectj aspectj = FragmentAspectj.aspectOf();
    Object[] state = { this, inflater, container, savedInstanceState, point };
    return (View) aspectj.fragmentOnCreateViewMethod(new FriendFragment$AjcClosure1(state).linkClosureAndJoinPoint(69648));
  }

  private void bindSearchListeners()
  {
    // Clearing the text fires afterTextChanged with an empty string, which restores the full list
    // and hides this button.
    this.clearButton.setOnClickListener(v -> searchEdit.setText(""));
    this.searchEdit.addTextChangedListener(new TextWatcher()
    {
      public void beforeTextChanged(CharSequence s, int start, int count, int after)
      {
      }

      public void onTextChanged(CharSequence s, int start, int before, int count)
      {
      }

      public void afterTextChanged(Editable s)
      {
        // The keyword is trimmed, so input made only of spaces counts as empty and shows the full
        // list for selectType.
        String keyword = s.toString().trim();
        if (TextUtils.isEmpty(keyword))
        {
          List<FriendInfo> friends = FriendsListManager.listFriends(selectType);
          FriendFragment.this.friendsAdapter.setData(friends, selectType);
          FriendFragment.this.clearButton.setVisibility(View.GONE);
          FriendFragment.this.updateSelectTypeText();
        }
        else
        {
          FriendFragment.this.clearButton.setVisibility(View.VISIBLE);
          // A non-empty keyword searches the store for the current selectType, and the header text
          // is refreshed in both branches.
          List<FriendInfo> friends = FriendsListManager.searchFriends(selectType, keyword);
          FriendFragment.this.friendsAdapter.setData(friends, selectType);
          FriendFragment.this.updateSelectTypeText();
        }
      }
    });
  }

  private void bindViews(View view)
  {
    this.recyclerView = ((RecyclerView)view.findViewById(R.id.recycleview));
    this.dialogText = ((TextView)view.findViewById(R.id.dialog));
    this.sideBar = ((SideBar)view.findViewById(R.id.sidebar));
    this.searchEdit = ((EditText)view.findViewById(R.id.et_search));
    this.clearButton = ((ImageView)view.findViewById(R.id.iv_deleted));
    this.tagText = ((TextView)view.findViewById(R.id.tv_tag_select));
  }


  @RequiresApi(api=23)
  private void setupFriendList()
  {
    // Vertical and not reversed, so adapter position 0 is at the top; the scroll listener below
    // relies on this.
    this.layoutManager = new LinearLayoutManager(getActivity());
    this.layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    this.layoutManager.setReverseLayout(false);
    this.recyclerView.setLayoutManager(this.layoutManager);

    this.friendsAdapter = new FriendsListAdapter(getActivity());
    this.recyclerView.setAdapter(this.friendsAdapter);

    // The side bar shows the touched letter in dialogText.
    this.sideBar.setTextView(this.dialogText);

    // Fills the list from the local store at once, before the presenter answers.
    this.friends = FriendsListManager.listFriends(this.selectType);

    this.friendsAdapter.setData(this.friends, this.selectType);
    this.clearButton.setVisibility(View.GONE);
    this.updateSelectTypeText();
    sideBar.setOnTouchingLetterChangedListener(str -> {
      // findLetterPosition returns -1 when no row matches the letter, and then nothing scrolls.
      // Otherwise the target is shifted by two positions and placed 38 dp from the top; for a
      // letter found at 5, position 7 is scrolled to.
      int position = friendsAdapter.findLetterPosition(str.charAt(0));
      if (position != -1) {
        layoutManager.scrollToPositionWithOffset(position + 2, ScreenUtil.dip2px(38));
      }
    });
    recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
      public void onScrollStateChanged(RecyclerView recyclerView, int i) {
        super.onScrollStateChanged(recyclerView, i);
      }

      public void onScrolled(RecyclerView recyclerView, int i, int i2) {
        super.onScrolled(recyclerView, i, i2);
        // The tag header is shown once the first visible row is index 1 or later, and hidden while
        // row 0 is visible.
        if (FriendFragment.this.layoutManager.findFirstVisibleItemPosition() >= 1) {
          FriendFragment.this.tagText.setVisibility(View.VISIBLE);
        } else {
          FriendFragment.this.tagText.setVisibility(View.GONE);
        }
      }
    });
  }

  /**
   * 出意见提示信息
   */
  private void showGuideTips() {
    // setUserVisibleHint can call this before createView has built the views, so it returns early.
    if (recyclerView == null || friendsAdapter == null) {
      return;
    }
    // Users whose gender is not 1 see the blacklist guide until its preference flag is cleared.
    if(TokenManager.getInstance().getLoginObject().getGender()!=1){
      if(PreferencesUtils.getBoolean2(getActivity(), "black_list_tips" , true)){
        // The highlight needs row 0 laid out on screen; if it is not, the method returns without
        // showing any guide.
        View firstRow = recyclerView.getLayoutManager().findViewByPosition(0);
        if (firstRow == null) {
          return;
        }
        // Anchored on tv_black_list in row 0. With autoRemove off and intercept on, the overlay
        // stays until iv_next is tapped.
        highLight = new HighLight(getActivity()).addHighLight(firstRow.findViewById(R.id.tv_black_list), R.layout.friend_blacklist_guide_tips,new OnBottomPosCallback(20f) ,new OvalLightShape(0f,0f,0f)).autoRemove(false).intercept(true);
        highLight.setOnShowCallback(view -> {
        // The click listener is attached in the show callback, once the highlight view exists.
        highLight.getHightLightView().findViewById(R.id.iv_next).setOnClickListener(viewClick -> {
          // The flag is cleared before removal so this guide is not shown again, and the device
          // guide follows only when some friend counts as online.
          PreferencesUtils.putBoolean(getActivity(), "black_list_tips", false);
          highLight.remove();
          if (hasOnlineFriends()) {
            showDeviceGuide();
          }
        });
        });
        highLight.show();
      }
    }
    // Gender 1 skips the blacklist guide and goes straight to the device guide.
    if(TokenManager.getInstance().getLoginObject().getGender()==1){
      if(hasOnlineFriends()){
        showDeviceGuide();
      }
    }
  }

  /**
   * 是否有登录的好友
   */
  private boolean hasOnlineFriends() {
    // A linear scan stops at the first non-null entry whose state is not "0"; a null or empty list
    // gives false. Example: states "0", a null entry, "2" returns true at the third.
    boolean result = false;
    List<FriendInfo> friends = friendsAdapter.getFriends();
    if(friends!=null && friends.size()>0){
      for(int i=0;i<friends.size();i++){
        if(friends.get(i)!=null && !"0".equals(friends.get(i).getOnLineState())){
          result = true;
          break;
        }
      }
    }
    return result;
  }

  private void showDeviceGuide() {
    // Shown while the flag is at its default of true; tapping iv_know clears it.
    if(PreferencesUtils.getBoolean2(getActivity(), "friend_list_device_status" ,true)) {
      guideDialog = new Dialog(getActivity(), R.style.CustomProgressDialog);
      guideDialog.setContentView(R.layout.friend_guide_layout);
      Window window = guideDialog.getWindow();
      final WindowManager.LayoutParams attributes = window.getAttributes();
      window.setGravity(Gravity.CENTER);
      window.setAttributes(attributes);
      guideDialog.findViewById(R.id.iv_know).setOnClickListener(v -> {
        PreferencesUtils.putBoolean(getActivity(), "friend_list_device_status" , false);
        guideDialog.dismiss();
      });
      // With outside touch and back both disabled, the dialog closes only through iv_know.
      guideDialog.setCanceledOnTouchOutside(false);
      guideDialog.setCancelable(false);
      guideDialog.show();
    }
  }

  @Override
  public void showLoading(String hint, boolean cancelbykey)
  {
  }

  @Override
  public void hideLoading()
  {
  }

  @Override
  public void showToast(String msg)
  {
  }

  @Override
  public void processFriendFail(int type, String errorMsg)
  {
    // Falls back to the stored list for the requested type. The header still reflects selectType,
    // not type.
    List<FriendInfo> friends = FriendsListManager.listFriends(type);
    friendsAdapter.setData(friends, type);
    updateSelectTypeText();
    dismissLoadingDialog();
  }

  @Override
  public void processFriendListSuccess(int type, List<FriendInfo> dataList)
  {
    // A non-empty list shows a loading dialog that the async refresh dismisses. A null or empty
    // list wipes the store and clears the adapter.
    if ((dataList != null) && (dataList.size() > 0)) {
      showLoadingDialog("", false);
      refreshFriendStatus(dataList, type);
    }
    else {
      FriendsListManager.deleteAllFriends();
      dismissLoadingDialog();
      friendsAdapter.setData(null, type);
      updateSelectTypeText();
    }
  }

  public void refreshFriendStatus(List<FriendInfo> friendList, int type) {
    // The store is wiped before the async pipeline runs, so reads made before saveFriends (search,
    // refresh events) find nothing.
    FriendsListManager.deleteAllFriends();
    // Runs on an io thread and keeps only entries the NIM friend service reports as friends.
    Observable.from(friendList).subscribeOn(Schedulers.io()).filter(friend -> {
      return NIMClient.getService(FriendService.class).isMyFriend("" + friend.getUID());
    }).map(friend -> {
      NimUserInfo info = NIMClient.getService(UserService.class).getUserInfo("" + friend.getUID());
      if (info != null) {
        String extension = info.getExtension();
        // Extension "1" gives state "1". Extension "2" gives "1" when spacing is at least 7200 and
        // "2" otherwise (7200 gives "1", 7199 gives "2"). Any other extension gives "0". With no
        // user info, the received state is kept.
        if ("1".equals(extension)) {
          friend.setOnLineState("1");
        } else if ("2".equals(extension)) {
          if (friend.getSpacing() >= 7200L) {
            friend.setOnLineState("1");
          } else {
            friend.setOnLineState("2");
          }
        } else {
          friend.setOnLineState("0");
        }
      }
      friend.setDistance(friend.getDistance());
      friend.setSpacing(friend.getSpacing());
      // The letter comes from the pinyin of the alias, or of the nickname when the alias is empty.
      // substring requires that pinyin to be non-empty.
      String str = PinyinUtils.toLowerPinyin(TextUtils.isEmpty(friend.getAlias()) ? friend.getNickName() : friend.getAlias()).substring(0, 1).toUpperCase();
      friend.setFirstLetter(str);
      // Only a single A to Z letter is kept; for example "zhang" gives "Z", while a digit gives
      // "【".
      if (str.matches("[A-Z]")) {
        friend.setFirstLetter(str);
      } else {
        friend.setFirstLetter("【");
      }
      return friend;
    }).toList().doOnNext((Action1<List>) list -> {
      FriendsListManager.saveFriends(list);
      friends = FriendsListManager.listFriends(type);
    }).observeOn(AndroidSchedulers.mainThread()).subscribe(list -> {
      friendsAdapter.setData(friends, type);
      updateSelectTypeText();
      dismissLoadingDialog();
    });
  }

  @Override
  protected IBasePresenter createPresenter()
  {
    return createPresenter2();
  }

  @Subscribe
  public void getFriendList(EventBusBean.GetFriendList event)
  {
    // Persists the new type so later instances start with it, then queries the presenter; the
    // results arrive through processFriendListSuccess or processFriendFail.
    selectType = event.index;
    PreferencesUtils.putInt(MainApplication.getContext(), "friend_seleect_type", event.index);
    ((IFriendContract.Presenter)getPresenter()).queryFriends(event.index, 1, TokenManager.getInstance().getUid());
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
  }

  @Subscribe
  public void refreshFriendsChange(EventBusBean.RefresshFriendsChange event)
  {
      // No thread mode is given, so EventBus delivers on the posting thread and the adapter is
      // updated there.
      List<FriendInfo> friends = FriendsListManager.listFriends(selectType);
      friendsAdapter.setData(friends, selectType);
      updateSelectTypeText();
  }

  /**
   * Sticky, so the latest posted event is delivered on registration; it runs on the main thread
   * and redraws only row 0.
   */
  @Subscribe(threadMode=ThreadMode.MAIN, sticky=true)
  public void refreshSystemUnRead(EventBusBean.RefreshUnReadNumSystem event)
  {
    friendsAdapter.notifyItemChanged(0);
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();

    // Matches the registration in createView; until onDestroy, events still reach the kept views.
    EventBusUtils.unregister(this);
  }

  @Override
  public void onPause()
  {
    super.onPause();
  }

  @Override
  public void onResume()
  {
    // The aspect is notified in finally, so it is told even if super or setText throws.
    JoinPoint point = Factory.makeJP(pointResume, this, this);
    try {
      super.onResume();
      // Clearing the search on each resume triggers afterTextChanged, which reloads the full list
      // for selectType.
      searchEdit.setText("");
    } finally {
      FragmentAspectj.aspectOf().onResumeMethod(point);
    }
  }

  private void updateSelectTypeText()
  {
    // Values outside 1 to 4 return without touching the side bar or the tag. Only type 4 shows the
    // side bar.
    switch (selectType) {
    default:
      return;
    case 1:
      sideBar.setVisibility(View.GONE);
      tagText.setText(MainApplication.getInstance().getResources().getString(R.string.friends_select_devic));
      break;
    case 2:
      sideBar.setVisibility(View.GONE);
      tagText.setText(MainApplication.getInstance().getResources().getString(R.string.friends_select_time));
      break;
    case 3:
      sideBar.setVisibility(View.GONE);
      tagText.setText(MainApplication.getInstance().getResources().getString(R.string.friends_select_distance));
      break;
    case 4:
      sideBar.setVisibility(View.VISIBLE);
      tagText.setText(MainApplication.getInstance().getResources().getString(R.string.friends_select_letter));
    }
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    // Conversions.booleanObject boxes the flag as the join point's argument.
    JoinPoint point = Factory.makeJP(pointSetUserVisibleHint, this, this, Conversions.booleanObject(isVisibleToUser));
    try {
      super.setUserVisibleHint(isVisibleToUser);
      // Guides are tried each time the fragment becomes visible; showGuideTips checks that the
      // views exist.
      if (isVisibleToUser) {
        showGuideTips();
      }
    } finally {
      FragmentAspectj.aspectOf().setUserVisibleHintMethod(point);
    }
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    // Same pattern as setUserVisibleHint, with guides tried when the fragment is shown again.
    JoinPoint point = Factory.makeJP(pointHiddenChanged, this, this, Conversions.booleanObject(hidden));
    try {
      super.onHiddenChanged(hidden);
      if (!hidden) {
        showGuideTips();
      }
    } finally {
      FragmentAspectj.aspectOf().onHiddenChangedMethod(point);
    }
  }

  /**
   * Builds the join point descriptors used by the fragment aspect.
   */
  private static void initJoinPoints()
  {
    // Each descriptor records a method signature (modifiers, name, declaring type, parameter types
    // and names, return type) with the numeric values given as they are.
    Factory factory = new Factory("FriendFragment.java", FriendFragment.class);
    pointCreateView = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.garberen.littletouch.ui.fragment.FriendFragment", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 82);
    pointResume = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onResume", "com.garberen.littletouch.ui.fragment.FriendFragment", "", "", "", "void"), 171);
    pointHiddenChanged = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onHiddenChanged", "com.garberen.littletouch.ui.fragment.FriendFragment", "boolean", "hidden", "", "void"), 258);
    pointSetUserVisibleHint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setUserVisibleHint", "com.garberen.littletouch.ui.fragment.FriendFragment", "boolean", "isVisibleToUser", "", "void"), 266);
  }
}
