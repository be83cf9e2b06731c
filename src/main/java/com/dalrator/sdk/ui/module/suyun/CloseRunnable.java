/*
 * Finishes the given CommonUsedRoutesActivity each time it is run.
 */
package com.dalrator.sdk.ui.module.suyun;

class CloseRunnable
      implements Runnable {
    final CommonUsedRoutesActivity activity;

    CloseRunnable(CommonUsedRoutesActivity activity) {
      this.activity = activity;
    }

    public void run() {
      activity.finish();
    }
  }
