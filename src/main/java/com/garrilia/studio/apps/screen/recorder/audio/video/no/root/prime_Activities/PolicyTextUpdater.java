package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_Activities;

import android.text.Html;

// shows the loaded policy text on the main thread
class PolicyTextUpdater implements Runnable {
    final PolicyLoader loader;

    PolicyTextUpdater(final PolicyLoader policyLoader) {

        this.loader = policyLoader;
    }

    public void run() {
        // Views must be touched on the main thread. The text is trimmed and then parsed as HTML.
        this.loader.activity.tv_det.setText(Html.fromHtml(this.loader.activity.stringBuilder.toString().trim()));

    }

}
