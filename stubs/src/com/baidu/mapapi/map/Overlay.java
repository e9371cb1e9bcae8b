// Stand-in for the Baidu map SDK's Overlay (a map renderer, not rebuilt): what BaiduMap.addOverlay adds and keeps.
package com.baidu.mapapi.map;

public abstract class Overlay {
}
