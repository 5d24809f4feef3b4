/*
 * Forwards lifecycle events and a few calls to a class whose name is read from the manifest
 * meta-data key "refelect". Every method repeats the same steps: it reads the application's
 * meta-data through the package manager, trims the name and, when the name is not empty, calls
 * AppHelper.invoke with that class name and a method name equal to its own. Any failure, including
 * a missing meta-data bundle or key, is caught and printed, so no method here throws to its
 * caller. Only getLoginAdd returns a value.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import org.cocos2dx.base.AppHelper;

public class ReflectClass {

    public static void  initInApplication(){
        try{
            Context context = GameApplication.getAppContext();
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data, and getString returns null
            // when the key is absent; either case throws a NullPointerException here or at trim,
            // which the catch below absorbs.
            String refelectClassName = applicationInfo.metaData.getString("refelect");
            Log.e("ZZZ", "refelectClassName:"+refelectClassName+" initInApplication");
            refelectClassName = refelectClassName.trim();
            // Trimming first means a name of only spaces also counts as empty and skips the call.
            if(!refelectClassName.equals(""))
                AppHelper.invoke(refelectClassName, "initInApplication");
        }catch (Exception exception)
        {
            // Lookup and invocation errors end here; the event is dropped and execution continues.
            exception.printStackTrace();
        }
    }
    /**
     * Each call re-reads the manifest through the package manager rather than caching the name, so
     * the lookup is repeated on every resume and pause.
     */
    public static void  onResume(){
        try{
            Context context = GameApplication.getAppContext();
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String refelectClassName = applicationInfo.metaData.getString("refelect");
            Log.e("ZZZ", "refelectClassName:"+refelectClassName+" onResume");
            refelectClassName = refelectClassName.trim();
            if(!refelectClassName.equals(""))
                AppHelper.invoke(refelectClassName, "onResume");
        }catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }
    /**
     * Same lookup as onResume, forwarding the pause event by method name.
     */
    public static void  onPause(){
        try{
            Context context = GameApplication.getAppContext();
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String refelectClassName = applicationInfo.metaData.getString("refelect");
            Log.e("ZZZ", "refelectClassName:"+refelectClassName+" onPause");
            refelectClassName = refelectClassName.trim();
            if(!refelectClassName.equals(""))
                AppHelper.invoke(refelectClassName, "onPause");
        }catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }
    /**
     * Forwards the activity setup hook; the context still comes from GameApplication, not from an
     * activity.
     */
    public static void  initInActivity(){
        try{
            Context context = GameApplication.getAppContext();
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String refelectClassName = applicationInfo.metaData.getString("refelect");
            Log.e("ZZZ", "refelectClassName:"+refelectClassName+" initInActivity");
            refelectClassName = refelectClassName.trim();
            if(!refelectClassName.equals(""))
                AppHelper.invoke(refelectClassName, "initInActivity");
        }catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }
    /**
     * Passes both strings on as arguments after the class and method names; their meaning is left
     * to the target class.
     */
    public static void  uploadData(String value, String value2){
        try{
            Context context = GameApplication.getAppContext();
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String refelectClassName = applicationInfo.metaData.getString("refelect");
            Log.e("ZZZ", "refelectClassName:"+refelectClassName+" uploadData");
            refelectClassName = refelectClassName.trim();
            if(!refelectClassName.equals(""))
                AppHelper.invoke(refelectClassName, "uploadData", value, value2);
        }catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }


    /**
     * Forwards a deferred initialization call with the same lookup and error handling as the other
     * methods.
     */
    public static void  delayInit(){
        try{
            Context context = GameApplication.getAppContext();
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String refelectClassName = applicationInfo.metaData.getString("refelect");
            Log.e("ZZZ", "refelectClassName:"+refelectClassName+" delayInit");
            refelectClassName = refelectClassName.trim();
            if(!refelectClassName.equals(""))
                AppHelper.invoke(refelectClassName, "delayInit");
        }catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }


    /**
     * Returns "" when the name is empty or any step fails, including a result that is not a
     * String, since the ClassCastException is caught too.
     */
    public static String getLoginAdd(){
        try{
            Context context = GameApplication.getAppContext();
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String refelectClassName = applicationInfo.metaData.getString("refelect");
            Log.e("ZZZ", "refelectClassName:"+refelectClassName+" getLoginAdd");
            refelectClassName = refelectClassName.trim();
            if(!refelectClassName.equals("")) {
                // If invoke returns null, the cast lets it through, so callers can receive null as
                // well as a string.
                return (String) AppHelper.invoke(refelectClassName, "getLoginAdd");
            }
        }catch (Exception exception)
        {
            exception.printStackTrace();
        }
        return "";
    }


}
