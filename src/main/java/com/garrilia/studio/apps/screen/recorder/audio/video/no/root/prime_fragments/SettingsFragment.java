/*
 * Settings screen for the recorder. onCreateView finds every control, loads an AppPreferences into
 * settings and shows the stored values on the switches and labels. Only after that does it attach
 * the listener objects, each of which holds this fragment and reads its fields. Tapping a row
 * opens a choice dialog, which checks the stored option and gives each radio button its own
 * listener. Permission answers arrive in onRequestPermissionsResult: code 3 completes the audio
 * request and code 1 starts the screenshot service. onResume re-reads whether that service is
 * running, because its switch mirrors the service and not a stored setting.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.R;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.preferences.AppPreferences;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_FloatingButtons.prime_MyServiceScreenShot;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_utility.FileUriProvider;

import java.io.File;
import java.util.ArrayList;

/**
 * Fields are package-private, and the listener classes in this package read them directly, for
 * example fragment.settings. Every view field is null until onCreateView assigns it.
 */
public class SettingsFragment extends Fragment {

    /**
     * Assigned in onCreateView and replaced by a new AppPreferences at the start of each choice
     * dialog, so listeners see whichever instance was created last.
     */
    AppPreferences settings;
    SwitchButton watermarkSwitch;
    SwitchButton audioSwitch;
    SwitchButton countDownSwitch;
    SwitchButton showTouchesSwitch;
    TextView videoResolutionText;
    TextView videoQualityText;
    TextView videoOrientationText;
    TextView countDownText;
    TextView languageText;
    LinearLayout resolutionLayout;
    LinearLayout qualityLayout;
    LinearLayout orientationLayout;
    LinearLayout countDownLayout;
    LinearLayout languageLayout;
    TextView shareText;
    TextView rateUsText;
    TextView privacyPolicyText;

    /**
     * Unlike the other switches, screenShotSwitch shows whether the screenshot service is running
     * and not a stored flag; onResume refreshes it.
     */
    SwitchButton screenShotSwitch;
    SwitchButton hideRecordingSwitch;
    SwitchButton popUpSwitch;
    SwitchButton hideOnHomepageSwitch;
    SwitchButton screenOffRecordingSwitch;
    SwitchButton incomingCallsPauseSwitch;


    /**
     * Walks the system's list of running services, with Integer.MAX_VALUE as the limit so none are
     * cut off. It returns true at the first entry whose component class name equals the fully
     * qualified name of serviceClass, and false if none match. From Android 8.0 on,
     * getRunningServices reports only the caller's own services, which still covers a service of
     * this app.
     */
    final boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the countdown layout with only its close button wired; the radio buttons in that
     * layout get no listeners here. setCancelable(false) blocks Back and outside touches, so the
     * dialog stays up until something calls dismiss.
     */
    final void showCountdownInfoDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.prime_alert_video_countdown);
        settings = new AppPreferences(getActivity());
        Button close = (Button) dialog.findViewById(R.id.close);
        close.setOnClickListener(new CloseDialogListener(this, dialog));
        dialog.show();
    }

    /**
     * Opens the countdown choice dialog with the stored option checked. The switch compares exact,
     * case-sensitive strings: a stored "5s" checks fiveSeconds, but "5S" or any value outside the
     * four cases leaves every button unchecked. Each button then gets its own listener that holds
     * this fragment and the dialog.
     */
    final void showCountdownDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable, so Back and touches outside the dialog do not close it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.prime_alert_video_countdown);
        settings = new AppPreferences(getActivity());

        Button close = (Button) dialog.findViewById(R.id.close);
        close.setOnClickListener(new DismissDialogListener(this, dialog));

        RadioButton noneRadioButton = (RadioButton) dialog.findViewById(R.id.radio_no);
        RadioButton threeSeconds = (RadioButton) dialog.findViewById(R.id.radio_3s);
        RadioButton fiveSeconds = (RadioButton) dialog.findViewById(R.id.radio_5s);
        RadioButton tenSeconds = (RadioButton) dialog.findViewById(R.id.radio_10s);

        switch (settings.getCountDownTimes()) {
            case "No":
                noneRadioButton.setChecked(true);
                break;
            case "3s":
                threeSeconds.setChecked(true);
                break;
            case "5s":
                fiveSeconds.setChecked(true);
                break;
            case "10s":
                tenSeconds.setChecked(true);
                break;
        }

        noneRadioButton.setOnClickListener(new NoDelayOptionListener(this, dialog));
        threeSeconds.setOnClickListener(new Delay3sOptionListener(this, dialog));
        fiveSeconds.setOnClickListener(new Delay5sOptionListener(this, dialog));
        tenSeconds.setOnClickListener(new Delay10sOptionListener(this, dialog));

        dialog.show();
    }

    /**
     * Orientation dialog; unlike the countdown dialogs, it can be cancelled with Back or an
     * outside touch. A stored "Auto", "Portrait" or "Landscape" checks the matching button, and
     * any other value checks none.
     */
    final void showOrientationDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.prime_alert_video_orientation);
        settings = new AppPreferences(getActivity());


        Button close = (Button) dialog.findViewById(R.id.close);
        close.setOnClickListener(new OrientationCloseListener(this, dialog));

        RadioButton auto = (RadioButton) dialog.findViewById(R.id.radio_auto);
        RadioButton landscape = (RadioButton) dialog.findViewById(R.id.radio_landscape);
        RadioButton portrait = (RadioButton) dialog.findViewById(R.id.radio_portrait);

        switch (settings.getOrientation()) {
            case "Auto":
                auto.setChecked(true);
                break;
            case "Portrait":
                portrait.setChecked(true);
                break;
            case "Landscape":
                landscape.setChecked(true);
                break;
        }
        auto.setOnClickListener(new AutoOrientationListener(this, dialog));
        landscape.setOnClickListener(new LandscapeListener(this, dialog));
        // Only the portrait listener receives videoOrientationText in addition to the fragment and
        // the dialog.
        portrait.setOnClickListener(new PortraitOptionListener(this, dialog, videoOrientationText));
        dialog.show();
    }

    /**
     * Quality dialog with six options. Labels must match exactly, including the space: a stored "8
     * Mbps" checks eightMbps, but "8Mbps" matches no case and leaves all six unchecked.
     */
    final void showQualityDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.prime_alert_video_quality);

        settings = new AppPreferences(getActivity());

        Button close = (Button) dialog.findViewById(R.id.close);
        close.setOnClickListener(new QualityCloseListener(this, dialog));

        RadioButton autoRadioButton = (RadioButton) dialog.findViewById(R.id.radio_auto);
        RadioButton twelveMbps = (RadioButton) dialog.findViewById(R.id.radio_12mbps);
        RadioButton eightMbps = (RadioButton) dialog.findViewById(R.id.radio_8mbps);
        RadioButton fiveMbps = (RadioButton) dialog.findViewById(R.id.radio_5mbps);
        RadioButton fourMbps = (RadioButton) dialog.findViewById(R.id.radio_4mbps);
        RadioButton threeMbps = (RadioButton) dialog.findViewById(R.id.radio_3mbps);

        switch (settings.getQuality()) {
            case "Auto":
                autoRadioButton.setChecked(true);
                break;
            case "12 Mbps":
                twelveMbps.setChecked(true);
                break;
            case "8 Mbps":
                eightMbps.setChecked(true);
                break;
            case "5 Mbps":
                fiveMbps.setChecked(true);
                break;
            case "4 Mbps":
                fourMbps.setChecked(true);
                break;
            case "3 Mbps":
                threeMbps.setChecked(true);
                break;
        }
        autoRadioButton.setOnClickListener(new BitrateAutoListener(this, dialog));
        twelveMbps.setOnClickListener(new Bitrate12Listener(this, dialog));
        eightMbps.setOnClickListener(new Bitrate8Listener(this, dialog));
        fiveMbps.setOnClickListener(new Bitrate5Listener(this, dialog));
        fourMbps.setOnClickListener(new Bitrate4Listener(this, dialog));
        threeMbps.setOnClickListener(new Bitrate3Listener(this, dialog));
        dialog.show();
    }

    /**
     * Resolution dialog. It checks one of six buttons from the stored label; for example "720p"
     * checks sevenTwentyP, and an unknown label checks none. Each button then gets its own
     * listener with this fragment and the dialog.
     */
    final void showResolutionDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.prime_alert_video_resolution);

        settings = new AppPreferences(getActivity());

        Button close = (Button) dialog.findViewById(R.id.close);
        close.setOnClickListener(new HideDialogListener(this, dialog));

        RadioButton oneTwoEightyP = (RadioButton) dialog.findViewById(R.id.radio_1080p);
        RadioButton sevenTwentyP = (RadioButton) dialog.findViewById(R.id.radio_720p);
        RadioButton fiveFourtyP = (RadioButton) dialog.findViewById(R.id.radio_540p);
        RadioButton fourEightyP = (RadioButton) dialog.findViewById(R.id.radio_480p);
        RadioButton threeSixtyP = (RadioButton) dialog.findViewById(R.id.radio_360p);
        RadioButton twoFourtyP = (RadioButton) dialog.findViewById(R.id.radio_240p);

        switch (settings.getVideoResolution()) {
            case "1080p":
                oneTwoEightyP.setChecked(true);
                break;
            case "720p":
                sevenTwentyP.setChecked(true);
                break;
            case "540p":
                fiveFourtyP.setChecked(true);
                break;
            case "480p":
                fourEightyP.setChecked(true);
                break;
            case "360p":
                threeSixtyP.setChecked(true);
                break;
            case "240p":
                twoFourtyP.setChecked(true);
                break;
        }

        oneTwoEightyP.setOnClickListener(new Resolution1080Listener(this, dialog));
        sevenTwentyP.setOnClickListener(new Resolution720Listener(this, dialog));
        fiveFourtyP.setOnClickListener(new Resolution540Listener(this, dialog));
        fourEightyP.setOnClickListener(new Resolution480Listener(this, dialog));
        threeSixtyP.setOnClickListener(new Resolution360Listener(this, dialog));
        twoFourtyP.setOnClickListener(new Resolution240Listener(this, dialog));

        dialog.show();
    }

    /**
     * Builds an AlertDialog around the privacy layout and starts a background thread that runs
     * PrivacyTextLoader with a fresh StringBuilder and the target TextView. The thread starts
     * before the dialog is created, so the dialog can appear before or after the text is filled
     * in.
     */
    final void showPrivacyDialog() {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = this.getLayoutInflater();
        // With a null root, the inflater drops the layout_ attributes of the layout's root
        // element, and the dialog decides that view's size.
        final View dialogView = inflater.inflate(R.layout.prime_privacyialog, null);
        dialogBuilder.setView(dialogView);

        TextView privacyData = (TextView) dialogView.findViewById(R.id.privacyData);
        StringBuilder builder = new StringBuilder();
        new Thread(new PrivacyTextLoader(this, builder, privacyData)).start();


        AlertDialog alertDialog = null;
        try {
            alertDialog = dialogBuilder.create();
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView close = (TextView) dialogView.findViewById(R.id.privacyButton);
        // A dialog just returned by create is not showing yet, so this check normally falls
        // through to show.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        } else {
            alertDialog.show();
        }

        // The listener is attached after show; that still works because dialogView is the same
        // view the dialog displays.
        close.setOnClickListener(new DismissAlertListener(this, alertDialog));


    }

    /**
     * Returns true below Android 6.0, where RECORD_AUDIO is granted at install, and also when the
     * permission is already granted. Otherwise it requests the permission with code 3, unchecks
     * the audio switch and returns false. The user's answer arrives later in
     * onRequestPermissionsResult, which rechecks the switch on a grant.
     */
    protected boolean checkAudioPermission() {
        boolean permissionStatus = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity().getApplicationContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 3);
                permissionStatus = false;
                audioSwitch.setCheckedImmediately(false);
            }
        }

        return permissionStatus;
    }

    /**
     * Shares the installed APK. publicSourceDir gives the APK's path, FileUriProvider turns that
     * file into a Uri for this intent, and the single Uri goes into an EXTRA_STREAM list, as
     * ACTION_SEND_MULTIPLE expects. If any step throws, for example the package lookup or the
     * activity start, the error is printed and no chooser appears.
     */
    public void shareApp() {
        try {
            PackageManager packageManager = getActivity().getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getActivity().getPackageName(), 0);
            File apkFile = new File(applicationInfo.publicSourceDir);
            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("application/*");
            ArrayList<Uri> uris = new ArrayList<>();
            uris.add(FileUriProvider.getUriForFile(getActivity(), apkFile, intent));
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            // A null title makes the chooser use the system's default heading.
            startActivity(Intent.createChooser(intent, null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only on a cancelled result for request code 200, by storing showTouches as true; every
     * other code or result is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200 && resultCode == Activity.RESULT_CANCELED) {
            settings.setShowTouches(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null root is used because the fragment manager attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.prime_settings_pre1, null);

        privacyPolicyText = (TextView) rootView.findViewById(R.id.tv_privacy_policy);
        shareText = (TextView) rootView.findViewById(R.id.tv_share);
        rateUsText = (TextView) rootView.findViewById(R.id.rate_us_tv);

        languageLayout = (LinearLayout) rootView.findViewById(R.id.layout_language);
        countDownLayout = (LinearLayout) rootView.findViewById(R.id.layout_countDown);
        orientationLayout = (LinearLayout) rootView.findViewById(R.id.layout_orientation);
        qualityLayout = (LinearLayout) rootView.findViewById(R.id.layout_quality);
        resolutionLayout = (LinearLayout) rootView.findViewById(R.id.layout_resolution);

        audioSwitch = (SwitchButton) rootView.findViewById(R.id.audioswitch);
        videoResolutionText = (TextView) rootView.findViewById(R.id.video_resolution_tv);
        countDownText = (TextView) rootView.findViewById(R.id.count_down_tv);
        videoOrientationText = (TextView) rootView.findViewById(R.id.video_orientation_tv);
        videoQualityText = (TextView) rootView.findViewById(R.id.video_quality_tv);
        languageText = (TextView) rootView.findViewById(R.id.tv_language);
        countDownSwitch = (SwitchButton) rootView.findViewById(R.id.countswitch);
        showTouchesSwitch = (SwitchButton) rootView.findViewById(R.id.show_touches_switch);
        hideRecordingSwitch = (SwitchButton) rootView.findViewById(R.id.hide_recording_btn_switch);
        popUpSwitch = (SwitchButton) rootView.findViewById(R.id.pop_up_switch);
        screenOffRecordingSwitch = (SwitchButton) rootView.findViewById(R.id.screen_off_recording_switch);
        incomingCallsPauseSwitch = (SwitchButton) rootView.findViewById(R.id.incomingCalls_pause_switch);
        screenShotSwitch = (SwitchButton) rootView.findViewById(R.id.screen_shot_switch);
        watermarkSwitch = (SwitchButton) rootView.findViewById(R.id.watermark_switch);
        hideOnHomepageSwitch = (SwitchButton) rootView.findViewById(R.id.hide_btn_onHomepage_switch);

        // Must exist before the switches are set, because every initial value below is read from
        // it.
        settings = new AppPreferences(getActivity());

        // Initial states are applied before any listener is attached, so none of these calls can
        // trigger a listener's write back to settings.
        countDownSwitch.setCheckedImmediately(settings.isShowCountDown());
        audioSwitch.setCheckedImmediately(settings.isRecordAudio());
        showTouchesSwitch.setCheckedImmediately(settings.isShowTouches());
        hideRecordingSwitch.setCheckedImmediately(settings.isBubbleDialog());
        popUpSwitch.setCheckedImmediately(settings.isPopUp());
        hideOnHomepageSwitch.setCheckedImmediately(settings.isHomeRecordingButton());
        screenOffRecordingSwitch.setCheckedImmediately(settings.isScreenOffRecording());
        incomingCallsPauseSwitch.setCheckedImmediately(settings.isPauseOnIncomingCall());
        // Reflects whether the screenshot service is running right now, not a stored flag.
        screenShotSwitch.setCheckedImmediately(isServiceRunning(prime_MyServiceScreenShot.class));

        watermarkSwitch.setCheckedImmediately(settings.isScreenShot());

        // The labels show the raw stored strings, the same strings the choice dialogs match
        // against.
        videoResolutionText.setText(settings.getVideoResolution());
        videoQualityText.setText(settings.getQuality());
        videoOrientationText.setText(settings.getOrientation());
        countDownText.setText(settings.getCountDownTimes());
        languageText.setText(settings.getLanguage());

        resolutionLayout.setOnClickListener(new ResolutionClickListener(this));
        languageLayout.setOnClickListener(new CountdownInfoListener(this));
        countDownLayout.setOnClickListener(new CountdownClickListener(this));
        qualityLayout.setOnClickListener(new QualityClickListener(this));
        orientationLayout.setOnClickListener(new OrientationClickListener(this));

        // Each listener receives this fragment and reaches settings and the views through its
        // fields, so all of them must already be assigned, as they are above.
        hideRecordingSwitch.setOnCheckedChangeListener(new RecordingVisibilityListener(this));
        popUpSwitch.setOnCheckedChangeListener(new PopUpSwitchListener(this));
        hideOnHomepageSwitch.setOnCheckedChangeListener(new HideOnHomepageSwitchListener(this));
        screenOffRecordingSwitch.setOnCheckedChangeListener(new ScreenOffRecordingSwitchListener(this));
        incomingCallsPauseSwitch.setOnCheckedChangeListener(new IncomingCallPauseListener(this));
        rateUsText.setOnClickListener(new RateUsListener(this));
        screenShotSwitch.setOnCheckedChangeListener(new ScreenshotToggleListener(this));
        shareText.setOnClickListener(new ShareAppListener(this));
        watermarkSwitch.setOnCheckedChangeListener(new WatermarkToggleListener(this));


        audioSwitch.setOnCheckedChangeListener(new RecordAudioSwitchListener(this));
        showTouchesSwitch.setOnCheckedChangeListener(new ShowTouchesSwitchListener(this));
        countDownSwitch.setOnCheckedChangeListener(new CountDownSwitchListener(this));
        privacyPolicyText.setOnClickListener(new PrivacyClickListener(this));
        return rootView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 3 matches checkAudioPermission. On a grant, the choice is stored and the switch is
        // rechecked. On a denial or an empty result (an interrupted request) nothing changes, and
        // the switch stays off as checkAudioPermission left it.
        if (requestCode == 3) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                settings.setRecordAudio(true);
                audioSwitch.setCheckedImmediately(true);
            }
        }

        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The service is started through the application context and not through the
                // fragment's activity.
                getActivity().getApplicationContext().startService(new Intent(getActivity(), prime_MyServiceScreenShot.class));
            }
        }
    }

    @Override
    public void onResume() {
        // Runs each time the screen returns, because the service can start or stop while this
        // fragment is not in front. The null check skips the refresh if onCreateView has not yet
        // assigned the switch.
        if (screenShotSwitch != null) {
            screenShotSwitch.setCheckedImmediately(isServiceRunning(prime_MyServiceScreenShot.class));
        }
        super.onResume();
    }
}
