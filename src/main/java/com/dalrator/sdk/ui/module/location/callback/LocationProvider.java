package com.dalrator.sdk.ui.module.location.callback;

public interface LocationProvider {
	Locator getLocator();
}
