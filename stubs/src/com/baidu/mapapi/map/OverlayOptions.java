// Stand-in for the Baidu map SDK's OverlayOptions (a map renderer, not rebuilt): describes an overlay to add.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

	abstract Overlay newOverlay();
}
