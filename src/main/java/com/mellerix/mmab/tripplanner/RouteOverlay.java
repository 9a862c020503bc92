/*
 * Map overlay that holds route marker items, each drawn with the marker image centred on its
 * point. Tapping an item opens a dialog with the item's title and snippet and an OK button that
 * closes it.
 */
package com.mellerix.mmab.tripplanner;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

@SuppressWarnings("rawtypes")
public final class RouteOverlay extends ItemizedOverlay {

	private final ArrayList overlayItems = new ArrayList(2);
	private final Context context;

	public RouteOverlay(final Drawable marker, final Context context) {
		super(boundCenter(marker));
		this.context = context;
	}

	public final void addItem(final OverlayItem overlay) {
		this.overlayItems.add(overlay);
		// populate() must follow each add so the base class picks up the new count through size()
		// and createItem().
		populate();
	}

	@Override
	protected final OverlayItem createItem(final int i) {
		return (OverlayItem) overlayItems.get(i);
	}

	@Override
	protected final boolean onTap(final int index) {
		final OverlayItem item = (OverlayItem) overlayItems.get(index);
		final AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
		builder.setTitle(item.getTitle());
		builder.setMessage(item.getSnippet());
		builder.setPositiveButton(android.R.string.ok, new DismissListener(this));
		builder.show();
		return true;
	}

	public final int size() {
		return this.overlayItems.size();
	}
}
