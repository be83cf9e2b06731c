/*
 * Applies a cropped image path to the grid slot the user tapped in DriverAuditModule. On message 0
 * with a non-null imagePath, it writes the path into the selectedIndex entry of the license or
 * insurance list, with licenseMode checked first. It then resets and refreshes that grid's
 * adapter; other messages are ignored.
 */
package com.dalrator.sdk.ui.module.suyun;

import android.os.Handler;
import android.os.Message;

class ImageHandler extends Handler {
        final DriverAuditModule module;

        ImageHandler(DriverAuditModule module) {
            this.module = module;
        }

        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    if (module.imagePath != null) {
                        if (module.licenseMode) {
                            ((StringPair) module.licenseItems.get(module.selectedIndex)).value = module.imagePath;

                            module.licenseAdapter.setItems(module.licenseItems);
                            module.licenseAdapter.notifyDataSetChanged();
                        } else if (module.insuranceMode) {
                            ((StringPair) module.insuranceItems.get(module.selectedIndex)).value = module.imagePath;

                            module.insuranceAdapter.setItems(module.insuranceItems);
                            module.insuranceAdapter.notifyDataSetChanged();
                        }
                    }

                    break;
            }
        }
    }
