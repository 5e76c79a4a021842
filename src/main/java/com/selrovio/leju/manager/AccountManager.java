/*
 * Holds the signed-in user, the chosen village and the session string in memory, backed by
 * AppShared storage. One shared instance comes from getManager, which builds it on the application
 * context. The getters read storage only while their field is null, and each save method sets the
 * field and writes storage together.
 */
package com.selrovio.leju.manager;

import android.content.Context;

import com.selrovio.leju.bean.User;
import com.selrovio.leju.bean.Village;
import com.selrovio.leju.cache.AppShared;
import com.selrovio.leju.ination.AppContext;

public class AccountManager {

    private Context mContext;
    private User mUser;
    private Village mVillage;
    private String mSession;
    private static AccountManager mManager;

    private static Object synObject = new Object();

    /**
     * Loads the stored user right away, so isLogin reflects a saved login from the first call;
     * village and session start null and are read on first use.
     */
    public AccountManager(Context context) {
        mContext = context;
        mUser = null;
        mVillage = null;
        mSession = null;
        mUser = AppShared.getUserInfo(mContext);
    }

    public static AccountManager getManager() {
        // Double-checked locking: the outer test skips the lock once the instance exists, and the
        // inner test stops two threads that both saw null from each building one.
        if (null == mManager) {
            synchronized (synObject) {
                if (null == mManager) {
                    mManager = new AccountManager(AppContext.APP_CONTEXT);
                }
            }
        }
        return mManager;
    }

    public User getUser() {
        if (mUser == null) {
            mUser = AppShared.getUserInfo(mContext);
        }
        return mUser;
    }

    public void saveUser(User user) {
        mUser = user;
        AppShared.saveUser(mUser, mContext);
    }

    public void clearUser() {
        // Storage is cleared before the field, so isLogin returns false from here on.
        AppShared.clearUser(mContext);
        mUser = null;
    }

    public boolean isLogin() {
        return mUser != null;
    }

    public void savevillage(Village village) {
        mVillage = village;
        AppShared.saveVillage(mVillage, mContext);
    }

    public void saveSession(String session) {
        this.mSession = session;
        AppShared.saveSession(mSession, mContext);
    }

    public String getSession() {
        if (mSession == null) {
            this.mSession = AppShared.getSessionInfo(mContext);
        }
        return this.mSession;
    }

    public Village getVillage() {
        if (mVillage == null) {
            this.mVillage = AppShared.getVillage(mContext);
        }
        return this.mVillage;
    }

}
