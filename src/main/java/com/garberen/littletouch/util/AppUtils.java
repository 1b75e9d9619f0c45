/*
 * Static helpers for app-wide tasks. They read and set the top activity held by MainApplication,
 * map runtime permissions to prompt text, read a process name from /proc and launch the package
 * installer for an APK. They also switch status-bar icons to a dark style, on stock Android
 * directly and on two vendor systems through reflection, check for one installed package and read
 * the distribution channel. The methods keep no state of their own.
 */
package com.garberen.littletouch.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.garberen.littletouch.application.MainApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;

public class AppUtils {

  public static Activity getTopActivity2() {
    return MainApplication.getMainApplication().getTopActivity();
  }

  public static void setTopActivity2(Activity activity) {
    MainApplication.getMainApplication().setTopActivity(activity);
  }

  public static String getPermissionMessage(String permission) {
    String message = "当前界面需要获取权限";
    // A switch on a String throws NullPointerException for null, and any permission not listed
    // keeps the generic default message.
    switch (permission) {
      case Manifest.permission.READ_EXTERNAL_STORAGE:
        message = "当前界面需要获取读取外部存储卡信息权限";
        break;
      case Manifest.permission.WRITE_EXTERNAL_STORAGE:
        message = "当前界面需要获取写入外部存储卡信息权限";
        break;
      case Manifest.permission.READ_PHONE_STATE:
        message = "当前界面需要获取读取手机状态权限";
        break;
      case Manifest.permission.CAMERA:
        message = "当前界面需要获取相机权限";
        break;
      case Manifest.permission.READ_CONTACTS:
        message = "当前界面需要获取读取联系人权限";
        break;
      case Manifest.permission.SEND_SMS:
        message = "当前界面需要获取发送信息权限";
        break;
      case Manifest.permission.ACCESS_FINE_LOCATION:
        message = "当前界面需要获取获取位置权限";
        break;
    }
    return message;
  }

  /**
   * android 读取 进程 的 完整名称
   */
  public static String readProcessName(int pId) {
    String processName = null;
    BufferedReader reader = null;
    try {
      reader = new BufferedReader(new FileReader("/proc/" + pId + "/cmdline"));
      // cmdline holds the arguments separated by NULs with no newline, so this line is the whole
      // argument list. trim strips leading and trailing NULs, since it removes every char up to
      // U+0020, but not the NULs between arguments. An empty file or any error leaves the result
      // null.
      processName = reader.readLine();
      if (!TextUtils.isEmpty(processName)) {
        processName = processName.trim();
      }
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    } finally {
      try {
        if (reader != null) {
          reader.close();
        }
      } catch (IOException exception) {
        exception.printStackTrace();
      }
    }
    return processName;
  }

  public static void installApk(Context mContext,String apkPath) {
    //通过Intent告诉手机去安装软件
    Intent intent = new Intent(Intent.ACTION_VIEW);
    // From API 24, file URIs cannot be shared with another app, so the APK is exposed through
    // FileProvider. Its authority, the package name plus .provider, must match a provider the app
    // declares. The setFlags call that follows replaces all flags, so this branch carries only the
    // read grant and not FLAG_ACTIVITY_NEW_TASK.
    if (Build.VERSION.SDK_INT >= 24) {
      Uri apkUri = FileProvider.getUriForFile(mContext, MainApplication.getContext().getPackageName() + ".provider", new File(apkPath));
      //Granting Temporary Permissions to a URI
      intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
    } else {
      Uri uri = Uri.fromFile(new File(apkPath));
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.setDataAndType(uri, "application/vnd.android.package-archive");
    }
    mContext.startActivity(intent);
  }

  /**
   * 修改小米系统status bar 颜色
   *
   * @param activity
   * @param darkmode true 白底黑字，false 黑底白字
   */
  public static boolean setMiuiStatusBarDarkMode(Activity activity, boolean darkmode) {
    Class<? extends Window> clazz = activity.getWindow().getClass();
    try {
      int darkModeFlag = 0;
      Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
      Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
      // The field is static, so the object passed to getInt is ignored. Any missing class, field
      // or method lands in the catch, and the method returns false.
      darkModeFlag = field.getInt(layoutParams);
      Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
      // The second argument is the mask: darkmode sets the flag bit, otherwise 0 clears it.
      extraFlagField.invoke(activity.getWindow(), darkmode ? darkModeFlag : 0, darkModeFlag);
      return true;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  public static boolean setMeizuStatusBarDarkMode(Activity activity, boolean darkmode) {
    boolean result = false;
    if (activity != null) {
      try {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        Field darkFlag = WindowManager.LayoutParams.class
            .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
        Field meizuFlags = WindowManager.LayoutParams.class
            .getDeclaredField("meizuFlags");
        darkFlag.setAccessible(true);
        meizuFlags.setAccessible(true);
        // The flag constant is a static field read with a null target. meizuFlags is read from
        // this window's current attributes, changed in one bit and written back through
        // setAttributes.
        int bit = darkFlag.getInt(null);
        int value = meizuFlags.getInt(lp);
        if (darkmode) {
          value |= bit;
        } else {
          value &= ~bit;
        }
        meizuFlags.setInt(lp, value);
        activity.getWindow().setAttributes(lp);
        result = true;
      } catch (Exception e) {
      }
    }
    return result;
  }

  /**
   * android6.0兼容浅色代码
   */
  public static void setStatusBarLightMode(Activity activity) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//android6.0
      Window window = activity.getWindow();
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(activity.getResources().getColor(android.R.color.white));
      // setSystemUiVisibility replaces the decor view's other visibility flags with just the light
      // status bar flag, which draws dark icons on the white bar.
      window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    } else {//MIUI、魅族
      // Both vendor calls are tried and their results ignored; on other systems each one returns
      // false.
      setMiuiStatusBarDarkMode(activity,true);
      setMeizuStatusBarDarkMode(activity,true);
    }
  }

  //QQ是否安装
  public static boolean isQQInstalled(Context context) {
    PackageManager pm = context.getPackageManager();
    // 获取系统中安装的所有软件信息
    List<PackageInfo> installedPackages = pm.getInstalledPackages(0);
    if (installedPackages != null) {
      for (int i = 0; i < installedPackages.size(); i++) {
        // Names are lowercased with a fixed locale so the comparison does not depend on the device
        // language.
        String packName = installedPackages.get(i).packageName
                .toLowerCase(Locale.ENGLISH);
        if (packName.equals("com.tencent.mobileqq")) {
          return true;
        }
      }
    }
    return false;
  }

  public static String getChannel(){
    try {
      ApplicationInfo appInfo = MainApplication.getInstance().getPackageManager()
          .getApplicationInfo(MainApplication.getInstance().getPackageName(),
              PackageManager.GET_META_DATA);
      String msg=appInfo.metaData.getString("YOUR_DOWNLOAD_CHANNEL");
    } catch (Exception e) {
      e.printStackTrace();
    }
    // The returned channel always comes from CommonUtil.getApkChannel; an exception in the
    // metadata lookup is only printed.
    return CommonUtil.getApkChannel(MainApplication.getContext(),"channel");
  }
}
