/*
 * Runs the Cocos2d-x game as an Android activity that keeps the window fullscreen with the
 * navigation bar hidden, passes each lifecycle callback on to AppInterface, and starts Bugly crash
 * reporting once, on the first onStart. onCreate reads the agent_id resource into bugly_channel,
 * and onStart later uses it to pick the crash-report package name. The activity also owns an
 * optional GameWebView overlay, created on the UI thread by openWebView. While that overlay
 * exists, onKeyDown sends keys to it and onActivityResult passes file chooser results to it, until
 * closeWebView or the overlay's close callback clears the field.
 */
package org.cocos2dx.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;

import com.veldalia.hmdzy2.R;

import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Method;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class GameActivity extends Cocos2dxActivity {
	protected AppInterface appInterface ;
	public Boolean is_open_jpush = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature only works before window content is set, so Init must run before
		// super.onCreate builds the game view.
		this.Init();
		super.onCreate(savedInstanceState);
		
		appInterface = AppInterface.onCreate(this);

		Log.e("game-activity", "onCreate "+android.os.Process.myTid());
		// Keeps the display awake for as long as this window is shown.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AppConfig.init(this);
        try {
    		PackageManager packageManager = getPackageManager();
    		String packname = this.getPackageName();
			packageManager.getPackageInfo(packname, 0);

			ApplicationInfo ai = packageManager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);

			// onStart reads bugly_channel, so it must be set here. If this or an earlier step
			// throws, the value stays empty.
			bugly_channel = this.getString(R.string.agent_id);

			ai.metaData.getString("config.countly_report_url");

			ai.metaData.getString("config.countly_upload_url");

			try {
				// Only the first line of an optional config.txt in the app's external files
				// directory is read, parsed as one JSON object, and its values are logged. A
				// missing file, unreadable directory or bad JSON is swallowed by the empty catch,
				// so startup goes on. For example, a first line
				// {"switch_list":{"countly_report":true}} logs local_report_enable = true.
				String phoneFilePath = this.getExternalFilesDir(null).getPath() + "/config.txt";
				BufferedReader buf = new BufferedReader(new FileReader(phoneFilePath));
				String config_line = buf.readLine();
				buf.close();
				if (config_line != null) {
					if (config_line.length() > 0) {
						JSONObject json_object = new JSONObject(config_line);
						if(json_object.has("countly_report_url")) {
							String local_countly_report_url = json_object.getString("countly_report_url");
							Log.d("game-activity", "countly_report_url = "+local_countly_report_url);
						}
						if(json_object.has("countly_upload_url")) {
							String local_countly_upload_url = json_object.getString("countly_upload_url");
							Log.d("game-activity", "countly_upload_url = "+local_countly_upload_url);
						}
						if(json_object.has("switch_list")) {
							JSONObject switch_list_json = json_object.getJSONObject("switch_list");
							if (switch_list_json != null) {
								if (switch_list_json.has("countly_report")) {
									Log.d("game-activity", "local_report_enable = " + switch_list_json.getBoolean("countly_report"));
								}
							}
						}
					}
				}
			} catch (Exception e) {

			}

            // On API 22 and below the flag becomes false: API 21 gives false, and API 23 keeps
            // true. This sits inside the outer try, so an earlier exception skips it and the flag
            // stays true.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                is_open_jpush = false;
            }
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

/**
     * 初始化
     */
    public void Init() {
        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //没有标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //去除底部虚拟键盘栏
        HideBottomUIMenu();
    }
    /**
     * 是否有虚拟键盘
     */
    public boolean HasNavBar(Context context) {
        // The framework's config_showNavigationBar resource is the first answer. The
        // qemu.hw.mainkeys property overrides it: "1" means no bar and "0" forces one. If the
        // resource is absent (id 0), a bar is assumed unless the device has a permanent menu key.
        Resources res = context.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id != 0) {
            boolean hasNav = res.getBoolean(id);
            // check override flag
            String sNavBarOverride = GetNavBarOverride();
            if ("1".equals(sNavBarOverride))
                hasNav = false;
            else if ("0".equals(sNavBarOverride))
                hasNav = true;
            return hasNav;
        }
        //no nav_bar_id, then check menu key
        else
            return !ViewConfiguration.get(context).hasPermanentMenuKey();
    }

    /**
     * 获取虚拟键盘字符串
     */
    private static String GetNavBarOverride() {
        // Reads the hidden SystemProperties.get through reflection. It returns null below KitKat
        // or on any failure, and HasNavBar treats that as "no override".
        String sNavBarOverride = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Class c = Class.forName("android.os.SystemProperties");
                Method m = c.getDeclaredMethod("get", String.class);
                m.setAccessible(true);
                sNavBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {
            }
        }
        return sNavBarOverride;
    }

    /**
     * 隐藏底部虚拟键盘栏
     */
    protected void HideBottomUIMenu() {
        Context ctx = getApplicationContext();
        // Does nothing unless a navigation bar is expected, and does nothing on API 11 exactly.
        if (HasNavBar(ctx)) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
                View v = this.getWindow().getDecorView();
                v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                //for new api versions.
                View decorView = getWindow().getDecorView();
                // On KitKat and later, immersive flags hide both bars and lay content out behind
                // them. The bars can come back after a swipe or when focus returns, so onStart,
                // onResume and onEnterGame each call this again.
                int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE;
                decorView.setSystemUiVisibility(uiOptions);
                this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
        }
    }

	/**
	 * Guards initBugly so that crash reporting is set up at most once per activity instance.
	 */
	public Boolean is_init_bugly = false;
	public String bugly_channel = "";
	public void initBugly(String _app_package_name,String _channel) {
		if (is_init_bugly) {
			Log.e("game-activity", "bugly init repeat");
			return;
		}
		// The flag is set before the SDK call, so a repeated call returns early even if the first
		// initialisation failed.
		is_init_bugly = true;
		/*** 获取ApplicationContext **/
		Context context = getApplicationContext();
/*** 设置具体的崩溃信息策略，如果填写null则采用默认策略 ***/
		CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
		strategy.setAppPackageName(_app_package_name);
		strategy.setAppChannel(_channel);
		strategy.setAppVersion("3.3.3");
/*** 初始化Bugly ***/
		CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false, strategy);
		Log.e("game-activity", "bugly init");
	}
	public void onEnterGame() {
		Log.e("game-activity", "onEnterGame..");
		HideBottomUIMenu();
	}
    @Override
    protected void onStart() {
		// Bugly is started on the first onStart, once onCreate has filled bugly_channel. A channel
		// that starts with "y" gives "android_ying_yong_bao": "yabc" has indexOf 0. Any other
		// channel, such as "ayb" (index 1) or an empty one (-1), keeps "android_common".
		if (is_init_bugly == false) {
			String bugly_package_name = "android_common";
			if (bugly_channel.indexOf("y") == 0) {
				// ying yong bao
				bugly_package_name = "android_ying_yong_bao";
			}
			initBugly(bugly_package_name, bugly_channel);
		}

    	super.onStart();
		// Each lifecycle method calls the superclass first and then the matching static
		// AppInterface hook.
		AppInterface.onStart();
		HideBottomUIMenu();
    }
    
    @Override
    protected void onPause() {
    	Log.i("game-activity", "onPause ");
		super.onPause();
		AppInterface.onPause();
    }
    
    @Override
    protected void onResume() {
    	Log.i("game-activity", "onResume ");
		super.onResume();
		AppInterface.onResume();
		HideBottomUIMenu();
    }
    
    @Override
    protected void onRestart() {
    	Log.i("game-activity", "onRestart ");
    	super.onRestart();
		AppInterface.onRestart();
    }

	@Override
	protected void onStop() {
		super.onStop();
		AppInterface.onStop();

		Log.i("game-activity", "onStop ");
	}
    
    @Override
    protected void onDestroy() {
    	Log.i("game-activity", "onDestroy "+android.os.Process.myTid());
    	super.onDestroy();
		AppInterface.onDestroy();
    }
    @Override
    protected void onNewIntent(Intent intent) {
    	Log.i("game-activity", "onNewIntent");
    	
    	super.onNewIntent(intent);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) { 
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a file chooser result with an open web view is routed to it. A cancelled result or
        // a null intent hands null to the pending upload callback. If that callback is null, the
        // early return also skips AppInterface.onActivityResult.
        if(webView!=null && requestCode==GameWebChromeClient.FILECHOOSER_RESULTCODE){  
	        if (null == this.webView.getmUploadMessage())  
	            return;  
	        Uri result = intent == null || resultCode != RESULT_OK ? null  
	                : intent.getData();  
	        this.webView.getmUploadMessage().onReceiveValue(result);
       }
        AppInterface.onActivityResult(requestCode, resultCode, intent);
    }

	public void onGLKeyDown(int keyCode, KeyEvent event) {
	}
	private static native String getBuglyVersion();
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Without a web view, keys get the default handling. With one, every key is consumed: back
		// goes back in history when it can, and any other key, or back on the first page, closes
		// the view.
		if(this.webView == null){
			return super.onKeyDown(keyCode, event);
		}
		// Check the webview can go back. Now webview will block the back button.
		// If can't go back or key not equals the back, close the webview and consume the key
		if (this.webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
			this.webView.goBack();
		} else {
			this.closeWebView();
		}
		return true;

	}
	private GameWebView webView = null;
	public void openWebView(final String go_url,final JSONObject json_obj){
		// The work is posted to the UI thread, so callers on the game thread can use this method.
		// The result depends on how the posted task runs later.
		this.runOnUiThread(new Runnable() {
			public void run() {

				// is_need_back_btn is true only when the field equals 1. The width and height are
				// read separately, so either one falls back to 1280 or 720 on its own when it is
				// missing.
				boolean is_need_back_btn = false;
				try {
					if(json_obj.getInt("is_need_back_btn")==1)
						is_need_back_btn = true;
					else
						is_need_back_btn = false;
				} catch (JSONException e2) {
					e2.printStackTrace();
				}

				int width = 1280;
				int height = 720;
				try {
					width = json_obj.getInt("screen_width");
				} catch (JSONException e2) {
					e2.printStackTrace();
				}
				try {
					height = json_obj.getInt("screen_height");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

				// An existing view is reused, so width and height only take effect when the view
				// is created.
				if(webView == null){
					webView  = new GameWebView(AppInterface.getActivity());
					webView.setViewParams(width, height);
					// The close callback tells appInterface and then clears the field. Because the
					// exception is caught, the field is cleared even when the notification fails.
					webView.setCloseCallbck(new ICloseWebViewCallback() {
						@Override
						public void onClose() {
							try {
								appInterface.onCloseWebview("");
							}catch (Exception e){
								e.printStackTrace();
							}

							webView = null;
						}
					});
				}
				// Each call opens the view in the Cocos frame layout and loads the given URL, even
				// when the view already existed.
				webView.open(mFrameLayout,is_need_back_btn);
				webView.loadUrl(go_url);
			}
		});
	}

	/**
	 * Does nothing when no view is open. The field is cleared after close so that onKeyDown and
	 * onActivityResult stop routing to it.
	 */
	public void closeWebView(){
		if(this.webView == null)
			return;
		this.webView.close();
		this.webView = null;
	}
}
