package com.mellerix.mmab.tripplanner;

import android.app.Fragment;
import android.app.LocalActivityManager;
import android.os.Bundle;

/**
 * Owns the LocalActivityManager of the activities this fragment hosts and passes the fragment's
 * lifecycle on to it.
 */
public class FragmentBase extends Fragment {
	private LocalActivityManager activityManager;

	/**
	 * Only set from onCreate on.
	 */
	protected final LocalActivityManager getActivityManager() {
		return this.activityManager;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.activityManager = new LocalActivityManager(getActivity(), true);
		this.activityManager.dispatchCreate(null);
	}

	@Override
	public void onResume() {
		super.onResume();
		this.activityManager.dispatchResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		this.activityManager.dispatchPause(getActivity().isFinishing());
	}

	@Override
	public void onStop() {
		super.onStop();
		this.activityManager.dispatchStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.activityManager.dispatchDestroy(getActivity().isFinishing());
	}

}
