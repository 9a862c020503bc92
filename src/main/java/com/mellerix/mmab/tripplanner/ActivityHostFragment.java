/*
 * Embeds a separately started activity inside a fragment. onCreateView builds an intent for the
 * activity class the subclass chooses, starts it through the activity manager under the key
 * "hosted", and returns that activity window's decor view as the fragment's own view.
 * onViewCreated then hands the hosted activity, found under the same key, to the ready callback
 * once. A callback therefore takes effect only if setCallback is called before the view is
 * created.
 */
package com.mellerix.mmab.tripplanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;

public abstract class ActivityHostFragment extends FragmentBase {
	/**
	 * One-shot listener: it is cleared right after it runs, so a later view recreation does not
	 * fire it again.
	 */
	private ActivityReadyCallback callback;
	protected abstract Class getHostActivityClass();
	
	public final void setCallback(final ActivityReadyCallback callback) {
		this.callback = callback;
	}

	public final Activity getHostedActivity() {
        return this.getActivityManager().getActivity("hosted");
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final Intent intent = new Intent(this.getActivity(), getHostActivityClass());
		final Window window = this.getActivityManager().startActivity("hosted", intent);
		
		final View decorView;
		if (window != null) {
			decorView = window.getDecorView();
		} else {
			decorView = null;
		}
		
        if (decorView != null) {
        	// A view can have only one parent, so the decor view is detached from any current
        	// parent before the fragment container adds it.
        	final ViewParent parent = decorView.getParent();
        	if (parent != null)
        		((ViewGroup)parent).removeView(decorView);
        	
            decorView.setVisibility(View.VISIBLE);
            decorView.setFocusableInTouchMode(true);
            
            // let children take focus first
            if (decorView instanceof ViewGroup)
            	((ViewGroup)decorView).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        }
		
		// Null when the activity manager returned no window, so the fragment then has no view.
		return decorView;
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	
		if (this.callback != null) {
			final Activity activity = this.getHostedActivity();
			this.callback.onActivityReady(activity);
			
			// forget the callback
			this.callback = null;
		}
	}

}
