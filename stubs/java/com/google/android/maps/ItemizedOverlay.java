/*
 * Stands in for the Google Maps add-on (com.google.android.maps), which no registry serves.
 * A plain stand-in that lets the app's code run: no tiles, no network.
 */
package com.google.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a marker at each item's point and turns a tap on a marker into onTap(index). Subclasses
 * supply the items through size() and createItem() and call populate() after each change.
 */
public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	private final Drawable defaultMarker;
	private final List<Item> items = new ArrayList<Item>();

	/**
	 * The marker's bounds are relative to the item's pixel, e.g. as set by boundCenter().
	 */
	public ItemizedOverlay(final Drawable defaultMarker) {
		this.defaultMarker = defaultMarker;
	}

	/**
	 * Sets the bounds so the drawable, at its intrinsic size, is centred on the point.
	 */
	protected static Drawable boundCenter(final Drawable drawable) {
		final int width = drawable.getIntrinsicWidth();
		final int height = drawable.getIntrinsicHeight();
		drawable.setBounds(-width / 2, -height / 2, width - width / 2, height - height / 2);
		return drawable;
	}

	/**
	 * Re-reads all items from size() and createItem().
	 */
	protected final void populate() {
		this.items.clear();
		final int count = size();
		for (int i = 0; i < count; i++)
			this.items.add(createItem(i));
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	/**
	 * Called when the marker of the populated item at index is tapped; returns whether the tap was
	 * handled.
	 */
	protected boolean onTap(final int index) {
		return false;
	}

	@Override
	public void draw(final Canvas canvas, final MapView mapView, final boolean shadow) {
		final Point pixel = new Point();
		for (final Item item : this.items) {
			mapView.getProjection().toPixels(item.getPoint(), pixel);
			canvas.save();
			canvas.translate(pixel.x, pixel.y);
			this.defaultMarker.draw(canvas);
			canvas.restore();
		}
	}

	@Override
	public boolean onTap(final GeoPoint p, final MapView mapView) {
		final Point tap = mapView.getProjection().toPixels(p, new Point());
		final Point pixel = new Point();
		final Rect bounds = this.defaultMarker.getBounds();
		// Later items draw on top, so they are tried first.
		for (int i = this.items.size() - 1; i >= 0; i--) {
			mapView.getProjection().toPixels(this.items.get(i).getPoint(), pixel);
			if (bounds.contains(tap.x - pixel.x, tap.y - pixel.y))
				return onTap(i);
		}
		return false;
	}
}
