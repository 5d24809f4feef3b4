package org.cocos2dx.base;

/**
 * One method that the game's scripts can call through AppInterface.call. Returns the answer for the
 * script.
 */
public interface IHandler {
    String handle(AppInterface appInterface, String method, String params, String callback) throws Exception;
}
