/*
 * Fills Google Mobile Ads native ad layouts and starts native ad loading. loadAds builds one
 * AdLoader for the app-install format, the content format or both, and attaches listener objects
 * that receive this helper and the activity. The two populate methods take a loaded ad and its
 * layout view, register each asset view with the ad view, copy the ad's text and images into them,
 * hide what the ad lacks and finally bind the ad to the view.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.ads;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.R;

import java.util.List;

public class NativeAdHelper {

    /**
     * The video controller is fetched first because it gets a lifecycle callback built with this
     * helper and also decides below whether the media view or the image view is used.
     */
    void populateAppInstallAd(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView) {
        VideoController vc = nativeAppInstallAd.getVideoController();

        vc.setVideoLifecycleCallbacks(new InstallAdVideoCallback(this));

        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
        adView.setStoreView(adView.findViewById(R.id.appinstall_store));

        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());

        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());

        // Both views are looked up, but only one is registered; the other is set to GONE so it
        // takes no layout space.
        MediaView mediaView = (MediaView) adView.findViewById(R.id.appinstall_media);
        ImageView mainImageView = (ImageView) adView.findViewById(R.id.appinstall_image);

        // Show the media view for video ads, otherwise the first image.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);

            // Only the first image is shown, if there is one. Any further images are ignored.
            List<NativeAd.Image> images = nativeAppInstallAd.getImages();
            // With an empty list the image view stays registered and its drawable is left
            // untouched.
            if (images.size() > 0)
                mainImageView.setImageDrawable(images.get(0).getDrawable());
        }

        // Missing optional fields are made INVISIBLE rather than GONE, so their space is kept; a
        // present value sets VISIBLE again in case the view was hidden earlier.
        if (nativeAppInstallAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAppInstallAd.getPrice());
        }

        if (nativeAppInstallAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAppInstallAd.getStore());
        }

        if (nativeAppInstallAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAppInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        // Bound last, once every asset view is registered and filled, so the ad is attached to the
        // finished layout.
        adView.setNativeAd(nativeAppInstallAd);

    }

    /**
     * Follows the install-ad pattern without any video handling: the image view is always
     * registered and gets the first image when one exists, and only the logo has a null check.
     */
    void populateContentAd(NativeContentAd nativeContentAd, NativeContentAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));
        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());

        List<NativeAd.Image> images = nativeContentAd.getImages();
        if (images.size() > 0)
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());

        NativeAd.Image logoImage = nativeContentAd.getLogo();

        if (logoImage == null)
            adView.getLogoView().setVisibility(View.INVISIBLE);
        else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeContentAd);
    }

    /**
     * Requests native ads when at least one format flag is true. For example loadAds(activity,
     * true, false) registers only the install listener and its videos start with sound, while
     * loadAds(activity, true, true) registers both listeners and videos start muted, because
     * setStartMuted follows the content flag.
     */
    public void loadAds(Activity context, boolean isLoadInstallAd, boolean isLoadConetentAd) {

        // With both flags false the method returns before any builder or request exists.
        if (!isLoadInstallAd && !isLoadConetentAd)
            return;
        // The ad unit id comes from the adNative string resource.
        AdLoader.Builder builder = new AdLoader.Builder(context, context.getResources().getString(R.string.adNative));

        if (isLoadInstallAd)
            builder.forAppInstallAd(new InstallAdLoadedListener(this, context));
        if (isLoadConetentAd)
            builder.forContentAd(new ContentAdLoadedListener(this, context));

        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(isLoadConetentAd)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);
        // One default AdRequest is sent; the single loader serves whichever formats were
        // registered above, and load results go to the attached ad listener.
        builder.withAdListener(new NativeAdLoadListener(this, context)).build().loadAd(new AdRequest.Builder().build());
    }
}
