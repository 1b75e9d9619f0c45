/*
 * Lets the user pick a city from a presenter-loaded list, from a live search over that list, or
 * from the city the Baidu location SDK reports. initView wires the views and starts a location
 * request. initData asks the presenter for cities, which come back through refreshRecycleView and
 * are kept for searchCitys to filter. Tapping a city or the located name sends it to uploadCity or
 * uploadPurliue, chosen by the source extra. A success callback returns the name as "address" with
 * RESULT_OK and finishes. The clicked flag and handler are shared by the search box's click
 * listener and its text watcher to gate the translucent overlay.
 */
package com.garberen.littletouch.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.garberen.littletouch.R;
import com.garberen.littletouch.contract.ISelectCityContract;
import com.garberen.littletouch.model.entity.CityBean;
import com.garberen.littletouch.presenter.impl.SelectCityPresentImpl;
import com.garberen.littletouch.ui.adapter.CitysAdapter;
import com.garberen.littletouch.ui.widget.ClearEditText;
import com.garberen.littletouch.ui.widget.SideBar;
import com.garberen.littletouch.util.PinyinUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SelectCityActivity extends BasePresenterActivity<ISelectCityContract.Presenter, ISelectCityContract.View> implements View.OnClickListener, ISelectCityContract.View {

    /**
     * 进入页面源，有几个入口，通过传入source来区分来源
     */
    public static String SOURCE = "source";
    /**
     * Read from the launching intent in initView. Only "usual_address" and "from" trigger an
     * upload; null or any other value makes city taps do nothing.
     */
    private String source;

    private RecyclerView recyclerView;
    private CitysAdapter citysAdapter;
    private TextView reLocate;
    private SideBar sideBar;
    private TextView dialog;  //侧边用于选择显示字母的textView

    private LinearLayoutManager linearLayoutManager;
    private ClearEditText et_search;
    private View translucent_ser;
    private RecyclerView rc_ser;
    private CitysAdapter citysAdapter_ser;
    private TextView location_tv;
    private View not_find_citys;
    /**
     * Full city list from the presenter that searchCitys filters; null until refreshRecycleView
     * runs, so searching before then finds nothing.
     */
    private List<CityBean> list;
    /**
     * Runs the delayed reset of clicked after the search text is cleared.
     */
    private Handler handler = new Handler();

    /**
     * 设计了search_et被点击后指定时间内不能再次触发的功能，boolean型
     */
    private boolean clicked = false;

    /*
     * 定位客户端
     */
    public LocationClient mLocationClient = null;

    /**
     * 定位监听器，收到定位结果后停止定位
     */
    public BDAbstractLocationListener myListener = new MyLocationListener();

    /**
     * Returns the uppercase pinyin form from PinyinUtils, or null for an empty name; searchCitys
     * lowercases it before matching.
     */
    private String firstLetterPhonation(String cityName) {
        if (TextUtils.isEmpty(cityName)) return null;

        return PinyinUtils.toUpperPinyin(cityName);
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_select_city);
        source = getIntent().getStringExtra(SelectCityActivity.SOURCE);

        //声明LocationClient类
        mLocationClient = new LocationClient(getApplicationContext());
        //注册监听函数
        mLocationClient.registerLocationListener(myListener);
        //设置LocationClientOption
        initLocation();
        //开始定位
        mLocationClient.start();

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        recyclerView = (RecyclerView) findViewById(R.id.rc);
        reLocate = (TextView) findViewById(R.id.reLocate);

        et_search = (ClearEditText) findViewById(R.id.et_search);
        translucent_ser = findViewById(R.id.translucent_ser);
        rc_ser = (RecyclerView) findViewById(R.id.rc_ser);
        location_tv = (TextView) findViewById(R.id.location_tv);
        not_find_citys = findViewById(R.id.not_find_citys);

        location_tv.setOnClickListener(this);
        reLocate.setOnClickListener(this);
        et_search.setOnClickListener(this);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();

                // Shows the whole current text on every edit, not just the latest change.
                Toast.makeText(SelectCityActivity.this, content, Toast.LENGTH_SHORT).show();
                // On an empty box, all search views are hidden and clicked is held true for 500
                // ms. Removing pending callbacks first restarts that window on each clear, so a
                // click on the box right after clearing does not reopen the overlay.
                if (TextUtils.isEmpty(content)) {
                    translucent_ser.setVisibility(View.GONE);
                    rc_ser.setVisibility(View.GONE);
                    not_find_citys.setVisibility(View.GONE);

                    clicked = true;
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            clicked = false;
                        }
                    }, 500);
                } else {
                    // Non-empty text hides the overlay and shows the result list; searchCitys may
                    // hide it again if nothing matches.
                    translucent_ser.setVisibility(View.GONE);
                    rc_ser.setVisibility(View.VISIBLE);
                    searchCitys(content);
                }
            }
        });

        //返回
        findViewById(R.id.img_back).setOnClickListener(this);

        sideBar.setTextView(dialog);

        linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        citysAdapter = new CitysAdapter(this);

        // The adapter gives the first position for the touched letter; -1 means no city under it,
        // so the list stays put, otherwise that row is scrolled to the top with offset 0.
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = citysAdapter.getPositionForPinyin(s);
                if (position != -1) {
                    linearLayoutManager.scrollToPositionWithOffset(position, 0);
                    linearLayoutManager.setStackFromEnd(false);
                }
            }
        });

        rc_ser.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Attached to rc_ser only when a search finds matches.
        citysAdapter_ser = new CitysAdapter(this);
    }

    @Override
    protected ISelectCityContract.Presenter createPresenter() {
        return new SelectCityPresentImpl();
    }

    @Override
    protected void initData() {
        // The loaded cities arrive later through refreshRecycleView.
        getPresenter().loadCities();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.reLocate:
                // Starts a new request; the listener stops the client again after one result.
                mLocationClient.start();
                break;
            case R.id.et_search:
                if (!clicked) {
                    translucent_ser.setVisibility(View.VISIBLE);
                    clicked = true;
                }
                break;
            case R.id.location_tv:
                // The text stays empty until a location with a city arrives, so taps before that
                // are ignored.
                if (null != location_tv.getText().toString() && !"".equals(location_tv.getText().toString())) {
                    if ("usual_address".equals(source)) {
                        getPresenter().uploadCity(location_tv.getText().toString());
                    } else if ("from".equals(source)) {
                        getPresenter().uploadPurliue(location_tv.getText().toString());
                    }

                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the listener and stops the client so no location result reaches a destroyed
        // screen.
        super.onDestroy();
        //退出时销毁定位
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(myListener);
            mLocationClient.stop();
        }
    }


    @Override
    public void refreshRecycleView(List<CityBean> cities) {
        // Keeps the list for searchCitys and rebinds the adapter each time new cities arrive.
        list = cities;
        citysAdapter.setCities(cities);
        recyclerView.setAdapter(citysAdapter);
    }

    @Override
    public void onItemClick(CityBean cityBean) {
        // Uses the same source-based choice as the located-city tap.
        if (null != cityBean) {
            if ("usual_address".equals(source)) {
                getPresenter().uploadCity(cityBean.getCityName());
            } else if ("from".equals(source)) {
                getPresenter().uploadPurliue(cityBean.getCityName());
            }
        }
    }

    @Override
    public void uploadCitySuccess(String city) {
        // Both success callbacks return the chosen name under the "address" key and close the
        // screen.
        Intent intent = new Intent();
        intent.putExtra("address", city);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void uploadPurliueSuccess(String purliue) {
        Intent intent = new Intent();
        intent.putExtra("address", purliue);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Loading and toast callbacks are empty, so presenter messages are not shown here.
     */
    @Override
    public void showLoading(String message, boolean cancelable) {

    }

    public void showLoading(int curPage, boolean cancelable) {

    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * A city matches if its name contains the text, else if its lowercase pinyin does, else if its
     * lowercased uppercase pinyin does. The text itself is not lowercased, so typed capitals match
     * only the name. The local list shadows the field, which holds all cities.
     */
    private void searchCitys(String content) {
        List<CityBean> list = new ArrayList<>();
        if (null != this.list) {
            for (int i = 0; i < this.list.size(); i++) {
                CityBean cityBean = this.list.get(i);
                String cityName = cityBean.getCityName();
                if (cityName.contains(content)) {
                    list.add(cityBean);
                } else {
                    String totalTemp = phonation(cityName);
                    String firstTemp = firstLetterPhonation(cityName);
                    if (!TextUtils.isEmpty(totalTemp) && totalTemp.contains(content)) {
                        list.add(cityBean);
                    } else if (!TextUtils.isEmpty(firstTemp) && firstTemp.toLowerCase(Locale.getDefault()).contains(content)) {
                        list.add(cityBean);
                    }
                }
            }
        }

        if (null != list && list.size() > 0) {
            citysAdapter_ser.setCities(list);
            rc_ser.setAdapter(citysAdapter_ser);
            not_find_citys.setVisibility(View.GONE);
        } else {
            // Hiding rc_ser here is undone by the next non-empty edit, which makes it visible
            // before filtering again.
            rc_ser.setVisibility(View.GONE);
            not_find_citys.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Lowercase pinyin of the name, or null for an empty name, used as the second match test.
     */
    private String phonation(String cityName) {
        if (TextUtils.isEmpty(cityName)) return null;

        return PinyinUtils.toLowerPinyin(cityName);
    }

    /*
 * 配置定位参数
 */
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        // High-accuracy mode may use GPS as well as network sources, matching setOpenGps(true)
        // below.
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //设置定位模式为高精度
        option.setCoorType("bd09ll");
        //设置返回经纬度坐标类型为百度经纬度坐标
        option.setIsNeedAddress(true);
        //需要地址信息
        option.setOpenGps(true);
        //使用gps
        option.setLocationNotify(false);
        //不在GPS有效时按固定频率输出GPS结果
        option.setIsNeedLocationDescribe(true);
        //需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
        option.setIsNeedLocationPoiList(true);
        //需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(true);
        //stop的时候不杀死定位进程
        option.setEnableSimulateGps(false);
        //不使用GPS仿真结果
        mLocationClient.setLocOption(option);
    }

    /**
     * 实现定位回调监听
     */
    class MyLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // 收到一次定位结果后停止定位
            mLocationClient.stop();
            String city = location.getCity(); // 获取城市
            // An empty city keeps whatever text location_tv already shows.
            if (!TextUtils.isEmpty(city))
                location_tv.setText(city);
        }

    }
}
