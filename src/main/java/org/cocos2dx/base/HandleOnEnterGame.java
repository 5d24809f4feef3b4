/*
 * Passes the scripts' onEnterGame call on to the activity and answers an empty string.
 */
package org.cocos2dx.base;

class HandleOnEnterGame implements IHandler {
    @Override
    public String handle(AppInterface appInterface, String method, String params, String callback) throws Exception {
        appInterface._activity.onEnterGame();
        return "";
    }
}
