/*
 * Reads and writes one private SharedPreferences file named "littletouch", reopened by every
 * accessor through prefs. Objects pass through Java serialization and Base64 so they fit in a
 * string entry, which means putObject and getObject must use the same key. clearLoginData drops
 * the login keys in one edit.
 */
package com.garberen.littletouch.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 应用的 SharedPreferences 读写；对象以序列化后的 Base64 字符串保存。
 */
public class PreferencesUtils {

    /**
     * Every method goes through this one name, so they all see the same store. MODE_PRIVATE limits
     * the file to this app.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("littletouch", Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get right after sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    /** 没有时返回 null */
    public static String getString3(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static String getString2(Context context, String key, String defValue) {
        // defValue comes back only when the key is absent. A key stored with another type throws
        // ClassCastException.
        return prefs(context).getString(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean2(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static int getInt2(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static long getLong3(Context context, String key) {
        // An absent key reads as 0, which cannot be told apart from a stored 0.
        return prefs(context).getLong(key, 0);
    }

    public static void putObject(Context context, String key, Object object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The object and everything it references must be Serializable. Otherwise writeObject
            // throws and nothing is stored.
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            // Closing flushes the buffered serialized bytes before toByteArray reads them.
            out.close();
            putString(context, key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Object getObject(Context context, String key, Object defValue) {
        String value = getString3(context, key);
        if (value == null) {
            return defValue;
        }
        try {
            // Reverses putObject: Base64 decode, then deserialize. The result is untyped, and the
            // caller casts it.
            return new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.DEFAULT))).readObject();
        } catch (Exception e) {
            e.printStackTrace();
            // Corrupt text, or bytes that no longer match their class, fall back to defValue
            // instead of throwing.
            return defValue;
        }
    }

    /** 退出登录：清除登录信息 */
    public static void clearLoginData(Context context) {
        // All five removals go into one editor and one apply, so the login keys are cleared
        // together.
        prefs(context).edit().remove("login_object").remove("login_token").remove("login_uid")
                .remove("im_token").remove("login_account").apply();
    }
}
