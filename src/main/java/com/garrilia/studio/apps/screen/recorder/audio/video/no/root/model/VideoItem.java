/*
 * Immutable holder of a recording's path. getPath and getFilePath return the same string.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.model;

/**
 * One recording in the Recordings list: the absolute path of its file.
 */
public class VideoItem {
    private final String path;

    public VideoItem(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getFilePath() {
        return path;
    }
}
