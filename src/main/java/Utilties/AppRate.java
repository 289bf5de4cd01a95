/*
 * Asks the user to rate the app, remembering the answer as a boolean opt-out flag in the
 * RateThisApp preferences. showRateDialogIfNeeded checks the flag and shows the dialog; the Rate
 * button opens the store page and sets the flag, No sets it and finishes the activity, and Later
 * finishes the activity and shows an interstitial without setting it, so a later call shows the
 * dialog again.
 */
package Utilties;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.afollestad.materialdialogs.AlertDialogWrapper;

import java.util.Date;

import sad.wallpaper.R;

public class AppRate {

	AdsSettings adsSettings;
	private final String TAG = AppRate.class.getSimpleName();

	private final String PREF_NAME = "RateThisApp";
	private final String KEY_INSTALL_DATE = "rta_install_date";
	private final String KEY_LAUNCH_TIMES = "rta_launch_times";
	private final String KEY_OPT_OUT = "rta_opt_out";
	
	
	private Date mInstallDate = new Date();
	private int mLaunchTimes = 0;
	private boolean mOptOut = false;

	public final int INSTALL_DAYS = 0; 
	public final int LAUNCH_TIMES = 0;

	public final boolean DEBUG = false;

	/**
	 * Show the rate dialog unless the user has opted out.
	 * 
	 * @return true if shown, false otherwise.
	 */
	public boolean showRateDialogIfNeeded(final Activity context ,AdsSettings adsSettings) {
	
		// Kept in a field because the Later button's listener calls ShowInterstitiads on it.
		this.adsSettings= adsSettings;
		if (GetOptOUT(context)) {
			return false;
		} else {

				showRateDialog(context);
			
			
			return true;
		}
	}


	/**
	 * Show the rate dialog
	 */
	public void showRateDialog(final Activity context) {

		AlertDialogWrapper.Builder builder = new AlertDialogWrapper.Builder(context);
		builder.setTitle(R.string.Title)
				.setMessage(R.string.content)
				.setPositiveButton(R.string.Rate_it_OK,
						new DialogInterface.OnClickListener() {
					
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								final String appPackage = context.getPackageName();
								// Builds the store page address from the running app's package
								// name.
								Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id="+ appPackage));
								context.startActivity(intent);
								setOptOut(context, true);
								dialog.dismiss();
							}
						}).setNegativeButton(R.string.Rate_it_NO, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                setOptOut(context, true);
                                context.finish();
                                dialog.dismiss();
                            }
                        }).setNeutralButton(R.string.Rate_it_Later, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // The flag stays unset here, so GetOptOUT is still false on the
                                // next call.
                                context.finish();
                                adsSettings.ShowInterstitiads();
                                dialog.dismiss();
                            }
                        }).show();
	}



	

	/**
	 * Set opt out flag. If it is true, the rate dialog will never show unless
	 * app data is cleared.
	 */
	private void setOptOut(final Context context, boolean optOut) {
		// MODE_PRIVATE keeps the file readable only by this app; GetOptOUT reads the same file and
		// key.
		final SharedPreferences pref = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(KEY_OPT_OUT, optOut);
		// commit writes to disk before returning, so the flag is stored before the dialog closes;
		// its boolean result is ignored.
		editor.commit();
	}

	



    public boolean GetOptOUT(final Context context){
		final SharedPreferences pref = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
     // Defaults to false, so the dialog shows until a button sets the flag.
     return 	pref.getBoolean(KEY_OPT_OUT, false);
	}




}
