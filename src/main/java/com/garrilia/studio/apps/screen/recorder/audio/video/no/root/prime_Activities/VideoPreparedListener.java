/*
 * Starts playback on the activity's VideoView once the media player reports the video prepared.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_Activities;

import android.media.MediaPlayer;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener
{
    final prime_FullTestActivity activity;
     VideoPreparedListener(final prime_FullTestActivity testActivity)
     {
        this.activity=testActivity;
    }
    public void onPrepared(MediaPlayer mp) {
        this.activity.videoView.start();
    }
}
