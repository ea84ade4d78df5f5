/*
 * Orders files newest first by last-modified time: a later timestamp compares as smaller, so
 * Arrays.sort places it earlier. Equal times give 0, and non-File arguments fail their cast.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments;

import java.io.File;
import java.util.Comparator;

class FileDateComparator implements Comparator {
    FileDateComparator(VideoListFragment fragment) { this.fragment = fragment; }
    private final VideoListFragment fragment;
    @Override
    public int compare(Object file1, Object file2) {
        if (((File) file1).lastModified() > ((File) file2).lastModified()) { return -1; }
        else if (((File) file1).lastModified() < ((File) file2).lastModified()) { return 1; }
        else { return 0; }
    }
}
