// Stand-in for the Baidu map SDK's MapPoi (a map renderer, not rebuilt): the stand-in draws no points of interest,
// so none is ever tapped.
package com.baidu.mapapi.map;

public class MapPoi {
}
