/*
 * Permission-request base for fragments: checkAndRequestPermissions records the request code,
 * splits the permissions into already granted and pending ones, and asks the system only for the
 * pending ones, or reports everything granted at once when nothing is pending. The result callback
 * checks the stored request code, sorts each answer into granted or denied, calls the
 * per-permission hooks as it goes and the list hooks at the end, adding the permissions that were
 * granted beforehand to the granted list. The hooks are empty here so that subclasses can override
 * them.
 */
package com.garberen.littletouch.ui.fragment;

import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.garberen.littletouch.util.AppUtils;
import com.garberen.littletouch.util.FormatUtil;
import com.garberen.littletouch.util.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class BasePermissionFragment extends BaseFragment
{
    /**
     * Label of the last denied permission handled in onRequestPermissionsResult.
     */
    private String permissionLabel;
    /**
     * Both lists are rebuilt by classifyPermissions; grantedPermissions is read again when the
     * system answers, so a new request replaces the set from the previous one.
     */
    private List<String> pendingPermissions;
    private List<String> grantedPermissions;
    /**
     * Code of the latest request; results that carry any other code are ignored.
     */
    private int requestCode;

    private void showNeverAskMessage(String permission)
    {
    }

    protected void onPermissionDenied(String permission, int requestCode)
    {
    }

    protected void onPermissionGranted(String permission, int requestCode)
    {
    }

    protected void onPermissionsDenied(List<String> permissions, int requestCode)
    {
    }

    protected void onPermissionsGranted(List<String> permissions, int requestCode)
    {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtil.logDebug("DianFragment", "onRequestPermissionsResult----------------");
        ArrayList<String> deniedList = new ArrayList<>();
        ArrayList<String> grantedList = new ArrayList<>();
        // Results for another request code are dropped without calling any hook.
        if(this.requestCode == requestCode)
        {
            String showNeverAsk = "";
            for(int i = 0; i < permissions.length; i++)
            {
                LogUtil.logDebug("DianFragment", "onRequestPermissionsResult--------for-------permissions.length-" + permissions.length);
                if(grantResults[i] != PackageManager.PERMISSION_GRANTED)
                {
                    permissionLabel = AppUtils.getPermissionMessage(permissions[i]);
                    // A false rationale answer after a denial usually means the user chose not to
                    // be asked again, so the label goes into the combined message; two such
                    // denials give two labels, each followed by CRLF.
                    if(!shouldShowRequestPermissionRationale(permissions[i]))
                    {
                        showNeverAsk += permissionLabel + "\r\n";
                    }
                    deniedList.add(permissions[i]);
                    onPermissionDenied(permissions[i], requestCode);
                }
                else
                {
                    grantedList.add(permissions[i]);
                    onPermissionGranted(permissions[i], requestCode);
                }
            }
            if(!FormatUtil.isEmpty(showNeverAsk))
            {
                LogUtil.logDebug("DianFragment", "onRequestPermissionsResult--------for-------showNeverAsk-");
                showNeverAskMessage(showNeverAsk);
            }
            if(deniedList.size() > 0)
            {
                onPermissionsDenied(deniedList, requestCode);
                LogUtil.logDebug("DianFragment", "onRequestPermissionsResult--------for-------deniedList.size() > 0-");
            }
            if(grantedList.size() > 0)
            {
                // Adds the permissions that were already granted before the request, so a grant of
                // CAMERA with STORAGE held beforehand reports both.
                if(grantedPermissions != null && grantedList.size() > 0)
                {
                    grantedList.addAll(grantedPermissions);
                }
                LogUtil.logDebug("DianFragment", "onRequestPermissionsResult--------for-------grantedList.size() > 0-");
                onPermissionsGranted(grantedList, requestCode);
            }
        }
    }

    public void checkAndRequestPermissions(int requestCode, String[] permissions)
    {
        requestPermissionsIfNeeded(requestCode, permissions);
    }

    private void requestPermissionsIfNeeded(int requestCode, String[] permissions)
    {
        this.requestCode = requestCode;
        classifyPermissions(permissions);
        // With nothing pending the whole input is reported granted right away, first as one list
        // and then each permission on its own.
        if(pendingPermissions.size() > 0)
        {
            requestPermissions(pendingPermissions.toArray(new String[pendingPermissions.size()]), requestCode);
        }
        else
        {
            onPermissionsGranted(new ArrayList<String>(Arrays.asList(permissions)), this.requestCode);
            for(String permission:grantedPermissions)
            {
                onPermissionGranted(permission, requestCode);
            }
        }
    }

    public void classifyPermissions(String... permissions)
    {
        pendingPermissions = new ArrayList<>();
        grantedPermissions = new ArrayList<>();
        for(final String permission : permissions)
        {
            // Below Android M every permission is classed as granted, since runtime requests only
            // exist from M onward.
            if(ActivityCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                pendingPermissions.add(permission);
            }
            else
            {
                grantedPermissions.add(permission);
            }
        }
    }
}
