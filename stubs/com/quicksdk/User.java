/*
 * Stand-in for QuickSDK's User, the channel sign-in SDK, which no registry serves. It keeps and logs
 * the last role info that the game reports, in place of sending it to the channel.
 */
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;

public class User {
    private static final User instance = new User();

    public GameRoleInfo lastRoleInfo;
    public boolean lastCreateRole;

    public static User getInstance() {
        return instance;
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean createRole) {
        lastRoleInfo = roleInfo;
        lastCreateRole = createRole;
        Log.i("quicksdk", "setGameRoleInfo " + roleInfo.getGameRoleID() + " " + roleInfo.getGameRoleName()
                + " server " + roleInfo.getServerID() + " create " + createRole);
    }
}
