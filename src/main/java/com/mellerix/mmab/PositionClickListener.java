/*
 * Click handler for a station tile that forwards the tile's adapter and page position to the
 * adapter's route listener, doing nothing while no listener is set.
 */
package com.mellerix.mmab;

import android.view.View;

final class PositionClickListener
  implements View.OnClickListener
{
  private RoutePagerAdapter adapter;
  private int position;

  PositionClickListener(RoutePagerAdapter adapter, int position)
  {
    this.adapter = adapter;
    this.position = position;
  }

  public final void onClick(View view)
  {
    if (this.adapter.listener != null)
      this.adapter.listener.openRouteDetails(this.adapter, this.position);
  }
}
