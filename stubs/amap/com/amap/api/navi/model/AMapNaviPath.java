/*
 * Stand-in for the AMap (Gaode) Android SDK, written for this project: the SDK and its
 * online services cannot run here. Only the members the app calls.
 */
package com.amap.api.navi.model;

import java.util.List;

public class AMapNaviPath {

	List<AMapNaviStep> steps;

	public AMapNaviPath(List<AMapNaviStep> steps) {
		this.steps = steps;
	}

	public List<AMapNaviStep> getSteps() {
		return steps;
	}
}
