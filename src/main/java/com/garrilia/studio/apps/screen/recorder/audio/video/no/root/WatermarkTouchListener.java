package com.garrilia.studio.apps.screen.recorder.audio.video.no.root;

import android.view.MotionEvent;
import android.view.View;

class WatermarkTouchListener implements View.OnTouchListener {
    final prime_WatermarkService service;

    WatermarkTouchListener(prime_WatermarkService service) {
        this.service = service;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
