/*
 * Finishes the prime_MyDialog activity when its close view is clicked, closing the whole screen.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root;

import android.view.View;

class DialogCloseListener implements View.OnClickListener {
    final prime_MyDialog dialog;

    DialogCloseListener(prime_MyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.finish();
    }
}
