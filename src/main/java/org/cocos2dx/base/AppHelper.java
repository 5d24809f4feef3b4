package org.cocos2dx.base;

import java.lang.reflect.Method;

public class AppHelper {
    /**
     * Calls the public static method of className named methodName whose parameters take the
     * classes of args, and returns its result.
     */
    public static Object invoke(String className, String methodName, Object... args) throws Exception {
        Class<?>[] types = new Class<?>[args.length];
        for (int i = 0; i < args.length; i++) {
            types[i] = args[i].getClass();
        }
        Method method = Class.forName(className).getMethod(methodName, types);
        return method.invoke(null, args);
    }
}
