/*
 * Stand-in for the AMap (Gaode) Android SDK, written for this project: the SDK and its
 * online services cannot run here. Only the members the app calls.
 */
package com.amap.api.navi.model;

/** Guidance data of a running navigation; the stand-in runs no guidance. */
public class NaviInfo {
}
