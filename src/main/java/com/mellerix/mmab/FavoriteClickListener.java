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
        if (this.station.isFavorite())
            FavoriteStations.instance.remove(this.station.code);
        else
            FavoriteStations.instance.add(this.station.code);
        StationTiles.showFavorite(tile, this.station);
        return true;
    }
}
