/*
 * Permission layer between BaseActivity and presenter activities: needPermission asks the system
 * only for permissions not yet granted and reports results through overridable callbacks, per
 * permission and as lists. A request whose permissions are all granted already is answered at once
 * without a system dialog. The request code is kept in a field, so only the result of the latest
 * request is handled.
 */
package com.garberen.littletouch.ui.activity;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.garberen.littletouch.util.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class BasePermissionActivity extends BaseActivity implements DialogInterface.OnClickListener {
    private int mRequestCode;
    private List<String> denyPermissions;
    private List<String> granPermissions;
    private String titleInfo;

    /**
     * Set to true when a permission is denied and the system would show no rationale for it.
     */
    protected boolean isShowPerInfo = false;

    /**
     * Splits the input. Granted permissions go to granPermissions, and every ungranted one to
     * denyPermissions.
     */
    public void findDeniedPermissions(String... permissions) {
        denyPermissions = new ArrayList<>();
        granPermissions = new ArrayList<>();
        for (String value : permissions) {
            if (ContextCompat.checkSelfPermission(this, value) != PackageManager.PERMISSION_GRANTED) {
                denyPermissions.add(value);
            } else {
                granPermissions.add(value);
            }
        }
    }

    private int getPermissionOrohibitTips(String requestPermission) {
        switch (requestPermission) {
            default:
                return 0;
        }
    }

    public String getTitleInfo() {
        return null;
    }

    public void needPermission(int requestCode, String[] permissions) {
        requestPermissions(requestCode, permissions);
    }

    /**
     * Uses request code 0.
     */
    public void needPermission(String[] permissions) {
        needPermission(0, permissions);
    }

    protected void permissionDenied(String permission, int requestCode) {
    }

    protected void permissionDeniedList(List<String> list, int requestCode) {
    }

    protected void permissionGranted(String permission, int requestCode) {
    }

    protected void permissionGrantedList(List<String> list, int requestCode) {
    }

    private void requestPermissions(int requestCode, String[] permissions) {
        mRequestCode = requestCode;
        findDeniedPermissions(permissions);
        // Only the ungranted permissions go to the system dialog; the already granted ones are
        // kept in granPermissions for the result handler.
        if (denyPermissions.size() > 0) {
            ActivityCompat.requestPermissions(this, denyPermissions.toArray(new String[denyPermissions.size()]), requestCode);
        } else {
            // Every permission is already granted, so the list callback receives the full input
            // first and then each permission gets its own permissionGranted call.
            permissionGrantedList(new ArrayList<>(Arrays.asList(permissions)), mRequestCode);
            for (String string : granPermissions) {
                permissionGranted(string, requestCode);
            }
        }

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

    private void showNeverAsk() {

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<String> tempDenyList = new ArrayList<>();
        List<String> tempGrantList = new ArrayList<>();

        // Results for any request code other than the latest one are ignored.
        if (mRequestCode == requestCode) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    titleInfo = AppUtils.getPermissionMessage(permissions[i]);

                    String info = getTitleInfo();
                    // A non-null getTitleInfo override replaces the message AppUtils gives for the
                    // permission.
                    titleInfo = info == null ? titleInfo : info;
                    // After a denial, a false rationale answer means the system will not show the
                    // prompt again, such as when the user chose not to be asked again.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        isShowPerInfo = true;
                        showNeverAsk();
                    }
                    tempDenyList.add(permissions[i]);
                    permissionDenied(permissions[i], requestCode);
                } else {
                    permissionGranted(permissions[i], requestCode);
                    tempGrantList.add(permissions[i]);
                }
            }

            if (tempDenyList.size() > 0) {
                permissionDeniedList(tempDenyList, requestCode);
            }
            if (tempGrantList.size() > 0) {
                // Adds the permissions that were already granted before the request; for example,
                // asking for CAMERA and STORAGE with STORAGE granted, and then granting CAMERA,
                // gives [CAMERA, STORAGE]. When none is newly granted, this list callback does not
                // run.
                if (granPermissions != null && tempGrantList.size() > 0) {
                    tempGrantList.addAll(granPermissions);
                }
                permissionGrantedList(tempGrantList, requestCode);
            }
        }
    }

    private void showOpenInfo(int which, int requestCode, int tipsResId) {
    }
}
