/*
 * Finishes the activity referenced by the given FinishCallback each time it runs. The activity
 * field is read at run time, not at construction.
 */
package com.dalrator.sdk.ui.module.suyun;

import com.dalrator.sdk.ui.stage.FinishCallback;

class FinishRunnable
      implements Runnable {
    final FinishCallback callback;

    FinishRunnable(FinishCallback callback) {
      this.callback = callback;
    }

    public void run() {
      callback.activity.finish();
    }
  }
