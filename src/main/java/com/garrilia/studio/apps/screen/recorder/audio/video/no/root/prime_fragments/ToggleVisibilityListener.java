/*
 * Flips the owner's category layout on click, hiding it when shown and showing it otherwise.
 * isShown is also false when an ancestor is hidden, so such a click makes it visible.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments;

import android.view.View;

class ToggleVisibilityListener implements View.OnClickListener {
    ToggleVisibilityListener(PhotoEditFragment owner) { this.owner = owner; }
    private final PhotoEditFragment owner;

    @Override
    public void onClick(View view) { owner.categoryLayout.setVisibility(owner.categoryLayout.isShown() ? View.GONE : View.VISIBLE); }
}
