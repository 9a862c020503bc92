/*
 * Map activity that displays a planned itinerary leg by leg. showItinerary decodes each leg's
 * encoded geometry into a polyline overlay, adds a departure marker at each leg's start, grows a
 * shared bounding box over the polyline points, adds the previous/next button panel and zooms to
 * the box. itinerary, legIndex and legOverlays are package-visible so the leg button listeners can
 * move the index and find overlays. updateLegView then rewrites the text panel, the button states
 * and the highlight. onCreate must run first, because the other methods use mapView.
 */
package com.mellerix.mmab.tripplanner;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellerix.mmab.LocationUtils;
import com.mellerix.mmab.R;
import com.mellerix.mmab.model.MetroLine;
import com.mellerix.mmab.model.otp.Plan;
import com.mellerix.mmab.model.otp.Plan.Itinerary;
import com.mellerix.mmab.model.otp.Plan.Leg;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoutingMapActivity extends MapActivity {
	private MapView mapView;
	
	Itinerary itinerary;
	
	int legIndex;
	
	/**
	 * Leg objects map to their polylines. A leg's from address, or a caller-given reference
	 * object, maps to its marker overlay. Each key holds one overlay, and replacing a marker also
	 * removes the old one from the map.
	 */
	HashMap<Object, Overlay> legOverlays = new HashMap<Object, Overlay>();
	
	/**
	 * Starts at the opposite extremes and is only ever widened, never reset, so it keeps every
	 * point added so far.
	 */
	private Rect boundingBox = new Rect(Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);

	/**
	 * Decodes the encoded polyline format. Each value is a run of 5-bit groups stored as
	 * characters offset by 63, low group first, with 0x20 set on every group but the last. A set
	 * low bit marks a negative value stored as ~(v>>1). Latitude and longitude values alternate
	 * and are deltas added to running totals that start at zero.
	 */
	private static List<GeoPoint> decodePolyline(final String encodedPoints) {
		final List<GeoPoint> result = new ArrayList<GeoPoint>();
		
		int index = 0;
		int lat = 0;
		int lng = 0;
		
		try {
	        while (index < encodedPoints.length()) {
	            int b, shift = 0, localResult = 0;
	            do {
	                // For example, '?' is 63 and gives group 0 with no continuation, a delta of 0.
	                // '@' gives 1, whose set low bit makes the delta ~0, which is -1.
	                b = encodedPoints.charAt(index++) - 63;
	                localResult |= (b & 0x1f) << shift;
	                shift += 5;
	            } while (b >= 0x20);
	            final int dlat = ((localResult & 1) != 0 ? ~(localResult >> 1) : (localResult >> 1));
	            lat += dlat;
	
	            shift = 0;
	            localResult = 0;
	            
	            do {
	                b = encodedPoints.charAt(index++) - 63;
	                localResult |= (b & 0x1f) << shift;
	                shift += 5;
	            } while (b >= 0x20);
	            
	            final int dlng = (((localResult & 1) != 0) ? ~(localResult >> 1) : (localResult >> 1));
	            lng += dlng;
	            
	            // Encoded values are in hundred-thousandths of a degree, so multiplying by 10
	            // gives the microdegrees GeoPoint takes: 4550000 becomes 45500000, which is 45.5
	            // degrees.
	            result.add(new GeoPoint(lat * 10, lng * 10));
	        }
		} catch (final Exception ex) {
			// A truncated string throws from charAt; the points completed before that are still
			// returned.
			Log.e("polyline", "Unable to decode polyline", ex);
		}
        
		return result;
		
	}

	/**
	 * Rewrites the leg panel for legs[legIndex]: the header and description depend on the mode,
	 * then come the time range with a rounded duration and the button states. It finishes by
	 * recolouring the polylines.
	 */
	final void updateLegView() {
		final ViewGroup vg = (ViewGroup)this.mapView.getParent();
		final TextView txtLegHeader = (TextView)vg.findViewById(R.id.txtLegHeader);
		final TextView txtLegDescription = (TextView)vg.findViewById(R.id.txtLegDescription);
		final Leg leg = this.itinerary.legs[this.legIndex];
		
		switch (leg.mode) {
			case BUS:
				txtLegHeader.setText("Take bus " + leg.headsign);
				txtLegDescription.setText("Get out at " + leg.to.name);
				txtLegDescription.setVisibility(View.VISIBLE);
				break;
				
			case WALK:
				txtLegHeader.setText("Walk to " + leg.to.name);
				txtLegDescription.setVisibility(View.GONE);
				break;
				
			case SUBWAY:
				// An unparseable route leaves the line number at 0, which is passed to the line
				// name lookup unchanged.
				int lineNumber = 0;
				try {
					lineNumber = Integer.parseInt(leg.route);
				} catch (final NumberFormatException nfe) {
					Log.w(this.getClass().getSimpleName(), "Unknown subway route: " + leg.route);
				}
				
	            txtLegHeader.setText("Take metro " + MetroLine.getLineName(lineNumber) + "\nDirection " + leg.headsign);
	            txtLegDescription.setText("Get out at " + leg.to.name);
	            txtLegDescription.setVisibility(View.VISIBLE);
				break;
				
			default:
				// Other modes leave the header and description showing whatever text they had
				// before.
				Log.w(this.getClass().getSimpleName(), "Unhandled transit type: " + leg.mode.toString());
				break;
		}
		
		final TextView txtLegTiming = (TextView)vg.findViewById(R.id.txtLegTiming);
		final DateFormat format = android.text.format.DateFormat.getTimeFormat(txtLegTiming.getContext());
		final StringBuilder legTiming = new StringBuilder();
		// The duration is divided by 1000 and then by 60, so it is taken as milliseconds. For
		// example, 450000 gives 7.5, which rounds to 8.
		final int durationMinutes = Math.round((leg.duration / 1000f) / 60f);
		legTiming.append(format.format(leg.getStartTime())).append(" - ").append(format.format(leg.getEndTime()))
			.append(" (").append(txtLegTiming.getContext().getResources().getQuantityString(R.plurals.minutes_short, durationMinutes, durationMinutes)).append(')');
		txtLegTiming.setText(legTiming);
		
		final ViewGroup parent = (ViewGroup)mapView.getParent();
		// With 3 legs, index 2 disables Next and index 0 disables Previous.
		parent.findViewById(R.id.btnNext).setEnabled(legIndex < itinerary.legs.length - 1);
		parent.findViewById(R.id.btnPrevious).setEnabled(legIndex > 0);
		
		this.highlightCurrentLeg();
		
	}
	
	/**
	 * Takes a box in microdegrees with top as the larger latitude. Each span is 1.5 times the box
	 * side to leave a margin: a box 20000 high and 40000 wide asks for 30000 of latitude and 60000
	 * of longitude. If either side is zero, as with a single point or a straight north-south or
	 * east-west line, a fixed span pair is used instead. The map then animates to the box's
	 * midpoint.
	 */
	void zoomToBounds(final Rect bbox) {
		// zoom to the bounding box
		int zoom = (int)Math.round((bbox.top - bbox.bottom) * 1.5);
		int hZoom = (int)Math.round((bbox.right - bbox.left) * 1.5);
		if (hZoom == 0 || zoom == 0) {
			hZoom = 3591;
			zoom = 554;
		}
		mapView.getController().zoomToSpan(zoom, hZoom);
		mapView.getController().animateTo(new GeoPoint((bbox.top + bbox.bottom) / 2, (bbox.right + bbox.left) / 2));
	}
	
	/**
	 * Widens the activity's box to include the point: longitude moves left and right, latitude
	 * moves top and bottom.
	 */
	private void expandBoundingBox(final GeoPoint point) {
		if (point.getLongitudeE6() > this.boundingBox.right)
			this.boundingBox.right = point.getLongitudeE6();
		if (point.getLongitudeE6() < this.boundingBox.left)
			this.boundingBox.left = point.getLongitudeE6();
		if (point.getLatitudeE6() > this.boundingBox.top)
			this.boundingBox.top = point.getLatitudeE6();
		if (point.getLatitudeE6() < this.boundingBox.bottom)
			this.boundingBox.bottom = point.getLatitudeE6();
	}
	
	/**
	 * Colours the current leg's polyline blue and every other polyline gray, then invalidates the
	 * map so the new colours appear on the next draw.
	 */
	private void highlightCurrentLeg() {
		// update leg on the map
		final Leg leg = this.itinerary.legs[this.legIndex];
		
		for (final Map.Entry<Object, Overlay> entry : this.legOverlays.entrySet()) {
			if (entry.getValue() instanceof RoutePolylineOverlay) {
				final RoutePolylineOverlay overlay = (RoutePolylineOverlay) entry.getValue();
				if (entry.getKey() == leg) {
					overlay.setLineColor(Color.BLUE);
				} else {
					overlay.setLineColor(Color.GRAY);
				}
			}
		}
		
		mapView.invalidate();
	}

	/**
	 * Expects legIndex to be a valid index into itinerary.legs. All polylines are added in a first
	 * pass, so the markers added later come after them in the overlay list and draw on top.
	 */
	public final void showItinerary(final Itinerary itinerary, final int legIndex) {
		this.itinerary = itinerary;
		this.legIndex = legIndex;
		
		for (final Leg leg : itinerary.legs) {
			// draw the polyline
			final List<GeoPoint> points = decodePolyline(leg.legGeometry.points);
			for (final GeoPoint point : points)
				this.expandBoundingBox(point);
			
			final Overlay polylineOverlay = new RoutePolylineOverlay(points);
			this.mapView.getOverlays().add(polylineOverlay);
			// Keyed by the Leg object itself, so the highlight and the leg listeners find it by
			// identity.
			this.legOverlays.put(leg, polylineOverlay);
			mapView.invalidate();
			
		}
		
		for (final Leg leg : itinerary.legs) {
			// add markers to starting point of each leg
			int markerResId = 0;
			switch (leg.mode) {
				case BUS:
					markerResId = R.drawable.annotation_bus;
					break;
				case SUBWAY:
					markerResId = R.drawable.annotation_subway;
					break;
				default:
					Log.w(this.getClass().getSimpleName(), "Unknown transit type" + leg.mode.toString());
					// unknown modes fall back to the walking marker
				case WALK:
					markerResId = R.drawable.annotation_walk;
					break;
			}
			
			// The leg's from address object is the marker key, so a later leg that shares the same
			// object replaces the earlier marker.
			final Plan.Address from = leg.from;
			final double lat = leg.from.lat;
			final double lon = leg.from.lon;
			final List<Overlay> mapOverlays = mapView.getOverlays();
			
			// remove any marker associated with the leg's starting point
			if (this.legOverlays.containsKey(from)) {
				final Overlay oldOverlay = this.legOverlays.get(from);
				this.legOverlays.remove(from);
				mapOverlays.remove(oldOverlay);
			}
			
			final RouteOverlay itemizedoverlay = new RouteOverlay(this.getResources().getDrawable(markerResId), this);
			// Degrees become microdegrees by multiplying by 1e6 and truncating, so 45.5 becomes
			// 45500000.
			final GeoPoint point = new GeoPoint((int)(lat * 1E6), (int)(lon * 1E6));
			itemizedoverlay.addItem(new OverlayItem(point, this.getString(R.string.departure), ""));
			this.legOverlays.put(from, itemizedoverlay);
			mapOverlays.add(itemizedoverlay);
			mapView.invalidate();
			// Marker points are not added to the box; only polyline points widen it.
			this.zoomToBounds(this.boundingBox);
		}
		
		final ViewGroup vg = (ViewGroup) mapView.getParent();
		// Inflating with the map's parent as root attaches the panel there and returns that
		// parent, so the buttons are found through it.
		final View v = this.getLayoutInflater().inflate(R.layout.segment_map_overlay, vg);
		
		v.findViewById(R.id.btnPrevious).setOnClickListener(new PreviousLegClickListener(this));
		v.findViewById(R.id.btnNext).setOnClickListener(new NextLegClickListener(this));
		
		// Must follow the inflate, because updateLegView looks up the panel's text views and
		// buttons in the map's parent.
		this.updateLegView();
		
		this.zoomToBounds(this.boundingBox);
	}

	/**
	 * Places or replaces the single marker stored under referenceObject; a null address only
	 * removes the existing one. A new marker's point also widens the bounding box, and the map
	 * zooms to include it.
	 */
	public final void showAddressMarker(final Object referenceObject, final Address address, final int markerResId) {
        final List<Overlay> mapOverlays = mapView.getOverlays();
        
        // remove any marker associated with the reference object
		if (this.legOverlays.containsKey(referenceObject)) {
			final Overlay oldOverlay = this.legOverlays.get(referenceObject);
			this.legOverlays.remove(referenceObject);
			mapOverlays.remove(oldOverlay);
		}
		
		if (null != address) {
	        // load drawable
	        final Drawable icon = this.getResources().getDrawable(markerResId);
	        
	        // create overlay
	        final RouteOverlay itemizedoverlay = new RouteOverlay(icon, this);
	        
	        // geo coordinates
	        final GeoPoint point = new GeoPoint((int)(address.getLatitude() * 1E6), (int)(address.getLongitude() * 1E6));
	        
	        // create new overlay item
	        final OverlayItem overlayitem = new OverlayItem(point, this.getString(R.string.departure), LocationUtils.address2String(address));
	        
	        // add overlay item to overlay
	        itemizedoverlay.addItem(overlayitem);
	        
	        // associate overlay with reference object
	        this.legOverlays.put(referenceObject, itemizedoverlay);
	
	        // add overlay to map
	        mapOverlays.add(itemizedoverlay);
	        
	        // force map redraw by invalidating
			this.expandBoundingBox(point);
			this.zoomToBounds(this.boundingBox);
	        mapView.invalidate();
		}
        
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_map_activity);		

        // Every other method here dereferences mapView, so it has to be set in onCreate.
        mapView = (MapView)findViewById(R.id.map);

	}

}
