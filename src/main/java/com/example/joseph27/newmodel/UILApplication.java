package com.example.joseph27.newmodel;

import Utilties.SharedPref;

import android.app.Activity;
import android.app.Application;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.parse.ConfigCallback;
import com.parse.Parse;
import com.parse.ParseConfig;
import com.parse.ParseException;
import com.parse.ParseInstallation;

import java.io.File;

import sad.wallpaper.R;

/**
 * Sets up the image loader and Parse for the whole app, and holds the names and helpers that the
 * screens share.
 */
public class UILApplication extends Application {

    public static final String WallpapersTag = "coms.models.Wallpaper";
    /**
     * Folder names under external storage.
     */
    public static final String SaveLocation = "Wallpapers";
    public static final String CacheLocation = "WallpapersCache";
    public static final String VideoCache = "VideoCache";
    /**
     * The video cache folder, set when the application starts.
     */
    public static String RootDir;
    /**
     * The settings the ads read, as kept in Parse Config.
     */
    static final String[] SettingsKeys = {"BannersAdsSetting", "BannersAdsSetting2", "InterstitialSetting",
            "Interstitial2Setting", "Admobintersitial", "AdmobBanners", "SliderSetting", "AppBrainExit",
            "StartApp_acc_id", "StartApp_app_id", "textbanner1", "textbanner2", "DownloadButtonLink",
            "DownloadText", "Downloadbuttonbackground", "HeaderText", "IntersitialImageURL",
            "IntersitialImageBackgroundcolour", "VideoURL", "SavedImage", "PackageName"};
    /**
     * The running application, for code that has no context of its own (the home pager's titles).
     */
    public static UILApplication application;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        RootDir = Environment.getExternalStorageDirectory() + File.separator + VideoCache;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        Parse.initialize(this, getString(R.string.parse_app_id), getString(R.string.parse_client_key));
        // Saving the installation registers this device for pushes.
        ParseInstallation.getCurrentInstallation().saveInBackground();
    }

    /**
     * Saves the chosen language under "languagechange", where LanguageSettings.Languagecheck reads
     * it on the next start.
     */
    public static void checkforlanguagechange(Activity activity, String language) {
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("languagechange", language).commit();
    }

    /**
     * Fetches the remote settings in the background and keeps them for the ads, which read them
     * from their next start. A setting missing from the config keeps its saved value.
     */
    public static void AppSettings(Activity activity) {
        final SharedPref sharedPref = new SharedPref(activity);
        ParseConfig.getInBackground(new ConfigCallback() {
            @Override
            public void done(ParseConfig config, ParseException e) {
                if (e == null) {
                    for (String key : SettingsKeys) {
                        sharedPref.savePreferences(key, config.getString(key, sharedPref.loadSavedStringPreferences(key)));
                    }
                }
            }
        });
    }

    /**
     * Sends a screen view for the activity to Google Analytics.
     */
    public static void SetGoogleAnalytics(Activity activity) {
        Tracker tracker = GoogleAnalytics.getInstance(activity).newTracker(activity.getString(R.string.ga_tracking_id));
        tracker.setScreenName(activity.getClass().getSimpleName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
