package com.mellerix.mmab;

import android.view.View;

import com.mellerix.mmab.model.Station;

/**
 * A long press on a tile adds its station to the favourites, or removes it, and redraws the mark.
 */
final class FavoriteClickListener implements View.OnLongClickListener {

    private final Station station;

    FavoriteClickListener(Station station) {
        this.station = station;
    }

    @Override
    public final boolean onLongClick(View tile) {
        if (this.station.isAccessible())
            android.support.v4.b.a.a.b(this.station.code);
        else
            android.support.v4.b.a.a.a(this.station.code);
        StationTiles.showFavorite(tile, this.station);
        return true;
    }
}
