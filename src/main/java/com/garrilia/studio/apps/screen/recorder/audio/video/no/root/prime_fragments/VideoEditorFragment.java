/*
 * Lets the user pick an image or a video through a system chooser and sends a picked image to the
 * crop screen. The pick button's PermissionPickListener either calls pickImage or requests storage
 * permission. onRequestPermissionsResult then opens the matching picker once permission is
 * granted. Each chooser result comes back to onActivityResult under its request code, 100 for
 * images and 554 for videos. There, getPathFromUri turns the returned URI into a file path. An
 * existing image file is passed to prime_CropActivity as the path extra, while a picked video is
 * only checked.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.R;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.ads.NativeAdHelper;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_CropActivity;

import java.io.File;

public class VideoEditorFragment extends Fragment {

    /**
     * Builds two pick intents: a generic GET_CONTENT for any video and the myfiles PICK_DATA
     * action. Both are limited to single selection.
     */
    private void pickVideo() {
        Intent intent =
                new Intent("android.intent.action.GET_CONTENT");
        intent.setType("video/*");
        intent.addCategory("android.intent.category.OPENABLE");
        intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", false);
        Intent myfilesIntent = new Intent("com.sec.android.app.myfiles.PICK_DATA");
        myfilesIntent.putExtra("CONTENT_TYPE", "video/*");
        myfilesIntent.addCategory("android.intent.category.DEFAULT");
        myfilesIntent.putExtra("android.intent.extra.ALLOW_MULTIPLE", false);

        Intent chooser;
        // prefer the Samsung file manager when it is installed
        if (this.getActivity().getPackageManager().resolveActivity(myfilesIntent, 0) != null) {
            chooser = Intent.createChooser(myfilesIntent, "Open file");
            // The generic intent is added as an extra chooser entry, so it stays available when
            // the myfiles intent is the base target.
            chooser.putExtra("android.intent.extra.INITIAL_INTENTS", new Intent[]{intent});
        } else {
            chooser = Intent.createChooser(intent, "Open file");
        }

        try {
            // Request code 554 routes the result to the video branch of onActivityResult.
            startActivityForResult(chooser, 554);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getActivity(), "No suitable File Manager was found.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Resolves a URI to a file path by reading the first row's _data column. When the resolver
     * returns no cursor, the URI's own path is used instead, so a URI whose path is /sdcard/a.mp4
     * yields /sdcard/a.mp4.
     */
    private String getPathFromUri(Uri videoUri) {
        String videoPath = "";
        Cursor cursor = getContext().getContentResolver().query(videoUri, null, null, null, null);
        if (cursor == null) {
            videoPath = videoUri.getPath();
        } else {
            // Only the first row of the query is read. The cursor is closed even when the row or
            // the column is missing.
            try {
                cursor.moveToFirst();
                videoPath = cursor.getString(cursor.getColumnIndex("_data"));
            } finally {
                cursor.close();
            }
        }

        return videoPath;
    }

    /**
     * Uses the same chooser setup as pickVideo but for images, and without the single-selection
     * extra on the myfiles intent. It is package-private so that PermissionPickListener can call
     * it. Its result returns under code 100.
     */
    final void pickImage() {
        Intent intent =
                new Intent("android.intent.action.GET_CONTENT");
        intent.setType("image/*");
        intent.addCategory("android.intent.category.OPENABLE");
        intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", false);
        Intent myfilesIntent = new Intent("com.sec.android.app.myfiles.PICK_DATA");
        myfilesIntent.putExtra("CONTENT_TYPE", "image/*");
        myfilesIntent.addCategory("android.intent.category.DEFAULT");
        Intent chooser = null;
        if (this.getActivity().getPackageManager().resolveActivity(myfilesIntent, 0) != null) {
            chooser = Intent.createChooser(myfilesIntent, "Open file");
            chooser.putExtra("android.intent.extra.INITIAL_INTENTS", new Intent[]{intent});
        } else {
            chooser = Intent.createChooser(intent, "Open file");
        }
        try {
            startActivityForResult(chooser, 100);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getActivity(), "No suitable File Manager was found.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Both branches ignore cancelled results and null data. Any failure while resolving the path
     * or opening the next screen is printed and shown to the user as a toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        File thisFile;
        Uri uri;
        switch (requestCode) {
            case 100:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    uri = data.getData();
                    try {
                        thisFile = new File(getPathFromUri(uri));

                        // A path that does not point at an existing file, such as one resolved to
                        // an empty string, is dropped without any message.
                        if (thisFile.exists()) {
                            startActivity(new Intent(getActivity(), prime_CropActivity.class).putExtra("path", thisFile.getAbsolutePath()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "Sorry an issue occurred, try again", Toast.LENGTH_SHORT).show();
                    }
                }
                // Called after the handling so the fragment's default result processing still
                // runs.
                super.onActivityResult(requestCode, resultCode, data);
                break;
            case 554:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    try {
                        uri = data.getData();
                        thisFile = new File(getPathFromUri(uri));
                        if (thisFile.exists()) {
                            // a picked video is only checked for existence
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "Sorry an issue occurred, try again", Toast.LENGTH_SHORT).show();
                    }
                }
                // falls through to the default handling
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.prime_layout_video_editor, null);
        // Runs on every view creation, so recreating the view loads the ads again.
        new NativeAdHelper().loadAds(getActivity(), true, false);

        ImageView pickButton = (ImageView) v.findViewById(R.id.edit_image_button);
        pickButton.setOnClickListener(new PermissionPickListener(this));

        return v;
    }

    /**
     * Code 2 comes from PermissionPickListener and reopens the image picker; code 1 opens the
     * video picker. A denial, or an empty result when the request is interrupted, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // Only the first permission in the request is checked.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickVideo();
                }
                break;

            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickImage();
                }
                break;

            default:
                break;
        }
    }
}
