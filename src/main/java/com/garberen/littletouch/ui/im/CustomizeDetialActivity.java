/*
 * Screen for composing a custom sticker phrase: the user picks a sticker image from a picker
 * activity, enters a name and builds a list of touch points, each coded as a menu number followed
 * by a level. Six sector menus each offer three levels. Tapping a level either appends a new point
 * or, if a point in the grid is selected, rewrites that point in place. When the list reaches
 * eight, setDottEnable greys out the menus, and they are re-enabled when a point is removed,
 * selected for replacement or the list is reset. Opened with intent type "edit" and an "item"
 * extra, it preloads the stored sticker, name and comma-separated points and saves through
 * addSticker; any other type saves through sendSystemQuestion.
 */
package com.garberen.littletouch.ui.im;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.garberen.littletouch.R;
import com.garberen.littletouch.contract.IChatContract;
import com.garberen.littletouch.db.entity.EmoticonsBean;
import com.garberen.littletouch.manager.TokenManager;
import com.garberen.littletouch.model.entity.AddStickerPower;
import com.garberen.littletouch.model.entity.EmoticonsList;
import com.garberen.littletouch.presenter.impl.ChatPresenterImpl;
import com.garberen.littletouch.ui.activity.BasePresenterActivity;
import com.garberen.littletouch.ui.widget.StickerImageSexDialog;
import com.garberen.littletouch.ui.widget.rance.ButtonData;
import com.garberen.littletouch.ui.widget.rance.ButtonEventListener;
import com.garberen.littletouch.ui.widget.rance.SectorMenuButton;
import com.garberen.littletouch.util.CommonDialogUtil;
import com.garberen.littletouch.util.PreferencesUtils;
import com.garberen.littletouch.util.SensorsDataAPIUtils;
import com.netease.nim.uikit.model.SystemQuestionList;
import com.netease.nim.uikit.session.emoji.StickerItem;
import com.netease.nim.uikit.session.emoji.StickerManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.ArrayList;
import java.util.List;

import zhy.com.highlight.HighLight;
import zhy.com.highlight.position.OnBottomPosCallback;
import zhy.com.highlight.position.OnTopPosCallback;
import zhy.com.highlight.shape.CircleLightShape;
import zhy.com.highlight.shape.RectLightShape;

public class CustomizeDetialActivity extends BasePresenterActivity<IChatContract.Presenter,IChatContract.View> implements View.OnClickListener,IChatContract.View {

    /**
     * Starts as an empty item rather than null, so the save check on an empty name catches the
     * case where no sticker was picked. It is replaced by the picker result or, in edit mode,
     * given the stored icon name.
     */
    private StickerItem stickerItem = new StickerItem();
    /**
     * The grid point currently chosen for replacement: the next level tapped in any sector menu
     * overwrites it instead of appending a new point.
     */
    private AddStickerPower selectItem;
    private EditText edName;
    private GridView gridView;
    private CustomizePowerAdapter powerAdapter;
    /**
     * Points shown in the grid, in order; appending stops once the list holds eight entries.
     */
    private List<AddStickerPower> powers;
    private TextView tvResetting;
    private TextView tvLook;
    private TextView textSave;

    private SectorMenuButton sectorMenuButton1;
    private SectorMenuButton sectorMenuButton2;
    private SectorMenuButton sectorMenuButton3;
    private SectorMenuButton sectorMenuButton4;
    private SectorMenuButton sectorMenuButton5;
    private SectorMenuButton sectorMenuButton6;
    private List<SectorMenuButton> menuButtons;

    private ImageView customAddSticker;
    private String mType;
    private static final int REQUESTCODE = 13;
    private TextView textInput;
    /**
     * Sticker passed in under the "item" extra; when present, setAdapter preloads its icon, name
     * and points, and its ID is sent when saving in edit mode.
     */
    private EmoticonsBean itemOld;
    /**
     * Grid position of the last tapped point, or -1 for none; used to clear the previous selection
     * so only one point is selected at a time.
     */
    int prePosition = -1;

    @Override
    protected IChatContract.Presenter createPresenter() {
        return new ChatPresenterImpl();
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initView() {
        SensorsDataAPI.sharedInstance().trackViewScreen(this);
        SensorsDataAPIUtils.trackNewsDetail(this,getResources().getString(R.string.Level_five_page),getResources().getString(R.string.custominze_sticker_edit));
        setContentView(R.layout.activity_customize_detial);
        this.setTitleBarVisibility(true);
        setTitleBarTitle("自定义触语");
        setTitleBarLineVisibility(true);
        textSave = new TextView(this);
        textSave.setTextColor(Color.parseColor("#ff605e"));
        textSave.setTextSize(16);
        textSave.setText("保存");
        itemOld = (EmoticonsBean) getIntent().getParcelableExtra("item");
        getToolbar().addRightView(textSave);
        mType = getIntent().getType();
        // findView must run before setAdapter and initListener, since both use the views it looks
        // up; setAdapter in turn creates powerAdapter, which initListener registers a click
        // handler on.
        findView();
        setAdapter();
        initListener();
       // The guide appears only when adding, and only until clickKnown stores false under
       // "is_custom_tips"; a missing preference counts as true.
       if ("add".equals(mType) && PreferencesUtils.getBoolean2(this,"is_custom_tips",true)){
           initGuideTips();
        }
    }

    private HighLight mHightLight;

    private void initGuideTips() {
        // Highlights are added in the layout callback so the target views are laid out before the
        // overlay positions its tips; enableNext shows them one at a time, advanced by clickNext.
        mHightLight =  new HighLight(this)
                .autoRemove(false)
                .intercept( true)
                .enableNext()
                .setOnLayoutCallback(() -> {
                    mHightLight.addHighLight(R.id.custom_add_sticker,  R.layout.add_custominze_tips1,  new OnBottomPosCallback(),new CircleLightShape(0, 0, 0))
                    .addHighLight(R.id.ll_custominze1,R.layout.add_custominze_tips2, new OnBottomPosCallback(),new RectLightShape(0, 0, 10))
                    .addHighLight(R.id.tv_look,R.layout.add_custominze_tips3, new OnBottomPosCallback(),new RectLightShape(0, 0, 10))
                    .addHighLight(R.id.rl_connect_bottom_dot_boy,R.layout.add_custominze_tips4, new OnTopPosCallback(),new RectLightShape(10, 10, 10));
                    mHightLight.show();
        });
    }

    private void findView() {
        textInput = findViewById(R.id.tv_erroy);
        edName = findViewById(R.id.ed_content);
        tvResetting = findViewById(R.id.tv_resetting);
        gridView = findViewById(R.id.gv_pow);
        tvLook = findViewById(R.id.tv_look);
        customAddSticker = findViewById(R.id.custom_add_sticker);
        sectorMenuButton1 = findViewById(R.id.bottom_sector_menu1);
        sectorMenuButton2 = findViewById(R.id.bottom_sector_menu2);
        sectorMenuButton3 = findViewById(R.id.bottom_sector_menu3);
        sectorMenuButton4 = findViewById(R.id.bottom_sector_menu4);
        sectorMenuButton5 = findViewById(R.id.bottom_sector_menu5);
        sectorMenuButton6 = findViewById(R.id.bottom_sector_menu6);
        // Order matters: list position i is menu number i+1, and setDottEnable indexes its icon
        // arrays by the same position.
        menuButtons = new ArrayList<>();
        menuButtons.add(sectorMenuButton1);
        menuButtons.add(sectorMenuButton2);
        menuButtons.add(sectorMenuButton3);
        menuButtons.add(sectorMenuButton4);
        menuButtons.add(sectorMenuButton5);
        menuButtons.add(sectorMenuButton6);
        List<ButtonData> buttonDatas = new ArrayList<>();
        // One row per menu: the first icon is the menu's own button and the next three are its
        // levels. The fourth row lists them hard to soft, which is why setListener remaps that
        // menu's clicks.
        List<int[]> draw = new ArrayList<>();
        draw.add(new int[]{R.mipmap.icon_customize1, R.mipmap.icon_soft, R.mipmap.icon_mindle,R.mipmap.icon_hard});
        draw.add(new int[]{R.mipmap.icon_customize2, R.mipmap.icon_soft, R.mipmap.icon_mindle,R.mipmap.icon_hard});
        draw.add(new int[]{R.mipmap.icon_customize3, R.mipmap.icon_soft, R.mipmap.icon_mindle,R.mipmap.icon_hard});
        draw.add(new int[]{R.mipmap.icon_customize4, R.mipmap.icon_hard, R.mipmap.icon_mindle,R.mipmap.icon_soft});
        draw.add(new int[]{R.mipmap.icon_customize5, R.mipmap.icon_soft, R.mipmap.icon_mindle,R.mipmap.icon_hard});
        draw.add(new int[]{R.mipmap.icon_customize6, R.mipmap.icon_soft, R.mipmap.icon_mindle,R.mipmap.icon_hard});
        for (int i = 0; i < menuButtons.size(); i++) {
            buttonDatas.clear();
            for (int j = 0; j < 4; j++) {
                ButtonData buttonData3 = ButtonData.create(this, draw.get(i)[j], 0f);
                buttonData3.setColorResource(this, R.color.white);
                buttonDatas.add(buttonData3);
            }
            menuButtons.get(i)
                    .setButtonDatas(buttonDatas);
            menuButtons.get(i).setOnClickListener(this);

        }

        // Menu numbers start at 1 and become the first digit of each point code.
        setListener(1, sectorMenuButton1);
        setListener(2, sectorMenuButton2);
        setListener(3, sectorMenuButton3);
        setListener(4, sectorMenuButton4);
        setListener(5, sectorMenuButton5);
        setListener(6, sectorMenuButton6);
    }

    /**
     * True while all six menus are disabled because the point list is full; tells later handlers
     * they must re-enable them.
     */
    boolean isCloseAll;
    /**
     * Normal and greyed-out main icons for the six menus, indexed by position in menuButtons.
     */
    int[] drawable1 = new int[]{R.mipmap.icon_customize1, R.mipmap.icon_customize2, R.mipmap.icon_customize3, R.mipmap.icon_customize4, R.mipmap.icon_customize5, R.mipmap.icon_customize6};
    int[] drawable3 = new int[]{R.mipmap.icon_customize1_enable, R.mipmap.icon_customize2_enable, R.mipmap.icon_customize3_enable, R.mipmap.icon_customize4_enable, R.mipmap.icon_customize5_enable, R.mipmap.icon_customize6_enable};


    /**
     * Disabling swaps each menu's main icon to its greyed variant and turns the reset button on.
     * Enabling restores the normal icons but turns the reset button off, so callers that still
     * hold points re-enable it afterwards.
     */
    private void setDottEnable(boolean enable) {
        if (!enable) {
            isCloseAll = true;
            tvResetting.setEnabled(true);
            for (int i = 0; i < menuButtons.size(); i++) {
                ((ButtonData) menuButtons.get(i).getButtonDatas().get(0)).setIcon(getResources().getDrawable(drawable3[i]));
                menuButtons.get(i).setEnabled(enable);
            }
        } else {
            isCloseAll = false;
            tvResetting.setEnabled(false);
            for (int i = 0; i < menuButtons.size(); i++) {
                ((ButtonData) menuButtons.get(i).getButtonDatas().get(0)).setIcon(getResources().getDrawable(drawable1[i]));
                menuButtons.get(i).setEnabled(enable);
            }
        }
    }

    private void setListener(int index, SectorMenuButton sectorMenuButton) {
        sectorMenuButton.setButtonEventListener(new ButtonEventListener() {
            @Override
            public void onButtonClicked(int i) {
                // the fourth menu lists its levels in reverse order
                if (index == 4) {
                    if (i == 1) {
                        i = 3;
                    } else if (i == 3) {
                        i = 1;
                    } else {
                        i = 2;
                    }
                }
                // Replace mode: the selected point takes the new menu and level and is deselected.
                // Example: choosing level 2 in menu 3 sets its code to "32".
                if (selectItem != null && selectItem.isSelect) {
                    selectItem.state = i;
                    selectItem.position = index;
                    selectItem.isSelect = false;
                    selectItem.power = "" + index + i;
                    powerAdapter.notifyDataSetChanged();
                } else if (powers.size() <= 7) {
                    powers.add(new AddStickerPower(index, i, "" + index + i));
                    powerAdapter.notifyDataSetChanged();
                    tvResetting.setEnabled(true);
                }
            }

            @Override
            public void onExpand() {
                ((ButtonData) sectorMenuButton.getButtonDatas().get(0)).setPresetIcon(index, 1);
            }

            @Override
            public void onCollapse() {
                ((ButtonData) sectorMenuButton.getButtonDatas().get(0)).setPresetIcon(index, 0);
                // Re-enable every menu, undoing the lock applied in onClick while one menu was
                // open; if the list is now full, setDottEnable then disables them all again.
                for (SectorMenuButton menuButton : menuButtons) {
                    menuButton.setEnabled(true);
                }
                if (powers.size() >= 8) {
                    setDottEnable(false);
                }
            }
        });

    }


    private void setAdapter() {
        powers = new ArrayList<>();
        powerAdapter = new CustomizePowerAdapter(this, powers);
        gridView.setAdapter(powerAdapter);

        // Edit mode preload. The stored icon name is copied into stickerItem so saving works
        // without picking a new image.
        if (itemOld != null) {
            stickerItem.setName(itemOld.getIco());
            Glide.with(this).load(StickerManager.getInstance().getStickerUri("it", itemOld.getIco())).apply(new RequestOptions().error(R.drawable.nim_default_img_failed).diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate()).into(customAddSticker);
            edName.setText(itemOld.getName() + "");
            String opern = itemOld.getOpern();
            if (!TextUtils.isEmpty(opern)) {
                // Each comma-separated code becomes a point with menu and level 0, carrying only
                // its code string. Example: "11,42" gives two points with codes "11" and "42".
                String[] psu = opern.split(",");
                if (psu != null && psu.length > 0) {
                    for (int i = 0; i < psu.length; i++) {
                        powers.add(new AddStickerPower(0, 0, psu[i]));
                    }
                }
            }
            if (powers.size() >= 8) {//禁用，开启自定义按钮
                setDottEnable(false);
            }else if (powers.size() > 0 && powers.size() < 8){
                tvResetting.setEnabled(true);
            }
            powerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initData() {

    }

    private void initListener() {
        tvLook.setOnClickListener(this);
        tvResetting.setOnClickListener(this);
        customAddSticker.setOnClickListener(this);
        // Removing a point shifts the positions after it, so the selection and prePosition are
        // cleared rather than adjusted.
        powerAdapter.setOnItemClickListener(i -> {
            selectItem = null;
            prePosition = -1;
            powers.remove(i);
            powerAdapter.notifyDataSetChanged();
            // With the list below eight there is room again, so locked menus are unlocked.
            if (isCloseAll)
                setDottEnable(true);
            tvResetting.setEnabled(powers.size() > 0);
        });
        this.getToolbar().setNavigationOnClickListener(view -> {
            black();
        });
        textSave.setOnClickListener(view -> {

            // Checks run in order: sticker chosen, name present, trimmed name at most five
            // characters, at least one point; the first failure shows a toast and stops.
            if (stickerItem == null || TextUtils.isEmpty(stickerItem.getName())) {
                Toast.makeText(this, "请选择触语", Toast.LENGTH_LONG).show();
                return;
            }
            String s = edName.getText().toString().trim();
            if (TextUtils.isEmpty(s)) {
                Toast.makeText(this, "请输入触语名称", Toast.LENGTH_LONG).show();
                textInput.setText("只能输入1-5个文字");
                return;
            }
            if (s.length() > 5) {
                Toast.makeText(this, "只能输入1-5个文字", Toast.LENGTH_LONG).show();
                return;
            }
            if (powers.size() == 0) {
                Toast.makeText(this, "请设置点位", Toast.LENGTH_LONG).show();
                return;
            }
            // The icon name is sent without its ".png" suffix. The point list is flattened from
            // its toString form by removing the brackets and spaces, leaving entries separated by
            // bare commas.
            String img = stickerItem.getName().replace(".png", "");
            String ption = powers.toString().replace("[", "").replace("]", "").replace(" ", "");
            // Any intent type other than "edit" takes the add path.
            if (mType.equals("edit"))
                getPresenter().addSticker(itemOld.getID(),img, s,ption);
            else
                getPresenter().sendSystemQuestion(img, s,ption);
        });

        gridView.setOnItemClickListener((parent, view, position, id) -> {
            // Only regular point cells react; other view types from the adapter are ignored here.
            if (powerAdapter.getItemViewType(position) == CustomizePowerAdapter.DEFAULT) {
                selectItem = powers.get(position);
                // Selecting a point while all menus are locked unlocks them so a level can be
                // chosen to replace it; the reset button is switched back on because
                // setDottEnable(true) turns it off.
                if (!selectItem.isSelect && isCloseAll) {
                    setDottEnable(true);
                    tvResetting.setEnabled(true);
                }
                selectItem.isSelect = !selectItem.isSelect;
                // Deselecting with eight or more points locks the menus again, since there is no
                // point to replace and no room to append.
                if (!selectItem.isSelect && powers.size() >= 8) {
                    setDottEnable(false);
                    tvResetting.setEnabled(true);
                }
                // Keeps a single selection: the previously tapped cell is cleared unless it is
                // this same cell, whose toggle was already applied above.
                if (prePosition == -1 || prePosition == position) {
                } else {
                    powers.get(prePosition).isSelect = false;
                }
                prePosition = position;
                powerAdapter.notifyDataSetChanged();
            }
        });
        edName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Warns as soon as the name passes five characters; this length is untrimmed,
                // while the save check trims first.
                if (s.length() > 5) {
                    textInput.setVisibility(View.VISIBLE);
                    textInput.setText("只能输入1-5个文字");
                } else {
                    textInput.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any OK result replaces stickerItem; a result without an
        // "item" extra leaves it null, which the save check reports as no sticker chosen.
        if (resultCode == Activity.RESULT_OK) {
            stickerItem = (StickerItem) data.getSerializableExtra("item");
            if (stickerItem != null)
                Glide.with(this).load(StickerManager.getInstance().getStickerUri(stickerItem.getCategory(), stickerItem.getName())).apply(new RequestOptions().error(R.drawable.nim_default_img_failed).diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate()).into(customAddSticker);
        }
    }

    @Override
    public void onBackPressed() {
        black();
    }

    private void black() {
        String s = edName.getText().toString().trim();
        // && binds tighter than ||, so the confirmation appears if a sticker is chosen, a name is
        // typed or any point exists; otherwise the screen closes directly.
        if ((stickerItem != null) && (!TextUtils.isEmpty(stickerItem.getName())) || (!TextUtils.isEmpty(s)) || (powers != null && powers.size() > 0))
            CommonDialogUtil.createDialog(this,  v -> {
                finish();
            },v -> {
            },"取消","确定","编辑的触语还未保存，是否返回?").show();
        else
            finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.custom_add_sticker:
                startActivityForResult(new Intent(this, CustomizeStickerDialogActivity.class), REQUESTCODE);
                break;
            case R.id.tv_look:
                new StickerImageSexDialog().show(getFragmentManager(), "look");
                break;
            case R.id.tv_resetting:
                // Reset clears all points and leaves the menus unlocked and the reset button off.
                powers.clear();
                powerAdapter.notifyDataSetChanged();
                tvResetting.setEnabled(false);
                setDottEnable(true);
                break;
            case R.id.bottom_sector_menu1:
            case R.id.bottom_sector_menu2:
            case R.id.bottom_sector_menu3:
            case R.id.bottom_sector_menu4:
            case R.id.bottom_sector_menu5:
            case R.id.bottom_sector_menu6:
                ((SectorMenuButton) view).toggle();
                for (SectorMenuButton b : menuButtons) {
                    if ((b.getId() == view.getId())) {
                        b.setEnabled(true);
                    } else {
                        b.setEnabled(false);
                    }
                }
                break;
        }
    }

    public void showLoading(int resID, boolean cancelable) {

    }

    @Override
    public void showLoading(String text, boolean cancelable) {

    }


    @Override
    public void hideLoading() {

    }

    @Override
    public void showToast(String text) {

    }


    @Override
    public void processDeletedStickerSuccess() {
    }

    @Override
    public void processDeletedStickerFail(String response) {

    }

    @Override
    public void processGetStickerSuccess(EmoticonsList response) {

    }

    @Override
    public void processGetStickerFail(String response) {

    }

    @Override
    public void processAddStickerSuccess() {
        // Closes the screen once the presenter reports a successful save; a failure keeps it open
        // and shows the returned message.
        Toast.makeText(this,"保存成功",Toast.LENGTH_LONG).show();
        finish();

    }

    @Override
    public void processAddStickerFail(String response) {
        Toast.makeText(this,response,Toast.LENGTH_LONG).show();
    }

    @Override
    public void processGetSystenQuestionSuccess(SystemQuestionList data) {

    }

    @Override
    public void processSystenQuestionFail(String response) {

    }

    public void clickKnown(View view) {
        // Storing false stops initView from showing the guide again; removal through clickNext
        // does not write this flag.
        PreferencesUtils.putBoolean(this,"is_custom_tips",false);
        mHightLight.remove();
        if (TokenManager.getInstance().getLoginObject().getGender()==1){

        }

    }

    public void clickNext(View view) {
        // Advances to the next highlight while more remain, otherwise removes the overlay.
        if (mHightLight.isShowing() && mHightLight.isNext()){
            mHightLight.next();
        }else {
            mHightLight.remove();
            if (TokenManager.getInstance().getLoginObject().getGender()==1){

            }
        }
    }
}
