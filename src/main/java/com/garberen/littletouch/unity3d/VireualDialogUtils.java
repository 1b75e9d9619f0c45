/*
 * Shows a two-page tip dialog inside the given activity. The constructor builds the dialog and
 * wires img_x as its click target. show makes the dialog visible and blocks both back-press and
 * outside-touch cancelling, so within this class it closes only after the user clicks through both
 * pages, which also writes a preference flag.
 */
package com.garberen.littletouch.unity3d;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.garberen.littletouch.R;
import com.garberen.littletouch.util.PreferencesUtils;

public class VireualDialogUtils implements View.OnClickListener {

    private Dialog progressDialog;
    private Activity mActivity;
    private ImageView img_s,img_x;

    public void show(String code) {
        if(progressDialog != null){
            progressDialog.show();
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
        }
    }

    public VireualDialogUtils(Activity activity){
        mActivity = activity;
        createDialog();
    }

    private void createDialog() {
        progressDialog = new Dialog(mActivity, R.style.CustomProgressDialog);
        progressDialog.setContentView(R.layout.vireual_dialog_layout);
        Window window = progressDialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setAttributes(wl);

        img_s = (ImageView) progressDialog
                .findViewById(R.id.img_s);
        img_x = (ImageView) progressDialog
                .findViewById(R.id.img_x);
        // "001": first tip page, "002": second tip page
        img_x.setTag("001");
        img_x.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The tag tracks the page. The first click swaps both images and moves the tag to "002";
        // the next click stores false under is_xiaoou_tips and dismisses the dialog. Nothing
        // resets the tag, so showing this instance again starts on the second page.
        if("001".equals(v.getTag())){
            img_s.setImageResource(R.mipmap.xsyd_xou_y2);
            img_x.setImageResource(R.mipmap.btn_know);
            img_x.setTag("002");
        }else{
            PreferencesUtils.putBoolean(this.mActivity,"is_xiaoou_tips",false);
            progressDialog.dismiss();
        }
    }
}
