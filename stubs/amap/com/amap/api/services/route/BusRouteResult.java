/*
 * Stand-in for the AMap (Gaode) Android SDK, written for this project: the SDK and its
 * online services cannot run here. Only the members the app calls.
 */
package com.amap.api.services.route;

/** A result type of the route listener; the app asks for driving routes only. */
public class BusRouteResult {
}
