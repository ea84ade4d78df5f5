/*
 * When the dialog is clicked, starts prime_ChatHeadService with the dialog's typed text as the
 * "extra_msg" extra.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root;

import android.content.Intent;
import android.view.View;

class ChatHeadStartListener implements View.OnClickListener {
    final prime_MyDialog dialog;

    ChatHeadStartListener(prime_MyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String data = dialog.editText.getText().toString();
        // Empty input starts nothing, so this click never sends an empty message.
        if (data.length() > 0) {
            Intent intent = new Intent(dialog, prime_ChatHeadService.class);
            intent.putExtra("extra_msg", data);
            dialog.startService(intent);
        }
    }
}
