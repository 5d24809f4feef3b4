package org.cocos2dx.base;

import org.json.JSONObject;

/**
 * params is one JSON object with url, is_need_back_btn, screen_width and screen_height.
 */
class HandleOpenWebView implements IHandler {
    @Override
    public String handle(AppInterface appInterface, String method, String params, String callback) throws Exception {
        JSONObject json_obj = new JSONObject(params);
        appInterface._activity.openWebView(json_obj.getString("url"), json_obj);
        return "";
    }
}
