package com.dalrator.sdk.ui.stage.report;

/** Told, on the main thread, whether a report was posted (true when the server took it). */
public interface ReportCallback {
	void onReportSent(boolean success);
}
