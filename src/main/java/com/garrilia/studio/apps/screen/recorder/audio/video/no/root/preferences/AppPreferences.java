/*
 * Stores recorder settings as key-value pairs in the private SharedPreferences file
 * "cameraPrefsPrime". Each setter writes one key through a shared editor and applies it at once;
 * each getter reads the same key with a fixed default, so getters and setters must spell keys
 * identically, case included.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

    /**
     * One editor is created in the constructor and reused by every setter; apply() after each put
     * queues the disk write asynchronously, while the new value is visible to the getters right
     * away.
     */
    SharedPreferences.Editor editor;
    SharedPreferences prefs;

    public AppPreferences(Context context) {
        // This file is separate from "ScreenRecorderPrime", the file TermsAndConditionsActivity
        // uses for its privacy flag, so keys here never mix with that one.
        this.prefs = context.getSharedPreferences("cameraPrefsPrime", Context.MODE_PRIVATE);
        this.editor = this.prefs.edit();
    }

    public void setCountDownTimes(String value) {
        this.editor.putString("CountDownTimes", value);
        this.editor.apply();
    }

    public void setBubbleDialog(boolean enabled) {
        this.editor.putBoolean("bubble_dialog", enabled);
        this.editor.apply();
    }

    public boolean isBubbleDialog() {
        return this.prefs.getBoolean("bubble_dialog", false);
    }

    public String getCountDownTimes() {
        // Returns "3s" until a value is stored; values are free-form strings and nothing here
        // checks their format.
        return this.prefs.getString("CountDownTimes", "3s");
    }

    public void setOrientation(String value) {
        this.editor.putString("Orientation", value);
        this.editor.apply();
    }

    public void setCameraPreview(boolean enabled) {
        this.editor.putBoolean("cameraPreview", enabled);
        this.editor.apply();
    }

    public void setQuality(String value) {
        this.editor.putString("quality", value);
        this.editor.apply();
    }

    public void setHomeRecordingButton(boolean enabled) {
        this.editor.putBoolean("HomeRecordingButton", enabled);
        this.editor.apply();
    }

    public boolean isHomeRecordingButton() {
        // Reads true on a fresh install until setHomeRecordingButton(false) is stored.
        return this.prefs.getBoolean("HomeRecordingButton", true);
    }

    public void setVideoResolution(String value) {
        this.editor.putString("videoResolution", value);
        this.editor.apply();
    }

    public void setHuaweiProtect(boolean enabled) {
        this.editor.putBoolean("huaweiprotect", enabled);
        this.editor.apply();
    }

    public boolean isHuaweiProtect() {
        return this.prefs.getBoolean("huaweiprotect", true);
    }

    public String getLanguage() {
        // This class has no setter for "language", so this returns "en" until a value is stored
        // under that key.
        return this.prefs.getString("language", "en");
    }

    public void setPauseOnIncomingCall(boolean enabled) {
        this.editor.putBoolean("PauseOnIncomingCall", enabled);
        this.editor.apply();
    }

    public void setPausedTrue(boolean enabled) {
        this.editor.putBoolean("PausedTrue", enabled);
        this.editor.apply();
    }

    /**
     * Boolean defaults differ by key: pause on incoming call, screen-off recording, screenshot and
     * record audio read true when unset, while pop-up, camera preview, countdown and touches read
     * false.
     */
    public boolean isPauseOnIncomingCall() {
        return this.prefs.getBoolean("PauseOnIncomingCall", true);
    }

    public void setPopUp(boolean enabled) {
        this.editor.putBoolean("PopUp", enabled);
        this.editor.apply();
    }

    public boolean isPopUp() {
        return this.prefs.getBoolean("PopUp", false);
    }

    public void setRecordAudio(boolean enabled) {
        this.editor.putBoolean("RecordAudio", enabled);
        this.editor.apply();
    }

    public boolean isScreenOffRecording() {
        return this.prefs.getBoolean("ScreenOffRecording", true);
    }

    public void setScreenOffRecording(boolean enabled) {
        this.editor.putBoolean("ScreenOffRecording", enabled);
        this.editor.apply();
    }

    public boolean isShowRecordingButton() {
        return this.prefs.getBoolean("ShowRecordingButton", false);
    }

    public String getOrientation() {
        return this.prefs.getString("Orientation", "Auto");
    }

    public void setShowCountDown(boolean enabled) {
        this.editor.putBoolean("showCountDown", enabled);
        this.editor.apply();
    }

    /**
     * Orientation, quality and resolution read "Auto", "8 Mbps" and "720p" until a choice is
     * saved.
     */
    public String getQuality() {
        return this.prefs.getString("quality", "8 Mbps");
    }

    public void setShowTouches(boolean enabled) {
        this.editor.putBoolean("showTouches", enabled);
        this.editor.apply();
    }

    public String getVideoResolution() {
        return this.prefs.getString("videoResolution", "720p");
    }

    public void setScreenShot(boolean enabled) {
        this.editor.putBoolean("ScreenShot", enabled);
        this.editor.apply();
    }

    public boolean isScreenShot() {
        return this.prefs.getBoolean("ScreenShot", true);
    }

    public boolean isCameraPreview() {
        return this.prefs.getBoolean("cameraPreview", false);
    }

    public boolean isRecordAudio() {
        return this.prefs.getBoolean("RecordAudio", true);
    }

    public boolean isShowCountDown() {
        return this.prefs.getBoolean("showCountDown", false);
    }

    public boolean isShowTouches() {
        return this.prefs.getBoolean("showTouches", false);
    }
}
