/*
 * Click handler for a tile's reverse button that passes the tile's station and its adapter to the
 * listener's scrollToReverseStop, ignoring clicks while no listener is set.
 */
package com.mellerix.mmab;

import android.view.View;

import com.mellerix.mmab.model.Station;

final class ReverseStopClickListener
  implements View.OnClickListener
{
  private Station station;
  private RoutePagerAdapter adapter;

  ReverseStopClickListener(RoutePagerAdapter adapter, Station station)
  {
    this.adapter = adapter;
    this.station = station;
  }

  public final void onClick(View view)
  {
    if (this.adapter.listener != null)
      this.adapter.listener.scrollToReverseStop(this.adapter, this.station);
  }
}
