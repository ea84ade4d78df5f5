/*
 * Hides or shows the head image of prime_MyServiceScreenShot in response to "hideScreenShot" and
 * "showScreenShot" broadcasts; ShowScreenShotTask sends the latter.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_FloatingButtons;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

class ScreenShotVisibilityReceiver extends BroadcastReceiver {
    final prime_MyServiceScreenShot screenShot;

    ScreenShotVisibilityReceiver(prime_MyServiceScreenShot screenShot) {
        this.screenShot = screenShot;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.i("ContentValues", "onReceive: " + action);
        ImageView imageView;
        int visibility;
        if (action.equals("hideScreenShot")) {
            imageView = this.screenShot.headImage;
            // INVISIBLE, so the image keeps its layout space while hidden.
            visibility = View.INVISIBLE;
        } else if (action.equals("showScreenShot")) {
            imageView = this.screenShot.headImage;
            visibility = View.VISIBLE;
        } else {
            // Any other action leaves the image untouched.
            return;
        }
        // One shared call applies whichever image and visibility the branches above chose.
        imageView.setVisibility(visibility);
    }
}
