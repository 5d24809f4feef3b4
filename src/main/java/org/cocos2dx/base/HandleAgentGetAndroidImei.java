/*
 * Answers every request with an empty string, ignoring all of its arguments.
 */
package org.cocos2dx.base;

class HandleAgentGetAndroidImei implements IHandler{

    @Override
    public String handle(AppInterface appInterface, String method, String params, String callbackStr) throws Exception {
        return "";
    }
}
