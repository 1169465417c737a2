/*
 * Stand-in for the ReYun game analytics SDK (outside code, an analytics service): each report
 * is logged with every field instead of being sent.
 */
package com.reyun.sdk;

import android.util.Log;

public class ReYunGame {
    private static final String TAG = "ReYunGame";

    public enum Gender {
        M, F, O
    }

    public static void setRegisterWithAccountID(String accountId, String accountType, Gender gender,
            String age, String serverId, String roleName) {
        Log.i(TAG, "register accountId=" + accountId + " accountType=" + accountType + " gender=" + gender
                + " age=" + age + " serverId=" + serverId + " roleName=" + roleName);
    }

    public static void setLoginWithAccountID(String accountId, int level, String serverId, String roleName,
            Gender gender, String age) {
        Log.i(TAG, "login accountId=" + accountId + " level=" + level + " serverId=" + serverId
                + " roleName=" + roleName + " gender=" + gender + " age=" + age);
    }
}
