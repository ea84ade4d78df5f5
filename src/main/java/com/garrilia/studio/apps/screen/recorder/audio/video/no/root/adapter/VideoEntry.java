/*
 * Plain holder for a video's path, name and a selected flag; the flag can be set, but no getter
 * reads it back.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.adapter;

public class VideoEntry {
    String path;
    String name;
    boolean selected;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
