package com.mellerix.mmab.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.mellerix.mmab.R;
import com.mellerix.mmab.model.MetroLine;
import com.mellerix.mmab.model.Route;
import com.mellerix.mmab.model.RouteType;

/**
 * The icon of a tile's route: its line for a metro route, a bus otherwise.
 */
public class MetroLogoView extends ImageView {

    public MetroLogoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRoute(Route route) {
        if (route.type == RouteType.Metro)
            setImageResource(MetroLine.fromId(route.routeId).getIconResId());
        else
            setImageResource(R.drawable.bus_blue);
    }
}
