/*
 * Switches the app's UI language at runtime by rewriting the locale in the activity's resource
 * configuration and the JVM default locale. The constructor captures an activity together with its
 * resources, display metrics, configuration and default shared preferences into static fields, and
 * both static methods read those fields. An instance must therefore be constructed before either
 * method is called. SetLanguage maps a numeric choice to a locale, applies it, reports the
 * language name to UILApplication and restarts the activity so its views reload. Languagecheck
 * reapplies a language named in the "languagechange" preference and restarts nothing.
 */
package Utilties;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import com.example.joseph27.newmodel.UILApplication;

import java.util.Locale;

/**
 * All state is static and shared process-wide, so the most recently constructed instance decides
 * which activity and resources both methods act on.
 */
public class LanguageSettings
{
    /**
     * Default preferences of the captured activity; Languagecheck reads the "languagechange"
     * string from here.
     */
    static
        SharedPreferences sharedPrefs;
    /**
     * Locale most recently applied by either method; the constructor does not set it, so it stays
     * null until a language branch runs.
     */
    static
        Locale locale;
    /**
     * Display metrics handed back unchanged to updateConfiguration, which takes them alongside the
     * configuration.
     */
    static
        DisplayMetrics dm;
    /**
     * The Configuration object returned by the resources; each language branch mutates its locale
     * in place before handing it to updateConfiguration.
     */
    static
        Configuration conf;
    /**
     * A standalone Configuration built by the constructor and distinct from conf; Languagecheck
     * writes the chosen locale into it, including English on its fallback path.
     */
    static
        Configuration config;
    /**
     * Resources of the captured activity; updateConfiguration is called on this object so that
     * later lookups resolve for the new locale.
     */
    static
        Resources res;
    /**
     * Activity that SetLanguage restarts and whose intent it reuses on older platforms; the
     * constructor replaces it each time it runs.
     */
    static
        Activity activity;

    /**
     * Fills every static field except locale from the given activity; SetLanguage and
     * Languagecheck dereference these fields, so calling either before any instance exists throws
     * a NullPointerException.
     */
    public
        LanguageSettings(Activity actvity)
    {
        activity = actvity;
        // Resources must be fetched first because the display metrics and configuration on the
        // next two lines are read from them.
        res = activity.getResources();
        dm = res.getDisplayMetrics();
        conf = res.getConfiguration();
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
        config = new Configuration();
    }

    /**
     * Applies the language numbered 0 to 15 and restarts the activity; any other number matches no
     * case and changes nothing. For example, 9 gives locale "in" with the name "Indonesian", and
     * 15 gives "ru" with "Russian". Every case runs the same steps and differs only in locale code
     * and name.
     */
    public static
        void SetLanguage(Integer LanguageNumber)
    {
        // The switch unboxes the Integer, and a null value would throw at that point, so null is
        // screened out here and the call returns silently.
        if(LanguageNumber != null)
        {
            Configuration config = new Configuration();
            switch(LanguageNumber)
            {
                case 0:
                    // English uses the predefined constant; the other cases build a Locale from a
                    // bare language code with no country.
                    locale = Locale.ENGLISH;
                    // Writing into conf alone changes nothing visible; updateConfiguration on the
                    // next line pushes it to res so later string and layout lookups select the
                    // matching resources.
                    conf.locale = locale;
                    res.updateConfiguration(conf, dm);
                    // Also moves the JVM default so that locale-sensitive formatting, such as
                    // dates and numbers, follows the UI language.
                    Locale.setDefault(locale);
                    config.locale = locale;
                    // The name passed here has the same spelling that Languagecheck compares
                    // against the stored preference.
                    UILApplication.checkforlanguagechange(activity, "English");
                    // recreate is available from API 11 (HONEYCOMB); it rebuilds the activity so
                    // its views are inflated again under the configuration updated above, which is
                    // why the update must come first.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    {
                        activity.recreate();
                    }else
                    {
                        // Older platforms restart by finishing and relaunching with the activity's
                        // own intent, so any extras it was started with are delivered again.
                        Intent refresh = activity.getIntent();
                        activity.finish();
                        activity.startActivity(refresh);
                    }
                    // Without this break the next case would run too and overwrite the locale just
                    // applied with Arabic.
                    break;
                case 1:
                    locale = new Locale("ar");
                    conf.locale = locale;
                    res.updateConfiguration(conf, dm);
                    Locale.setDefault(locale);
                    config.locale = locale;
                    UILApplication.checkforlanguagechange(activity, "Arabic");
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    {
                        activity.recreate();
                    }else
                    {
                        Intent refresh = activity.getIntent();
                        activity.finish();
                        activity.startActivity(refresh);
                    }
                    break;

                case 2:
                    locale = new Locale("de");
                    conf.locale = locale;
                    res.updateConfiguration(conf, dm);
                    Locale.setDefault(locale);
                    config.locale = locale;
                    UILApplication.checkforlanguagechange(activity, "German");
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    {
                        activity.recreate();
                    }else
                    {
                        Intent refresh = activity.getIntent();
                        activity.finish();
                        activity.startActivity(refresh);
                    }
                    break;

                case 3:
                    locale = new Locale("it");
                    conf.locale = locale;
                    res.updateConfiguration(conf, dm);
                    Locale.setDefault(locale);
                    config.locale = locale;
                    UILApplication.checkforlanguagechange(activity, "Italian");
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    {
                        activity.recreate();
                    }else
                    {
                        Intent refresh = activity.getIntent();
                        activity.finish();
                        activity.startActivity(refresh);
                    }
                    break;

                case 4:
                    locale = new Locale("bn");
                    conf.locale = locale;
                    res.updateConfiguration(conf, dm);
                    Locale.setDefault(locale);
                    config.locale = locale;
                    UILApplication.checkforlanguagechange(activity, "Bengali");
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    {
                        activity.recreate();
                    }else
                    {
                        Intent refresh = activity.getIntent();
                        activity.finish();
                        activity.startActivity(refresh);
                    }
                    break;

                case 5:
                    locale = new Locale("es");
                    conf.locale = locale;
                    res.updateConfiguration(conf, dm);
                    Locale.setDefault(locale);
                    config.locale = locale;
                    UILApplication.checkforlanguagechange(activity, "Spanish");
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    {
                        activity.recreate();
                    }else
                    {
                        Intent refresh = activity.getIntent();
                        activity.finish();
                        activity.startActivity(refresh);
                    }
                    break;

                case 6:
                    locale = new Locale("hi");
                    conf.locale = locale;
                    res.updateConfiguration(conf, dm);
                    Locale.setDefault(locale);
                    config.locale = locale;
                    UILApplication.checkforlanguagechange(activity, "Hindi");
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    {
                        activity.recreate();
                    }else
                    {
                        Intent refresh = activity.getIntent();
                        activity.finish();
                        activity.startActivity(refresh);
                    }
                    break;

                case 7:
                    // No country is given, so the locale is plain zh with an empty region.
                    locale = new Locale("zh");
                    conf.locale = locale;
                    res.updateConfiguration(conf, dm);
                    Locale.setDefault(locale);
                    config.locale = locale;
                    UILApplication.checkforlanguagechange(activity, "Chinese");
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    {
                        activity.recreate();
                    }else
                    {
                        Intent refresh = activity.getIntent();
                        activity.finish();
                        activity.startActivity(refresh);
                    }
                    break;

                case 8:
                    locale = new Locale("fr");
                    conf.locale = locale;
                    res.updateConfiguration(conf, dm);
                    Locale.setDefault(locale);
                    config.locale = locale;
                    UILApplication.checkforlanguagechange(activity, "French");
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    {
                        activity.recreate();
                    }else
                    {
                        Intent refresh = activity.getIntent();
                        activity.finish();
                        activity.startActivity(refresh);
                    }
                    break;

                case 9:
                    // "in" is the older ISO 639 code for Indonesian, which Java Locale uses for
                    // this language.
                    locale = new Locale("in");
                    conf.locale = locale;
                    res.updateConfiguration(conf, dm);
                    Locale.setDefault(locale);
                    config.locale = locale;
                    UILApplication.checkforlanguagechange(activity, "Indonesian");
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    {
                        activity.recreate();
                    }else
                    {
                        Intent refresh = activity.getIntent();
                        activity.finish();
                        activity.startActivity(refresh);
                    }
                    break;

                case 10:
                    locale = new Locale("ko");
                    conf.locale = locale;
                    res.updateConfiguration(conf, dm);
                    Locale.setDefault(locale);
                    config.locale = locale;
                    UILApplication.checkforlanguagechange(activity, "Korean");
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    {
                        activity.recreate();
                    }else
                    {
                        Intent refresh = activity.getIntent();
                        activity.finish();
                        activity.startActivity(refresh);
                    }
                    break;

                case 11:
                    locale = new Locale("tr");
                    conf.locale = locale;
                    res.updateConfiguration(conf, dm);
                    Locale.setDefault(locale);
                    config.locale = locale;
                    UILApplication.checkforlanguagechange(activity, "Turkish");
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    {
                        activity.recreate();
                    }else
                    {
                        Intent refresh = activity.getIntent();
                        activity.finish();
                        activity.startActivity(refresh);
                    }
                    break;

                case 12:
                    locale = new Locale("ja");
                    conf.locale = locale;
                    res.updateConfiguration(conf, dm);
                    Locale.setDefault(locale);
                    config.locale = locale;
                    UILApplication.checkforlanguagechange(activity, "Japanese");
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    {
                        activity.recreate();
                    }else
                    {
                        Intent refresh = activity.getIntent();
                        activity.finish();
                        activity.startActivity(refresh);
                    }
                    break;

                case 13:
                    locale = new Locale("pt");
                    conf.locale = locale;
                    res.updateConfiguration(conf, dm);
                    Locale.setDefault(locale);
                    config.locale = locale;
                    UILApplication.checkforlanguagechange(activity, "Portuguese");
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    {
                        activity.recreate();
                    }else
                    {
                        Intent refresh = activity.getIntent();
                        activity.finish();
                        activity.startActivity(refresh);
                    }
                    break;

                case 14:
                    locale = new Locale("pl");
                    conf.locale = locale;
                    res.updateConfiguration(conf, dm);
                    Locale.setDefault(locale);
                    config.locale = locale;
                    UILApplication.checkforlanguagechange(activity, "Polish");
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    {
                        activity.recreate();
                    }else
                    {
                        Intent refresh = activity.getIntent();
                        activity.finish();
                        activity.startActivity(refresh);
                    }
                    break;

                case 15:
                    // Case 15 is the highest number handled; 16 and above fall out of the switch
                    // with no effect.
                    locale = new Locale("ru");
                    conf.locale = locale;
                    res.updateConfiguration(conf, dm);
                    Locale.setDefault(locale);
                    config.locale = locale;
                    UILApplication.checkforlanguagechange(activity, "Russian");
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    {
                        activity.recreate();
                    }else
                    {
                        Intent refresh = activity.getIntent();
                        activity.finish();
                        activity.startActivity(refresh);
                    }
                    break;
            }
        }
    }



    /**
     * Reapplies the saved language name without restarting the activity, so only resources read
     * after this call reflect it. Calling it before the activity inflates its layout lets the
     * first screen appear in the saved language.
     */
    public static void Languagecheck(){
        // If the key is absent the result is "English", which matches no branch below and reaches
        // the final else.
        String languagecheck=sharedPrefs.getString("languagechange", "English");
        // Matching uses exact, case-sensitive equals, so a stored "arabic" or " Arabic" ends up in
        // the else branch.
        if (languagecheck.equals("Arabic")){
            // Each branch repeats SetLanguage's apply steps, without the name report and without
            // the restart.
            locale = new Locale("ar");
            conf.locale = locale;
            res.updateConfiguration(conf, dm);
            Locale.setDefault(locale);
            config.locale = locale;

        }else if (languagecheck.equals("German")){
            locale = new Locale("de");
            conf.locale = locale;
            res.updateConfiguration(conf, dm);
            Locale.setDefault(locale);
            config.locale = locale;

        }else if (languagecheck.equals("Italian")){
            locale = new Locale("it");
            conf.locale = locale;
            res.updateConfiguration(conf, dm);
            Locale.setDefault(locale);
            config.locale = locale;

        }else if (languagecheck.equals("Russian")){
            locale = new Locale("ru");
            conf.locale = locale;
            res.updateConfiguration(conf, dm);
            Locale.setDefault(locale);
            config.locale = locale;

        }else if (languagecheck.equals("Polish")){
            locale = new Locale("pl");
            conf.locale = locale;
            res.updateConfiguration(conf, dm);
            Locale.setDefault(locale);
            config.locale = locale;

        }else if (languagecheck.equals("Portuguese")){
            locale = new Locale("pt");
            conf.locale = locale;
            res.updateConfiguration(conf, dm);
            Locale.setDefault(locale);
            config.locale = locale;

        }else if (languagecheck.equals("Japanese")){
            locale = new Locale("ja");
            conf.locale = locale;
            res.updateConfiguration(conf, dm);
            Locale.setDefault(locale);
            config.locale = locale;

        }else if (languagecheck.equals("Turkish")){
            locale = new Locale("tr");
            conf.locale = locale;
            res.updateConfiguration(conf, dm);
            Locale.setDefault(locale);
            config.locale = locale;

        }else if (languagecheck.equals("Korean")){
            locale = new Locale("ko");
            conf.locale = locale;
            res.updateConfiguration(conf, dm);
            Locale.setDefault(locale);
            config.locale = locale;

        }else if (languagecheck.equals("Indonesian")){
            // Indonesian again uses the code "in", matching case 9 of SetLanguage.
            locale = new Locale("in");
            conf.locale = locale;
            res.updateConfiguration(conf, dm);
            Locale.setDefault(locale);
            config.locale = locale;

        }else if (languagecheck.equals("French")){
            locale = new Locale("fr");
            conf.locale = locale;
            res.updateConfiguration(conf, dm);
            Locale.setDefault(locale);
            config.locale = locale;

        }else if (languagecheck.equals("Chinese")){
            locale = new Locale("zh");
            conf.locale = locale;
            res.updateConfiguration(conf, dm);
            Locale.setDefault(locale);
            config.locale = locale;

        }else if (languagecheck.equals("Hindi")){
            locale = new Locale("hi");
            conf.locale = locale;
            res.updateConfiguration(conf, dm);
            Locale.setDefault(locale);
            config.locale = locale;

        }else if (languagecheck.equals("Spanish")){
            locale = new Locale("es");
            conf.locale = locale;
            res.updateConfiguration(conf, dm);
            Locale.setDefault(locale);
            config.locale = locale;

        }else if (languagecheck.equals("Bengali")){
            locale = new Locale("bn");
            conf.locale = locale;
            res.updateConfiguration(conf, dm);
            Locale.setDefault(locale);
            config.locale = locale;

        }else
        {
            // For "English" or any unrecognised name, only the standalone config receives a
            // locale; conf, res and the JVM default locale keep whatever they already held.
            config.locale = Locale.ENGLISH;
        }

    }
}
