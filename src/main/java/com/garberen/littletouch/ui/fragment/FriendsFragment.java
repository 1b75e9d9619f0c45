/*
 * Shows the user's friends as a pinyin-sorted list with a search box and a letter side bar. It
 * also reports onCreateView, onResume and setUserVisibleHint to the FragmentAspectj aspect.
 * onCreateView hands createFragmentView to the aspect inside a closure. createFragmentView
 * inflates the layout and calls initViews, which binds the widgets, attaches listeners and loads
 * friends if the fragment is visible. loadFriends gets accounts and user infos from the interactor
 * and passes them to showFriends, which rebuilds friendList and the adapter. The side-bar listener
 * uses adapter without a null check, so it relies on showFriends having run first.
 */
package com.garberen.littletouch.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garberen.littletouch.R;
import com.garberen.littletouch.application.MainApplication;
import com.garberen.littletouch.contract.IFriendContract;
import com.garberen.littletouch.db.entity.FriendInfo;
import com.garberen.littletouch.model.IFriendInteractor;
import com.garberen.littletouch.model.entity.ContactSortModel;
import com.garberen.littletouch.model.impl.FriendInteractor;
import com.garberen.littletouch.presenter.IBasePresenter;
import com.garberen.littletouch.presenter.impl.FriendsPresenterImpl;
import com.garberen.littletouch.ui.activity.InterestedActivity;
import com.garberen.littletouch.ui.activity.PersonalInfoActivity;
import com.garberen.littletouch.ui.adapter.SortRvAdapter;
import com.garberen.littletouch.ui.widget.ClearEditText;
import com.garberen.littletouch.ui.widget.PinyinComparator;
import com.garberen.littletouch.ui.widget.SideBar;
import com.garberen.littletouch.util.LogUtil;
import com.garberen.littletouch.util.PinyinUtils;
import com.garberen.littletouch.util.ToastUtils;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.sensorsdata.analytics.android.runtime.FragmentAspectj;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class FriendsFragment extends BasePresenterFragment
        implements IFriendContract.View, SortRvAdapter.OnItemClickListener {

    /**
     * Static join-point descriptions, set once by initJoinPoints from the static initializer and
     * shared by every instance; each advised method builds its runtime JoinPoint from one of
     * these.
     */
    private static JoinPoint.StaticPart onCreateViewStaticPart = null;
    private static JoinPoint.StaticPart onResumeStaticPart = null;
    private static JoinPoint.StaticPart setUserVisibleHintStaticPart = null;

    private static final String TAG = FriendsFragment.class.getSimpleName();

    private ClearEditText searchEdit;
    private SideBar sideBar;
    private TextView dialogText;
    private TextView titleText;
    private RecyclerView recyclerView;
    private SortRvAdapter adapter;
    private IFriendInteractor interactor;

    /**
     * Data behind the adapter and the search filter; showFriends rebuilds it and puts two rows
     * whose fields are all "aa" at the front, which the search filter leaves out.
     */
    private List<ContactSortModel> friendList = new ArrayList<>();

    private int selectedPosition = 0;

    static {
        initJoinPoints();
    }

    // Body of onCreateView, invoked through the aspect closure
    static final View createFragmentView(FriendsFragment fragment, LayoutInflater inflater, ViewGroup container,
                                         Bundle savedInstanceState, JoinPoint joinPoint) {
        // The layout is inflated with the application context and a null parent, so no layout
        // params from container are applied to the returned view.
        View view = View.inflate(MainApplication.getContext(), R.layout.fragment_goodfriend_list, null);
        fragment.initViews(view);
        return view;
    }

    /**
     * Each static part carries a method signature that matches onCreateView, onResume or
     * setUserVisibleHint, so the aspect sees these executions with their real names, parameter
     * types and return types.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("FriendsFragment.java", FriendsFragment.class);
        onCreateViewStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView", "com.garberen.littletouch.ui.fragment.FriendsFragment",
                        "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                        "inflater:container:savedInstanceState", "", "android.view.View"), 56);
        onResumeStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResume", "com.garberen.littletouch.ui.fragment.FriendsFragment",
                        "", "", "", "void"), 63);
        setUserVisibleHintStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setUserVisibleHint",
                        "com.garberen.littletouch.ui.fragment.FriendsFragment", "boolean",
                        "isVisibleToUser", "", "void"), 87);
    }

    /**
     * Packs this, the arguments and the join point in the order FriendsFragment$AjcClosure1.run
     * reads them, then lets the aspect's around advice run createFragmentView; whatever the advice
     * returns becomes the fragment's view.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        JoinPoint joinPoint = Factory.makeJP(onCreateViewStaticPart, this, this,
                new Object[]{inflater, container, savedInstanceState});
        FragmentAspectj aspectj = FragmentAspectj.aspectOf();
        Object[] state = {this, inflater, container, savedInstanceState, joinPoint};
        return (View) aspectj.fragmentOnCreateViewMethod(new FriendsFragment$AjcClosure1(state)
                .linkClosureAndJoinPoint(69648));
    }

    @Override
    protected void onFragmentCreate(@Nullable Bundle savedInstanceState) {

    }

    /**
     * super.onResume runs in try and the aspect's onResumeMethod in finally, so the aspect is
     * notified even if super.onResume throws.
     */
    @Override
    public void onResume() {
        JoinPoint joinPoint = Factory.makeJP(onResumeStaticPart, this, this);
        try {
            super.onResume();
        } finally {
            FragmentAspectj.aspectOf().onResumeMethod(joinPoint);
        }
    }

    /**
     * The interactor is created first because loadFriends at the end uses it. Friends load here
     * only if the fragment is already visible to the user; otherwise setUserVisibleHint(true)
     * loads them later, once isVisible() is true.
     */
    private void initViews(View view) {
        interactor = new FriendInteractor();

        searchEdit = (ClearEditText) view.findViewById(R.id.et_search);
        sideBar = (SideBar) view.findViewById(R.id.sidrbar);
        dialogText = (TextView) view.findViewById(R.id.dialog);
        titleText = (TextView) view.findViewById(R.id.tv_title);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_friend_list);

        initSideBar();
        initListeners();

        if(getUserVisibleHint()){
            loadFriends();
        }
    }

    /**
     * 根据输入框中的值来过滤数据并更新列表
     *
     * @param filterStr 要过滤的词
     */
    private void showNeverAskMessage(String filterStr) {

        // A row matches when its name contains the filter ignoring case, or when the name's
        // lowercase pinyin starts with the filter ignoring case; rows with uid "aa" never match.
        List<ContactSortModel> filterDateList = new ArrayList<>();
        if (TextUtils.isEmpty(filterStr)) {
            // With an empty filter this is friendList itself, so the sort below reorders
            // friendList in place, including its "aa" rows.
            filterDateList = friendList;
        } else {
            filterDateList.clear();
            for (ContactSortModel sortModel : friendList) {
                String name = sortModel.getName();
                // Example: filter "zh" keeps a name whose pinyin begins "zhang" even when the name
                // itself has no Latin letters, because the second test compares against the
                // uppercased pinyin.
                if (!sortModel.getUid().equals("aa") && (name.toUpperCase().indexOf(
                        filterStr.toString().toUpperCase()) != -1 || PinyinUtils.toLowerPinyin(name).toUpperCase()
                        .startsWith(filterStr.toString().toUpperCase()))) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序
        if (filterDateList != null && filterDateList.size() > 0) {
            Collections.sort(filterDateList, new PinyinComparator());
        }
        // An empty result clears the rows shown.
        adapter.setContacts(filterDateList);
    }

    /**
     * Turns each user info into a ContactSortModel with its name, avatar and account as uid, in
     * input order, and leaves sorting to the caller. Returns null only for a null list; an empty
     * list gives an empty result.
     */
    private List<ContactSortModel> buildSortModels(List<NimUserInfo> userInfoList) {
        if (userInfoList == null || userInfoList.size() < 0) {
            return null;
        }

        List<ContactSortModel> sourceList = new ArrayList<>();
        List<String> sideBarTitleList = new ArrayList<>();
        ContactSortModel sortModel;
        for (int i = 0; i < userInfoList.size(); i++) {
            sortModel = new ContactSortModel();
            sortModel.setName(userInfoList.get(i).getName());
            sortModel.setAvatar(userInfoList.get(i).getAvatar());
            sortModel.setUid(userInfoList.get(i).getAccount());

            String pinyin = PinyinUtils.toLowerPinyin(userInfoList.get(i).getName());
            // Only the first pinyin character picks the section. An empty pinyin string, as a
            // blank name gives, has no section.
            String sortString = TextUtils.isEmpty(pinyin) ? "" : pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                // A sort letter is set only when the first pinyin character is A to Z; any other
                // first character, or an empty pinyin, leaves it unset.
                sortModel.setSortLetters(sortString.toUpperCase());
                if (!sideBarTitleList.contains(sortString)) {
                    sideBarTitleList.add(sortString);
                }
            }
            sourceList.add(sortModel);
        }
        Collections.sort(sideBarTitleList);
        return sourceList;
    }

    private void initSideBar() {

        sideBar.setTextView(dialogText);
    }

    private void initListeners() {
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The adapter maps the touched letter to a row position; -1 means that letter has
                // no row, so nothing scrolls. Otherwise the scroll goes to the row one past that
                // position.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    recyclerView.smoothScrollToPosition(position + 1);
                }
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Filtering runs only once friendList has rows. Clearing the box shows the whole
                // friendList again, including the two "aa" rows that the filter leaves out.
                if (friendList != null && friendList.size() > 0) {
                    if (charSequence.length() == 0) {
                        adapter.setContacts(friendList);
                    } else {
                        showNeverAskMessage(charSequence.toString());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void loadFriends() {
        // When accounts come back they are turned into user infos by a direct call. A null result
        // still calls showFriends(null), so the list shows only the two "aa" rows.
        List<String> result = interactor.getFriendAccounts2();

        if (result != null) {
            showFriends(interactor.getFriendUserInfos(result));
        } else {
            showFriends(null);
            LogUtil.logDebug(TAG, "null=================");
        }
    }

    @Override
    protected IBasePresenter createPresenter() {
        return createFriendPresenter();
    }

    protected IFriendContract.Presenter createFriendPresenter() {
        return new FriendsPresenterImpl();
    }

    /**
     * These IFriendContract.View callbacks have empty bodies, so nothing the presenter reports
     * through them changes the list; the list comes only from loadFriends.
     */
    @Override
    public void showToast(String message) {

    }

    @Override
    public void showLoading(String message, boolean isForce) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void processFriendListSuccess(int resId, List<FriendInfo> friendList) {

    }

    @Override
    public void processFriendFail(int resId, String message) {

    }

    /**
     * Clears the current rows. For non-null input it replaces friendList with the built list,
     * sorted by PinyinComparator, and for null input it keeps the cleared list.
     */
    public void showFriends(List<NimUserInfo> userInfoList) {
        friendList.clear();
        if (userInfoList != null) {
            friendList = buildSortModels(userInfoList);
            Collections.sort(friendList, new PinyinComparator());
        }
        // A new layout manager and a new adapter are set on every call, so the search and side-bar
        // listeners always reach the newest adapter through the field.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        // Both inserts go to index 0, so every list starts with two "aa" rows; for example, three
        // friends give five rows, with the pair at positions 0 and 1.
        friendList.add(0, new ContactSortModel("aa", "aa", "aa", "aa"));
        friendList.add(0, new ContactSortModel("aa", "aa", "aa", "aa"));

        adapter = new SortRvAdapter(getContext(), friendList);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onContactClick(int position, ContactSortModel contactItem) {
        // Opens the personal info screen for the tapped row's uid, passing a fixed string as the
        // second argument.
        PersonalInfoActivity.actionStart(getActivity(), contactItem.getUid(),
                "\u597d\u53cb\u5217\u8868\u4e2a\u4eba\u8be6\u60c5");
    }

    @Override
    public void onInterestedClick() {
        InterestedActivity.actionStart(getActivity());
    }

    @Override
    public void onDarkRoomClick() {
        // Shows a fixed toast message and does nothing else.
        ToastUtils.showToast(getActivity(), "\u6b64\u529f\u80fd\u6b63\u5728\u5f00\u53d1\u4e2d");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Friends load only when the fragment becomes visible to the user and its view is already
        // visible; before the view exists, initViews does the first load. Loading runs before
        // super.setUserVisibleHint, so getUserVisibleHint still returns the old value while
        // loading. The aspect call in finally runs even if loading or super throws.
        JoinPoint joinPoint = Factory.makeJP(setUserVisibleHintStaticPart, this, this,
                Conversions.booleanObject(isVisibleToUser));
        try {
            if (isVisibleToUser && this.isVisible()) {
                loadFriends();
            }
            super.setUserVisibleHint(isVisibleToUser);
        } finally {
            FragmentAspectj.aspectOf().setUserVisibleHintMethod(joinPoint);
        }
    }
}
