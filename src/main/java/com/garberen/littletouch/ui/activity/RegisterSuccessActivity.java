/*
 * Shows the screen after registration with no back icon and two ways out: one opens the device
 * list with 1, the other opens the main screen, and each then finishes this activity.
 */
package com.garberen.littletouch.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.garberen.littletouch.R;

public class RegisterSuccessActivity extends BaseActivity {

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, RegisterSuccessActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_register_success);
        setTitleBarVisibility(true);
        setTitleBarTitle("现在连接设备");
        // Clearing the navigation icon removes the toolbar's back arrow.
        getToolbar().setNavigationIcon(null);
    }

    public void toDevice(View view) {
        DeviceListActivity.actionStart(this, 1);
        finish();
    }

    public void doCancel(View view) {
        MainActivity.actionStart(this);
        finish();
    }
}
