// Stand-in for the Baidu map SDK's BaiduMap (a map renderer, not rebuilt): keeps the map status and the overlays
// that the code hands it, has MapView show the info window, and calls the map click listener when MapView is tapped
// and the marker click listener when a marker is tapped.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {

	public interface OnMapClickListener {
		void onMapClick(LatLng latLng);

		boolean onMapPoiClick(MapPoi mapPoi);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final MapView mapView;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private MapStatus mapStatus = new MapStatus(null);
	private OnMapClickListener onMapClickListener;
	private OnMarkerClickListener onMarkerClickListener;

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	public void setMapStatus(MapStatusUpdate update) {
		mapStatus = update.status;
	}

	public MapStatus getMapStatus() {
		return mapStatus;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		onMapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClickListener = listener;
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.newOverlay();
		overlays.add(overlay);
		return overlay;
	}

	/** The overlays added since the last clear(), in order. */
	public List<Overlay> getOverlays() {
		return Collections.unmodifiableList(overlays);
	}

	public void showInfoWindow(InfoWindow window) {
		mapView.showInfoWindowView(window.view);
	}

	public void hideInfoWindow() {
		mapView.showInfoWindowView(null);
	}

	/** Removes every overlay and the info window. */
	public void clear() {
		overlays.clear();
		hideInfoWindow();
	}

	/** A tap on a marker of this map (the stand-in draws none to tap): what the marker click listener answers. */
	public boolean performMarkerClick(Marker marker) {
		return overlays.contains(marker) && onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker);
	}

	/** A tap on the map away from any marker; with no projection, it lands at the map's centre. */
	void performMapClick() {
		if (onMapClickListener != null) {
			onMapClickListener.onMapClick(mapStatus.target);
		}
	}
}
