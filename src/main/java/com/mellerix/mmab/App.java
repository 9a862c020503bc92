/*
 * Keeps the application context in a static field set in onCreate, so static helpers can reach
 * resources and package data without a Context argument. dpToPx, getUserAgent and getAppContext
 * all depend on onCreate having run first.
 */
package com.mellerix.mmab;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

public class App extends Application {
	private static Context appContext;
	private static float density;

	public static int dpToPx(int dp) {
	    // Density is read lazily and cached, and zero means it has not been read yet.
	    if(density == 0) {
	        density = appContext.getResources().getDisplayMetrics().density;
	    }
	    // Adding 0.5 before truncating rounds to the nearest pixel: 5 dp at density 1.5 gives 7.5
	    // + 0.5 = 8 px.
	    return (int)((dp * density) + 0.5f);
	}
	
	public static void hideKeyboard(Activity activity) {
		// A missing focused view surfaces as a NullPointerException here and is only logged.
		try {
			InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);			
			inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
		} catch(NullPointerException e) {
			Log.w(App.class.getSimpleName(), "Can't hide keyboard");
		}		    	            
	}
	
	public static Context getAppContext() {
	    return appContext;
	}
	
	public static String getUserAgent() {
		ApplicationInfo app = appContext.getApplicationInfo();
		PackageManager pm = appContext.getPackageManager();
        PackageInfo info;
		try {
			info = pm.getPackageInfo(app.packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup of the app's own package is rethrown unchecked rather than declared.
            throw new RuntimeException(e);
        }
		
		// Builds the platform http.agent value, a space, then the package name, version code,
		// version name and device id joined by slashes.
		StringBuilder builder = new StringBuilder(128);
		builder.append(System.getProperty("http.agent"));
		builder.append(' ');
		builder.append(info.packageName);
		builder.append('/').append(info.versionCode);
		builder.append('/').append(info.versionName);
		builder.append('/').append(DeviceIdentifier.getDeviceId(appContext));
		return builder.toString();
	}
	
	@Override
	public void onCreate() {
	    super.onCreate();
	    appContext = this;
	}
}
