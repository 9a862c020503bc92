package com.mellerix.mmab;

import android.support.v4.view.W;

/**
 * Pager callback that centers the activity's map on the newly selected position.
 */
final class ActivityScrollCallback implements W
{
  private StationDetailsActivity activity;

  ActivityScrollCallback(StationDetailsActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void a(int position)
  {
    this.activity.centerMapOn(position);
  }
}
