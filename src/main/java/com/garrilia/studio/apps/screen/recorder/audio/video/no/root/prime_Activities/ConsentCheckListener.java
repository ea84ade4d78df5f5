/*
 * Keeps the terms activity's checked flag in step with the consent checkbox and restyles the start
 * button to match; getStartedClicked reads that flag to decide whether to continue.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_Activities;

import android.widget.CompoundButton;
import android.widget.TextView;

import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.R;

// updates the start button's look with the consent state
class ConsentCheckListener implements CompoundButton.OnCheckedChangeListener {
    final TermsAndConditionsActivity activity;

    ConsentCheckListener(final TermsAndConditionsActivity consentCheckActivity) {
        this.activity = consentCheckActivity;
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {


        TextView textView = null;
        this.activity.checked = isChecked;


        // Checked uses custum_background_my_sec with white text; unchecked restores
        // custum_background_my with colorPrimary text, so ticking and unticking toggle cleanly.
        if (this.activity.checked) {
            this.activity.click_start.setBackgroundResource(R.drawable.custum_background_my_sec);
            textView = this.activity.click_start;


            textView.setTextColor(this.activity.getResources().getColor(R.color.white));
        } else {
            this.activity.click_start.setBackgroundResource(R.drawable.custum_background_my);
            textView = this.activity.click_start;



            textView.setTextColor(this.activity.getResources().getColor(R.color.colorPrimary));


        }


    }
}
