package com.dalrator.sdk.ui;

import com.dalrator.sdk.ui.stage.page.StagePage;

/**
 * Gives the page class that shows a module: AppConfig2 starts the class of the page it returns.
 * An app can install its own factory with AppConfig2.setStageFactory.
 */
public class StageFactory {

	public StagePage createDefaultPage() {
		return new StagePage();
	}

	/** The page for video modules (type 7): the same page, its module plays the video. */
	public StagePage createAlternatePage() {
		return new StagePage();
	}
}
