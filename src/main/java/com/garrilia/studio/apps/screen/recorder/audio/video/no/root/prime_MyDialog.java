/*
 * The two statics are shared by every instance. onStart stores the newest instance and sets
 * isVisible, while onStop clears only isVisible. instance can therefore point at a stopped dialog,
 * and isVisible is the value to test before using it.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

/**
 * Small dialog screen: starts the chat head with the typed text as "extra_msg". isVisible and
 * instance let the chat head touch listeners close it when the head is dropped on the remove
 * target.
 */
public class prime_MyDialog extends Activity {
    public static boolean isVisible = false;
    public static prime_MyDialog instance;
    EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prime_my_dialog);
        editText = (EditText) findViewById(R.id.editText);
        findViewById(R.id.start_bubble).setOnClickListener(new ChatHeadStartListener(this));
        findViewById(R.id.close_dialog).setOnClickListener(new DialogCloseListener(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set on every start, so a newer dialog replaces an older one here.
        instance = this;
        isVisible = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isVisible = false;
    }
}
