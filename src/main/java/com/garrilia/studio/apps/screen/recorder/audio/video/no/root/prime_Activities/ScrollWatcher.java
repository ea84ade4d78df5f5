/*
 * Ticks the consent checkbox when the scroll view's content has been scrolled fully into view; it
 * only ever checks, never unchecks.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_Activities;

import android.view.ViewTreeObserver;

// checks the consent box once the policy is scrolled to the end
class ScrollWatcher implements ViewTreeObserver.OnScrollChangedListener {

    final TermsAndConditionsActivity activity;

    ScrollWatcher(final TermsAndConditionsActivity consentCheckActivity) {

        this.activity = consentCheckActivity;
    }

    public void onScrollChanged() {
        // Example: content bottom 3000, viewport height 1000 and scrollY 2000 give 3000 <= 3000,
        // so the box is checked.
        if (this.activity.scrollView.getChildAt(0).getBottom() <= this.activity.scrollView.getHeight() + this.activity.scrollView.getScrollY() ) {
            this.activity.checkBox.setChecked(true);

        }


    }

}
