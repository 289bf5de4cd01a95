/*
 * Chooses and drives ad networks for one screen from string settings saved in SharedPref. The
 * constructor reads the settings once, prepares an interstitial through LoadIntersitial, then adds
 * a banner to the given layout through setBannersAds; callers later show ads with
 * ShowInterstitiads, SetSlider and ShowExitAds. Each method compares its setting with fixed names
 * such as "Admob" or "StartApp", and a value matching none of them does nothing. Activitynumber 2
 * makes both the banner and interstitial paths use their second setting instead of the first.
 */
package Utilties;

import Views.FButton;

import jallania.AsynctaskDownloadVideo;
import jallania.IntersitialPictureAdsActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.appbrain.AppBrain;
import com.appbrain.AppBrainBanner;
import com.example.joseph27.newmodel.IntersitialAdsActivity;
import com.example.joseph27.newmodel.SplashActivity;
import com.example.joseph27.newmodel.UILApplication;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.banner.Banner;

import java.io.File;
import java.io.IOException;

import sad.wallpaper.R;

public class AdsSettings {
    Activity activity;
    int Activitynumber;
    LinearLayout layout;
    /**
     * Static, so every instance shares it and each constructor overwrites it with the saved
     * VideoURL.
     */
    static private String VIDEO_URL   ;
    /**
     * Set only in the StartApp branches of setBannersAds and LoadIntersitial; otherwise it stays
     * null.
     */
    StartAppAd startAppAd;
    /**
     * Set by LoadAdmobIntersitital; each call replaces it with a new ad object.
     */
    InterstitialAd interstitial;
    Boolean Interstitial_schuffle;
    Boolean Banner_shuffle;
    /**
     * Counter for the text banner's alternation; an odd value shows textbanner2, an even one
     * textbanner1.
     */
    int bannerTick = 1;
    AdsSettings adsSettings;
    String SliderSettings;
    SharedPref pref;

    String
            BannersAdsSetting,
            Interstitial2Setting,
            Admobintersitial,
            InterstitialSetting,
            SliderSetting,
            BannersAdsSetting2,
            textbanner1,
            textbanner2,
            DownloadButtonLink,
            Imageurl;


    ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Reads the settings at construction, so preference changes made afterwards are not seen by
     * this instance. The interstitial is prepared before the banner is added.
     */
    public AdsSettings(final Activity activity, int Activitynumber, LinearLayout layout) throws IOException {
        this.activity = activity;
        this.Activitynumber = Activitynumber;
        this.layout = layout;

        pref = new SharedPref(activity);
        BannersAdsSetting = pref.loadSavedStringPreferences("BannersAdsSetting");
        Interstitial2Setting = pref.loadSavedStringPreferences("Interstitial2Setting");
        Admobintersitial = pref.loadSavedStringPreferences("Admobintersitial");
        InterstitialSetting = pref.loadSavedStringPreferences("InterstitialSetting");
        SliderSetting = pref.loadSavedStringPreferences("SliderSetting");
        BannersAdsSetting2 = pref.loadSavedStringPreferences("BannersAdsSetting2");
        textbanner1 = pref.loadSavedStringPreferences("textbanner1");
        textbanner2 = pref.loadSavedStringPreferences("textbanner2");
        DownloadButtonLink = pref.loadSavedStringPreferences("DownloadButtonLink");
        Imageurl = pref.loadSavedStringPreferences("IntersitialImageURL");
        VIDEO_URL = pref.loadSavedStringPreferences("VideoURL");

        LoadIntersitial();
        setBannersAds();

    }


    public void setBannersAds() throws IOException {
        // Overwrites the field itself, so the second banner setting stays in place for the rest of
        // this instance's life.
        if (Activitynumber == 2) {
            BannersAdsSetting = BannersAdsSetting2;
        }
        if (BannersAdsSetting.equals("Admob")) {
            LoadAdmobBanner();
        } else if (BannersAdsSetting.equals("StartApp")) {
            LoadStartappBanners();
            StartAppSDK.init(activity, pref.loadSavedStringPreferences("StartApp_acc_id"), pref.loadSavedStringPreferences("StartApp_app_id"), true);
            startAppAd = new StartAppAd(activity);
        } else if (BannersAdsSetting.equals("AppBrain")) {
            LoadAppbrainBanners();
        } else if (BannersAdsSetting.equals("LoadNativeImageBanners")) {
            LoadNativeImageBanners();

        } else if (BannersAdsSetting.equals("LoadNativeTextBanners")) {
            LoadNativeTextBanners();

        }
    }

    public void LoadIntersitial() {
        // Like setBannersAds, replaces the first interstitial setting with the second one for
        // screen 2.
        if (Activitynumber == 2) {
            InterstitialSetting = Interstitial2Setting;
        }
        if (InterstitialSetting.equals("StartApp")) {
            StartAppSDK.init(activity, pref.loadSavedStringPreferences("StartApp_acc_id"), pref.loadSavedStringPreferences("StartApp_app_id"), true);
            startAppAd = new StartAppAd(activity);
            loadStartAppIntersitital();

        } else if (InterstitialSetting.equals("Admob")) {
            LoadAdmobIntersitital();
        } else if (InterstitialSetting.equals("AppBrain")) {
            // Only initializes the SDK; ShowInterstitiads has no AppBrain case, so an AppBrain
            // interstitial appears only through ShowExitAds.
            AppBrain.initApp(activity);
        } else if (InterstitialSetting.equals("NativeVideo")) {
            LoadNativeVideo();
        } else if (InterstitialSetting.equals("NativePicture")) {
            LoadNativeImage();
        } else if (InterstitialSetting.equals("Both")) {
            // ShowInterstitiads then needs both the StartAppAd object and the AdMob interstitial.
            StartAppSDK.init(activity, pref.loadSavedStringPreferences("StartApp_acc_id"), pref.loadSavedStringPreferences("StartApp_app_id"), true);
            startAppAd = new StartAppAd(activity);
            LoadAdmobIntersitital();
        }

    }

    public void LoadNativeVideo() {
        // The cache file name is the URL's hashCode in decimal, so the same URL always maps to the
        // same file; a hash of -42 would give -42.mp4 under UILApplication.RootDir.
        String filename = String.valueOf(VIDEO_URL.hashCode());
        File file = new File(UILApplication.RootDir, filename + ".mp4");
        Log.e("FilePath", file.getAbsolutePath());

        if (file.exists()) {
            // A length different from the saved FileSize counts as a partial download; a file of
            // the right length is reused without downloading.
            if (file.length() != pref.loadSavedPreferencesInt("FileSize")) {
                // Cached file is incomplete, download it again
                AsynctaskDownloadVideo downloadVideo = new AsynctaskDownloadVideo(activity);
                // From API 11 on, execute uses a serial executor shared by all AsyncTasks, so the
                // thread pool lets the download run alongside other tasks.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    downloadVideo.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                else
                    downloadVideo.execute();
            }

        } else {
            //Download Video
            AsynctaskDownloadVideo downloadVideo = new AsynctaskDownloadVideo(activity);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                downloadVideo.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else
                downloadVideo.execute();
        }


    }

    public void ShowInterstitiads() {
        // Repeats the screen-2 swap; since it copies the same second value each time, calling it
        // again changes nothing.
        if (Activitynumber == 2) {
            InterstitialSetting = Interstitial2Setting;
        }
        if (InterstitialSetting.equals("StartApp")) {
            startAppAd.showAd();
        } else if (InterstitialSetting.equals("Admob")) {
            // The AdMob object exists only after LoadAdmobIntersitital has run, as it does in the
            // Admob and Both branches of LoadIntersitial.
            if (interstitial != null) {
                interstitial.show();
            }
        } else if (InterstitialSetting.equals("Both")) {
            // Both requests a fresh StartApp ad and shows the AdMob interstitial loaded at
            // construction.
            loadStartAppIntersitital();
            interstitial.show();
        } else if (InterstitialSetting.equals("NativeVideo")) {
            ShowNativeVideo();
        } else if (InterstitialSetting.equals("NativePicture")) {
            ShowNativePicture();
        }


    }


    private void ShowNativePicture() {
        // Opens the picture-ad screen in a new activity; nothing from this class is put in the
        // intent.
        Intent intent = new Intent(activity, IntersitialPictureAdsActivity.class);
        activity.startActivity(intent);

    }

    private void ShowNativeVideo() {
        // Opens the video-ad screen with an empty intent; the video file itself is fetched
        // beforehand by LoadNativeVideo.
        Intent intent = new Intent(activity, IntersitialAdsActivity.class);
        activity.startActivity(intent);

    }

    /**
     * Adds an image banner from the SavedImage URL that opens the store page of the saved
     * PackageName when tapped. Its width is getminumumresolution() and its height a ninth of
     * getmaxmiumresolution(), by integer division: 1080 and 1920 give 1080 by 213.
     */
    public void LoadNativeImageBanners() {
        ImageView imageView = new ImageView(activity);
        String imageurl = pref.loadSavedStringPreferences("SavedImage");
        final String PackageName = pref.loadSavedStringPreferences("PackageName");
        imageLoader.displayImage(imageurl, imageView);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(SplashActivity.getminumumresolution(), SplashActivity.getmaxmiumresolution() / 9);
        // FIT_XY stretches the image to exactly that box, ignoring its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setLayoutParams(layoutParams);
        layout.addView(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                activity.getPackageName();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + PackageName));
                activity.startActivity(intent);
            }
        });
    }

    public void LoadStartappBanners() {
        Banner startAppBanner = new Banner(activity);
        startAppBanner.setTag("StartAppBanners");
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layout.addView(startAppBanner, layoutParams); // Add StartApp Banners

    }

    public void LoadAdmobBanner() {
        AdView adView = new AdView(activity);
        adView.setTag("AdmobBanner");
        // SMART_BANNER sizes the ad to the screen width; the ad unit id is the saved AdmobBanners
        // value.
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(pref.loadSavedStringPreferences("AdmobBanners"));
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        layout.addView(adView); // Add Admob Banners

    }

    /**
     * Inflates the ad_banner layout, whose button opens DownloadButtonLink and whose shimmering
     * text switches between textbanner1 and textbanner2 every 10 seconds until the text view
     * leaves the window.
     */
    public void LoadNativeTextBanners() {
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null parent, layout params on the XML root are not applied, so addView gives the
        // view the LinearLayout's default params.
        View view = layoutInflater.inflate(R.layout.ad_banner, null);
        FButton fButton = (FButton) view.findViewById(R.id.F_BannerDownlaodbutton);
        layout.addView(view);
        fButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent("android.intent.action.VIEW");
                // Uri.parse accepts any string, so which app opens depends on the saved link's
                // scheme.
                i.setData(Uri.parse(DownloadButtonLink));
                activity.startActivity(i);
            }
        });
        final ShimmerTextView tv = (ShimmerTextView) view.findViewById(R.id.textView);
        Shimmer shimmer = new Shimmer();
        shimmer.start(tv);
        tv.setText(textbanner1);
        // Views may only be changed on the UI thread, so this background thread just sleeps and
        // posts each text change back with runOnUiThread.
        Thread t = new Thread() {
            @Override
            public void run() {
                try {
                    // Interrupting the thread while it sleeps throws InterruptedException, which
                    // ends run; the loop test catches an interrupt set between sleeps.
                    while (!isInterrupted()) {
                        Thread.sleep(10000); // Waits For 10 Secounds
                        activity.runOnUiThread(new Runnable()  // start actions in UI thread
                        {
                            @Override
                            public void run() {
                                // bannerTick starts at 1, so the first tick makes it 2 and
                                // shows textbanner1 again. textbanner1 therefore stays for 20
                                // seconds before the texts alternate. bannerTick is a field of
                                // this instance.
                                bannerTick++;
                                if (bannerTick % 2 == 0) {
                                    tv.setText(textbanner1);
                                } else {
                                    tv.setText(textbanner2);
                                }
                            }
                        });
                    }
                } catch (InterruptedException e) {
                }
            }
        };

        t.start();
        // Leaving the screen detaches the banner, which stops the text changes and the shimmer.
        tv.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // If the thread is mid-sleep, the interrupt wakes it and ends the loop at once.
                t.interrupt();
                shimmer.cancel();
            }
        });

    }

    /**
     * requestAd is called after the banner is in the layout; setColors and setDesign take the
     * library's own numeric codes.
     */
    public void LoadAppbrainBanners() {

        AppBrainBanner banner = new AppBrainBanner(activity);
        banner.setColors(11);
        banner.setDesign(3);
        layout.addView(banner);
        banner.requestAd();

    }

    /**
     * Each call builds a new AdMob interstitial from the saved Admobintersitial unit id and starts
     * loading it; ShowInterstitiads later shows this object.
     */
    public void LoadAdmobIntersitital() {

        interstitial = new InterstitialAd(activity);

        interstitial.setAdUnitId(Admobintersitial);

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);

    }

    /**
     * Needs startAppAd, which only the StartApp branches create.
     */
    public void loadStartAppIntersitital() {

        startAppAd.loadAd();

    }

    /**
     * Gives callers the StartApp object, which is null if no StartApp branch ran.
     */
    public StartAppAd LoadStartappObject() {
        return startAppAd;
    }

    /**
     * Shows the StartApp slider only when SliderSetting is exactly Yes, using the value read at
     * construction.
     */
    public void SetSlider() {
        if (SliderSetting.equals("Yes")) {
            StartAppAd.showSlider(activity); // Loading Slider
        }
    }

    /**
     * Reads AppBrainExit at call time, unlike the other settings, and shows an AppBrain
     * interstitial when it equals Yes.
     */
    public void ShowExitAds() {
        if (pref.loadSavedStringPreferences("AppBrainExit").equals("Yes")) {
            AppBrain.getAds().showInterstitial(activity);
        }
    }

    public void LoadNativeImage() {
        // Loads the image in the background, with no listener, and the bitmap is not kept.
        imageLoader.loadImage(Imageurl, null);
    }

}
