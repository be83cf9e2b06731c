/*
 * Slide state listener that shows the owner's slide indicator when sliding starts and hides it,
 * passing false, when sliding ends.
 */
package com.dalrator.sdk.ui.module;

class ContactSlideCallback implements SlideViewModule.SlideStateListener {
    final ContactModule owner;

    ContactSlideCallback(ContactModule module) {
        owner = module;
    }

    @Override
    public void onSlideEnd() {
        owner.hideSlideIndicator(false);
    }

    @Override
    public void onSlideStart() {
        owner.showSlideIndicator();
    }
}
