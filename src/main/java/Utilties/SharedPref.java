package Utilties;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes the app's settings in the default shared preferences. An unset string reads as
 * "", an unset number as 0 and an unset flag as false.
 */
public class SharedPref {
    SharedPreferences sharedPreferences;

    public SharedPref(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public String loadSavedStringPreferences(String key) {
        return sharedPreferences.getString(key, "");
    }

    public void savePreferences(String key, String value) {
        sharedPreferences.edit().putString(key, value).commit();
    }

    public int loadSavedPreferencesInt(String key) {
        return sharedPreferences.getInt(key, 0);
    }

    public void savePreferencesInt(String key, int value) {
        sharedPreferences.edit().putInt(key, value).commit();
    }

    public boolean loadSavedBooleanPreferences(String key) {
        return sharedPreferences.getBoolean(key, false);
    }

    public void saveBooleanPreferences(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).commit();
    }
}
