/*
 * Wraps Android SharedPreferences. Typed writes, string reads and clearing go to the app's default
 * preferences, while getFromPublicFile reads typed values from a separate private file named by
 * PUBLIC_FILE. The logged-in member is kept as JSON under Constants.LOGIN_MEMBER_FLAG and is
 * parsed with fastjson on each read. logout wipes the default preferences and the cached
 * MRWApplication.member.
 */
package com.mobile.components.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.alibaba.fastjson.JSON;
import com.mobile.passenger.Constants;
import com.mobile.passenger.MRWApplication;
import com.mobile.passenger.models.Member;

import java.util.Set;

public class SharedPreferencesUtil {

    private static final String PUBLIC_FILE = "public_file";
    /**
     * Captured once when the class loads, so MRWApplication.onCreate must have set its context
     * before any member here is first touched.
     */
    private static final Context CONTEXT = MRWApplication.context();
    private static SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(CONTEXT);

    /**
     * 获取登录会员信息
     */
    public static Member getLoginMember() {

        String memberJson = getString(Constants.LOGIN_MEMBER_FLAG, "");
        // A missing or empty entry yields null, which MRWApplication.isLogin reads as logged out.
        return StrUtils.isEmpty(memberJson) ? null : JSON.parseObject(memberJson, Member.class);
    }


    /**
     * 退出当前登录会员
     */
    public static void logout() {
        // Clears every key in the default preferences, not only the member entry.
        clearSharedPref();
        MRWApplication.member = null;
    }


    /**
     * 存入SharedPreferences，返回是否成功；不支持的类型返回false
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static boolean store(String key, Object obj) {
        // Each branch commits synchronously and returns whether the write succeeded; a null obj
        // matches no instanceof test and returns false.
        if (obj instanceof Boolean) {
            return sharedPreferences.edit().putBoolean(key, (Boolean) obj).commit();
        }

        if (obj instanceof Integer) {
            return sharedPreferences.edit().putInt(key, (Integer) obj).commit();
        }

        if (obj instanceof Float) {
            return sharedPreferences.edit().putFloat(key, (Float) obj).commit();
        }

        if (obj instanceof String) {
            return sharedPreferences.edit().putString(key, (String) obj).commit();
        }

        if (obj instanceof Long) {
            return sharedPreferences.edit().putLong(key, (Long) obj).commit();
        }

        if (obj instanceof Set) {
            return sharedPreferences.edit().putStringSet(key, (Set<String>) obj).commit();
        }
        return false;
    }
    /**
     * 从SharedPreferences取出string，如果不存在，返回默认值
     */
    public static String getString(String key, String def) {
        return sharedPreferences.getString(key, def);
    }
    /**
     * 从保存公用属性值的文件中读取
     */
    public static Object getFromPublicFile(String key, Object defaultObject) {
        // Reads the separate public file, not the default preferences that store writes to.
        return get(PUBLIC_FILE, key, defaultObject);
    }


    /**
     * 根据默认值的类型来获取值，不支持的类型返回null
     *
     * @param FILE_NAME     文件名
     * @param defaultObject 默认值
     */
    private static Object get(String FILE_NAME, String key, Object defaultObject) {
        // The default's runtime type picks the getter, so a null default cannot be dispatched; for
        // example, passing 0 reads an int and 0L reads a long.
        if (defaultObject == null) throw new NullPointerException("需要指定默认值");
        SharedPreferences sp = MRWApplication.context().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // Reached for any other default type, such as Double or Set.
        return null;
    }

    /**
     * 清空默认SharedPreferences的内容
     */
    public static Boolean clearSharedPref() {
        return sharedPreferences.edit().clear().commit();
    }
}
