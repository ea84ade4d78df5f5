package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A thin wrapper over the cameraPrefsPrime file. Key names are what gets stored, so renaming a key
 * drops the values already saved under it.
 */
public class AppPreferences {

    /**
     * One editor is created in the constructor and reused by every setter.
     */
    SharedPreferences.Editor editor;
    SharedPreferences prefs;

    public AppPreferences(Context context) {
        this.prefs = context.getSharedPreferences("cameraPrefsPrime", Context.MODE_PRIVATE);
        this.editor = this.prefs.edit();
    }

    public void setCountDownTimes(String str) {
        this.editor.putString("CountDownTimes", str);
        // apply() writes to disk in the background. The new value is readable from prefs straight
        // away.
        this.editor.apply();
    }

    public void setBubbleDialog(boolean z) {
        this.editor.putBoolean("bubble_dialog", z);
        this.editor.apply();
    }

    public boolean isBubbleDialog() {
        return this.prefs.getBoolean("bubble_dialog", false);
    }

    public String getCountDownTimes() {
        // Defaults are display strings, such as "3s", "Auto", "8 Mbps", "720p" and "en". Callers
        // get these until a value is saved.
        return this.prefs.getString("CountDownTimes", "3s");
    }

    public void setOrientation(String str) {
        this.editor.putString("Orientation", str);
        this.editor.apply();
    }

    public void setCameraPreview(boolean z) {
        this.editor.putBoolean("cameraPreview", z);
        this.editor.apply();
    }

    public void setQuality(String str) {
        this.editor.putString("quality", str);
        this.editor.apply();
    }

    public void setHomeRecordingButton(boolean z) {
        this.editor.putBoolean("HomeRecordingButton", z);
        this.editor.apply();
    }

    public boolean isHomeRecordingButton() {
        // These flags default to true until set: HomeRecordingButton, huaweiprotect,
        // PauseOnIncomingCall, ScreenOffRecording, ScreenShot and RecordAudio.
        return this.prefs.getBoolean("HomeRecordingButton", true);
    }

    public void setVideoResolution(String str) {
        this.editor.putString("videoResolution", str);
        this.editor.apply();
    }

    public void setHuaweiProtect(boolean z) {
        this.editor.putBoolean("huaweiprotect", z);
        this.editor.apply();
    }

    public boolean isHuaweiProtect() {
        return this.prefs.getBoolean("huaweiprotect", true);
    }

    public String getLanguage() {
        return this.prefs.getString("language", "en");
    }

    public void setPauseOnIncomingCall(boolean z) {
        this.editor.putBoolean("PauseOnIncomingCall", z);
        this.editor.apply();
    }

    public void setPausedTrue(boolean z) {
        this.editor.putBoolean("PausedTrue", z);
        this.editor.apply();
    }

    public boolean isPauseOnIncomingCall() {
        return this.prefs.getBoolean("PauseOnIncomingCall", true);
    }

    public void setPopUp(boolean z) {
        this.editor.putBoolean("PopUp", z);
        this.editor.apply();
    }

    public boolean isPopUp() {
        // These flags default to false until set: PopUp, ShowRecordingButton, cameraPreview,
        // showCountDown, showTouches and bubble_dialog.
        return this.prefs.getBoolean("PopUp", false);
    }

    public void setRecordAudio(boolean z) {
        this.editor.putBoolean("RecordAudio", z);
        this.editor.apply();
    }

    public boolean isScreenOffRecording() {
        return this.prefs.getBoolean("ScreenOffRecording", true);
    }

    public void setScreenOffRecording(boolean z) {
        this.editor.putBoolean("ScreenOffRecording", z);
        this.editor.apply();
    }

    public boolean isShowRecordingButton() {
        return this.prefs.getBoolean("ShowRecordingButton", false);
    }

    public String getOrientation() {
        return this.prefs.getString("Orientation", "Auto");
    }

    public void setShowCountDown(boolean z) {
        this.editor.putBoolean("showCountDown", z);
        this.editor.apply();
    }

    public String getQuality() {
        return this.prefs.getString("quality", "8 Mbps");
    }

    public void setShowTouches(boolean z) {
        this.editor.putBoolean("showTouches", z);
        this.editor.apply();
    }

    public String getVideoResolution() {
        return this.prefs.getString("videoResolution", "720p");
    }

    public void setScreenShot(boolean z) {
        this.editor.putBoolean("ScreenShot", z);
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
