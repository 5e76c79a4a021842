/*
 * Keeps the logged-in user, the chosen village, the session id and two app flags in Android
 * SharedPreferences, one preference file per concern ("lc_user_info", "village_info",
 * "lc_session_info", "pushinformation", SHARED_NAME, plus "ShareForum" for a user name). Every
 * setter opens its file, writes through an Editor and commit()s before returning. Each getter
 * reopens the same file and falls back to a default. Key names in a getter must match the ones its
 * setter writes, because nothing else ties them together. getUserInfo and getVillage return null
 * unless one key is non-empty.
 */
package com.selrovio.leju.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.selrovio.leju.bean.User;
import com.selrovio.leju.bean.Village;

/**
 * Shared存储工具类
 * @ClassName: AppShared
 */
public class AppShared {

    /**
     * This file holds only the first-boot flag in the code shown.
     */
    private static final String SHARED_NAME = "LeZhai";
    private final static String SHARE_FORUM_SHARED = "ShareForum";
    private final static String USER_NAME = "user_name";

    /**
     * Reads "user_name" from the "ShareForum" file, which is separate from the "user_name" key
     * that saveUser writes into "lc_user_info"; returns "" when never set.
     */
    public static String getUserName(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARE_FORUM_SHARED, Context.MODE_PRIVATE);
        return sp.getString(USER_NAME, "");
    }

    public static User getUserInfo(Context context) {
        SharedPreferences sp = context.getSharedPreferences("lc_user_info", Context.MODE_PRIVATE);
        User user = null;
        // A saved user is detected by a non-empty "user_phone" alone; saveUser always writes a
        // non-empty name there, so after any saveUser this returns a User until clearUser runs.
        if (!sp.getString("user_phone", "").equals("")) {
            user = new User();
            user.setName(sp.getString("user_phone", ""));
            user.setPassword(sp.getString("user_pwd", ""));
            user.setNickname(sp.getString("user_name", ""));
            // The community id is stored under the "user_icon" key, matching saveUser; renaming
            // the key on one side only would silently load "".
            user.setCommunityid(sp.getString("user_icon", ""));
            user.setIconURL(sp.getString("user_url", ""));
            user.setHxId(sp.getString("user_hxid", ""));
            user.setHxPassword(sp.getString("user_hxpass", ""));
            user.setShopid(sp.getString("shop_id", ""));
            user.setId(sp.getString("user_id", ""));
            user.setToken(sp.getString("user_token", ""));
        }

        return user;
    }

    public static Village getVillage(Context context) {
        SharedPreferences sp = context.getSharedPreferences("village_info", Context.MODE_PRIVATE);
        Village village = null;
        // Same gate as getUserInfo: a village saved with a null or empty id reads back as null
        // here.
        if (!sp.getString("village_id", "").equals("")) {
            village = new Village();
            village.setId(sp.getString("village_id", ""));
            village.setName(sp.getString("village_name", ""));
        }

        return village;
    }

    public static void saveUser(User user, Context context) {
        SharedPreferences shared = context.getSharedPreferences("lc_user_info", Context.MODE_PRIVATE);
        Editor editor = shared.edit();
        // The placeholder keeps "user_phone" non-empty so getUserInfo finds the record; it also
        // changes the caller's User object.
        if (user.getName() == null || user.getName().equals("")) {
            user.setName("匿名");
        }
        editor.putString("user_phone", user.getName());
        editor.putString("user_pwd", user.getPassword());
        editor.putString("user_name", user.getNickname());
        editor.putString("user_icon", user.getCommunityid());
        editor.putString("user_url", user.getIconURL());
        editor.putString("user_hxid", user.getHxId());
        editor.putString("user_hxpass", user.getHxPassword());
        // The + "" converts whatever getShopid returns into a String, so a null shop id is stored
        // as the text "null" rather than as a missing key.
        editor.putString("shop_id", user.getShopid() + "");
        editor.putString("user_id", user.getId());
        editor.putString("user_token", user.getToken());
        // commit() writes to disk synchronously, so the values are persisted when this method
        // returns.
        editor.commit();
    }

    public static void saveVillage(Village village, Context context) {
        SharedPreferences shared = context.getSharedPreferences("village_info", Context.MODE_PRIVATE);
        Editor editor = shared.edit();
        editor.putString("village_id", village.getId());
        editor.putString("village_name", village.getName());
        editor.commit();
    }

    public static void saveSession(String sessionid, Context context) {
        SharedPreferences shared = context.getSharedPreferences("lc_session_info", Context.MODE_PRIVATE);
        Editor editor = shared.edit();
        editor.putString("sessionid", sessionid);
        editor.commit();
    }


    public static String getSessionInfo(Context context) {
        SharedPreferences shared = context.getSharedPreferences("lc_session_info", Context.MODE_PRIVATE);
        return shared.getString("sessionid", "");
    }

    /**
     * Only the user file is wiped; the session id, village, push flag and first-boot flag are left
     * in place.
     */
    public static void clearUser(Context context) {
        SharedPreferences shared = context.getSharedPreferences("lc_user_info", Context.MODE_PRIVATE);
        Editor editor = shared.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * 设置是否显示推送消息
     *
     * @param context
     * @param isPushInformation
     */
    public static void setPushInformation(Context context, boolean isPushInformation) {
        SharedPreferences shared = context.getSharedPreferences("pushinformation", Context.MODE_PRIVATE);
        Editor editor = shared.edit();
        editor.putBoolean("pushinformation", isPushInformation);
        editor.commit();

    }

    /**
     * 判断是否需要显示推送
     *
     * @param context
     * @return true推送 false不需要
     */
    public static boolean isPushInformation(Context context) {
        SharedPreferences shared = context.getSharedPreferences("pushinformation", Context.MODE_PRIVATE);
        return shared.getBoolean("pushinformation", false);//默认关闭推送
    }

    /**
     * 是否第一次进入app
     * @param context
     * @return
     */
    public static boolean isFirstBoot(Context context){
        SharedPreferences shared = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
        // Defaults to true, so a fresh install or cleared data reports a first boot until
        // setFirstBoot(context, false) is called.
        return  shared.getBoolean("is_first_boot", true);
    }

    /**
     * 设置是否第一次进入app
     * @param context
     * @param isFirstBoot
     */
    public static void setFirstBoot(Context context, boolean isFirstBoot){
        SharedPreferences shared = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
        Editor editor = shared.edit();
        editor.putBoolean("is_first_boot", isFirstBoot);
        editor.commit();
    }
}
