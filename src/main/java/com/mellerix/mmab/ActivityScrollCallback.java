/*
 * Keeps the station details map in step with the pager: each newly selected page recenters the map
 * on that page's position.
 */
package com.mellerix.mmab;

import android.support.v4.view.ViewPager;

final class ActivityScrollCallback extends ViewPager.SimpleOnPageChangeListener
{
  private StationDetailsActivity activity;

  ActivityScrollCallback(StationDetailsActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onPageSelected(int position)
  {
    this.activity.centerMapOn(position);
  }
}
