/*
 * A Handler loop: scheduleUpdate posts message 0 after one second, and each handled message
 * updates both ETA fields of every live tile in each adapter, then posts the next. The loop
 * continues until its pending messages are removed. The adapter list is shared with its owner and
 * held only weakly.
 */
package com.mellerix.mmab;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

// Refreshes the ETA texts of all visible tiles once a second
public final class TileUpdater extends Handler
{
  /**
   * If the list has been collected, handleMessage logs an error and ends the loop by not
   * rescheduling.
   */
  private final WeakReference<List<RoutePagerAdapter>> listRef;

  public TileUpdater(List<RoutePagerAdapter> adapters)
  {
    this.listRef = new WeakReference<List<RoutePagerAdapter>>(adapters);
  }

  public final void scheduleUpdate()
  {
    Message message = obtainMessage(0);
    sendMessageDelayed(message, 1000L);
  }

  public final void handleMessage(Message message)
  {
    List<RoutePagerAdapter> adapters = listRef.get();
    if(adapters != null) {
        Iterator<RoutePagerAdapter> adapterIterator = adapters.iterator();
        while (adapterIterator.hasNext())
        {
            RoutePagerAdapter adapter = adapterIterator.next();
            List tiles = adapter.getViews();
            Iterator<View> tileIterator = tiles.iterator();
            while (tileIterator.hasNext())
            {
                View tile = tileIterator.next();
                View eta1 = tile.findViewById(R.id.txtETA1);
                // Tiles that lack an ETA field are skipped.
                if (eta1 != null)
                    StationTiles.updateEta(eta1);
                View eta2 = tile.findViewById(R.id.txtETA2);
                if (eta2 != null)
                    StationTiles.updateEta(eta2);
            }
        }
        // Rescheduling after the work keeps roughly one-second gaps; calling scheduleUpdate again
        // while a message is pending would start a second loop.
        sendMessageDelayed(obtainMessage(0), 1000L);
    } else {
        Log.e(this.getClass().getSimpleName(), "TileUpdater still running even though reference was garbage collected!");
    }
  }
}
