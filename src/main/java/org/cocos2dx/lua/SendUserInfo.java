/*
 * Reports the player's role to the QuickSDK user module through a bridge handler. handle posts the
 * work to the UI thread and returns an empty string at once. The posted task parses the JSON
 * argument, copies its fields into a GameRoleInfo and passes that to User.setGameRoleInfo with a
 * flag chosen by the data_type field.
 */
package org.cocos2dx.lua;

import android.util.Log;

import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;

import org.cocos2dx.base.AppInterface;
import org.cocos2dx.base.IHandler;
import org.json.JSONException;
import org.json.JSONObject;

class SendUserInfo implements IHandler{
    /**
     * The caller gets "" before the JSON is even parsed, so parse failures are never reported back
     * through this return value.
     */
    @Override
    public String handle(AppInterface app, String methodName, final String arg, String callback) throws Exception {
        app._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A ClassCastException here is not covered by the JSONException handler below and
                // would propagate on the UI thread.
                final AppActivity appActivity = (AppActivity)AppInterface.getActivity();
                try {
                    JSONObject obj = new JSONObject(arg);
                    Log.e("json_obj_SendUserInfo=",obj.toString());

                    GameRoleInfo gameRoleInfo = new GameRoleInfo();
                    // getString throws JSONException for any missing key, which stops the whole
                    // report, so every listed key must be present; numeric values are coerced to
                    // text.
                    gameRoleInfo.setServerID(obj.getString("zone_id"));// 区服ID
                    gameRoleInfo.setServerName(obj.getString("server_name"));// 区服名称
                    gameRoleInfo.setGameRoleName(obj.getString("role_name"));// 角色昵称
                    gameRoleInfo.setGameRoleID(obj.getString("role_id"));// 角色ID
                    gameRoleInfo.setGameUserLevel(obj.getString("role_level"));// 角色等级
                    gameRoleInfo.setVipLevel(obj.getString("vip_level"));// vip等级
                    gameRoleInfo.setGameBalance(obj.getString("money_yb"));// 余额
                    gameRoleInfo.setPartyName(obj.getString("party_name"));// 帮派名称
                    gameRoleInfo.setRoleCreateTime(obj.getString("role_createtime")); // 角色创建时间
                    gameRoleInfo.setPartyId(obj.getString("party_id"));// 工会Id
                    gameRoleInfo.setGameRoleGender(obj.getString("gender"));// 性别
                    // Power and friend list are fixed values rather than read from the JSON.
                    gameRoleInfo.setGameRolePower("0");// 角色战力
                    // The party role fields reuse role_id and role_name.
                    gameRoleInfo.setPartyRoleId(obj.getString("role_id"));
                    gameRoleInfo.setPartyRoleName(obj.getString("role_name"));
                    gameRoleInfo.setProfessionId(obj.getString("prof"));// 职业ID
                    gameRoleInfo.setProfession(obj.getString("professional"));// 职业名称
                    gameRoleInfo.setFriendlist("无");// 好友信息
                    if (obj.getString("data_type").equals("0")) {
                        // 数据通道 0 角色创建
                        User.getInstance().setGameRoleInfo(appActivity, gameRoleInfo, true);
                    } else {
                        // Any data_type other than "0" passes false.
                        User.getInstance().setGameRoleInfo(appActivity, gameRoleInfo, false);
                    }
                } catch (JSONException e){
                    e.printStackTrace();
                }
            }
        });
        return "";
    }
}
