/*
 * Hook that receives the hosted activity once a hosting fragment has created its view.
 */
package com.mellerix.mmab.tripplanner;

import android.app.Activity;

public interface ActivityReadyCallback {
	void onActivityReady(Activity activity);
}
