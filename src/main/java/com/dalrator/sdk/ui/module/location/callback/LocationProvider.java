/*
 * Declares a single accessor through which an implementer exposes a LocationHelper.
 */
package com.dalrator.sdk.ui.module.location.callback;

import com.dalrator.sdk.ui.module.location.util.LocationHelper;

public interface LocationProvider {
	LocationHelper getLocator();
}
