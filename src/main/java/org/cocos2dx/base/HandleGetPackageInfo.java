/*
 * Builds the JSON reply to a package-info request. It holds the installed version code and name, a
 * config object with agent_id and init_url taken from string resources, game_id as an integer,
 * and, for two agent ids, a sub_id. Package lookup failures propagate to the caller.
 */
package org.cocos2dx.base;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.veldalia.hmdzy2.R;

import org.json.JSONObject;

class HandleGetPackageInfo implements IHandler{
    @Override
    public String handle(AppInterface appInterface, String method, String params, String callback) throws Exception {
        JSONObject jsonObject = new JSONObject();
        PackageManager packageManager = appInterface._activity.getPackageManager();
        String packname = appInterface._activity.getPackageName();
        PackageInfo info = packageManager.getPackageInfo(packname, 0);
        jsonObject.put("version", info.versionCode);
        jsonObject.put("vername",info.versionName);

        JSONObject config_json = new JSONObject();
        ApplicationInfo ai = packageManager.getApplicationInfo(appInterface._activity.getPackageName(), PackageManager.GET_META_DATA);
        String agentId = appInterface._activity.getString(R.string.agent_id);
        config_json.put("agent_id", agentId);
        String init_url = appInterface._activity.getString(R.string.init_url);
        config_json.put("init_url", init_url);
        jsonObject.put("config", config_json);
        String game_id_str = appInterface._activity.getString(R.string.game_id);
        // Integer.parseInt throws NumberFormatException unless game_id is a decimal integer. That
        // exception leaves handle and no reply is built.
        jsonObject.put("game_id", Integer.parseInt(game_id_str));

        Log.d("getpackageInfo", agentId);

        // sub_id comes from the manifest meta-data APP_ID (an int) for "youlongx" and from the
        // quick_app_id string resource (a string) for "quick". Other agents get no sub_id. Any
        // failure here only drops sub_id; the rest of the reply is still returned.
        try {
            if (agentId.equals("youlongx")) {
                int app_id = ai.metaData.getInt("APP_ID");
                Log.d("getpackageInfo app_id", String.valueOf(app_id));
                jsonObject.put("sub_id", app_id);
            } else if (agentId.equals("quick")) {

                String app_id = appInterface._activity.getString(R.string.quick_app_id);
                Log.d("getpackageInfo app_id", app_id);
                jsonObject.put("sub_id", app_id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
