/*
 * Broadcast receiver that finishes the activity it was built with on any broadcast it gets; the
 * context and intent it receives are never read.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Finishes the main screen on the "closeThisActivity" broadcast (sent when the bubble service ends).
 */
class CloseActivityReceiver extends BroadcastReceiver {
    final prime_MainActivity activity;

    CloseActivityReceiver(prime_MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
