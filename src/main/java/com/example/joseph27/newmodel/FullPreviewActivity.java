/*
 * Shows the wallpapers passed in the launching intent in a full-screen pager, starting at the
 * index given in the "Position" extra. Selecting a page sets the toolbar title and starts an
 * UpdateActionbarStatus task, which fills the sliding details panel and fetches a view count.
 * MyPageChangeListener records the selected page, and getCurrentpagerposition turns that into the
 * index every action uses. The floating action menu and the bottom buttons use that index to call
 * WallpapersFns, to save the wallpaper as a favourite in the SQLite Wallpaper table, or to toggle
 * the details panel. onCreate and onResume share a "ResumeCount" value in SharedPref that decides
 * when the interstitial ad is shown.
 */
package com.example.joseph27.newmodel;

import Database.DataBaseHelper;

import Models.Wallpaper;

import Utilties.AdsSettings;
import Utilties.SharedPref;
import Utilties.UrlParser;
import Utilties.WallpapersFns;

import Views.CustomViewPager;
import Views.JazzyViewPager;
import Views.ZoomOutPageTransformer;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appbrain.AppBrain;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.wangjie.androidbucket.utils.ABTextUtil;
import com.wangjie.androidbucket.utils.imageprocess.ABShape;
import com.wangjie.androidinject.annotation.annotations.base.AILayout;
import com.wangjie.androidinject.annotation.annotations.base.AIView;
import com.wangjie.androidinject.annotation.present.AIActionBarActivity;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionButton;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionHelper;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionLayout;
import com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.RFACLabelItem;
import com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.RapidFloatingActionContentLabelList;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import sad.wallpaper.R;

@AILayout(R.layout.label_list_sample)
public class FullPreviewActivity extends AIActionBarActivity implements View.OnClickListener, RapidFloatingActionContentLabelList.OnRapidFloatingActionContentLabelListListener {

    /**
     * Key under which the caller puts the wallpaper list as a parcelable ArrayList extra; onCreate
     * reads it back with the same key.
     */
    public static String WallpapersTag = "coms.models.Wallpaper";
    /**
     * Index the screen opened with; used until the pager reports a selection.
     */
    int GridPosition;
    ArrayList<Wallpaper> arrayList;
    CustomViewPager pager;
    Toolbar toolbar;
    SlidingUpPanelLayout mLayout;
    ImageButton menu_Favourtie, menushare, menuinfo, menuview;
    /**
     * currentpagerposition is assigned once in onCreate; the actions read getCurrentpagerposition
     * instead, so they follow later page changes.
     */
    int currentpagerposition, PagerPosition;
    TextView viewscounter, name, size, width, height, Captian, license, tag;
    MyPageChangeListener pageChangeListener;
    AdsSettings adsSettings;
    SharedPref sharedPref;
    @AIView(R.id.label_list_sample_rfab)
    private RapidFloatingActionButton rfaButton;
    @AIView(R.id.label_list_sample_rfal)
    private RapidFloatingActionLayout rfaLayout;
    private RapidFloatingActionHelper rfabHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPref = new SharedPref(FullPreviewActivity.this);
        // Resetting to 0 on every creation restarts the count that onResume uses to decide when to
        // show the interstitial.
        sharedPref.savePreferencesInt("ResumeCount", 0);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        LinearLayout adslayer = (LinearLayout) findViewById(R.id.layout_ad);
        try {
            // If the constructor throws IOException, adsSettings stays null.
            adsSettings = new AdsSettings(FullPreviewActivity.this, 2, adslayer);
        } catch (IOException e) {
            e.printStackTrace();
        }
        //init app settings
        UILApplication.AppSettings(this);
        //Call Google Analytics
        UILApplication.SetGoogleAnalytics(this);
        //init AppBrain
        AppBrain.init(this);

        //store data passed in the intent
        arrayList = getIntent().getParcelableArrayListExtra(WallpapersTag);
        GridPosition = getIntent().getIntExtra("Position", 0);

        //setup toolbar
        toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayShowTitleEnabled(true);
        //title
        this.getSupportActionBar().setTitle(arrayList.get(GridPosition).getCapation());
        Log.e("GridPosition", "" + GridPosition);
        //Viewpager to show wallpapers on full screen
        pager = (CustomViewPager) findViewById(R.id.image_pager);
        pageChangeListener = new MyPageChangeListener();
        pager.setOnPageChangeListener(pageChangeListener);
        pager.setCurrentItem(GridPosition);
        // Reads the listener's page, which is still -1 unless a selection has already been
        // reported.
        currentpagerposition = pageChangeListener.getCurrentPage();
        //setup transition animation for ViewPager
        transitionPref();

        // Sliding Layout
        mLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        // With dragging and touch disabled, the panel opens and closes only through the menu_info
        // button.
        mLayout.setEnableDragViewTouchEvents(false);
        mLayout.setTouchEnabled(false);
        mLayout.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            }

            @Override
            public void onPanelCollapsed(View panel) {
                toolbar.animate()
                        .translationY(0)
                        .setInterpolator(new DecelerateInterpolator())
                        .start();
            }

            // Moves the toolbar up by its bottom coordinate so that it clears the top edge; for
            // example, a bottom of 168 px gives translationY -168. onPanelCollapsed returns it to
            // 0.
            public void onPanelExpanded(View panel) {

                toolbar.animate()
                        .translationY(-toolbar.getBottom())
                        .setInterpolator(new AccelerateInterpolator())
                        .start();
            }

            @Override
            public void onPanelAnchored(View panel) {
            }

            @Override
            public void onPanelHidden(View panel) {
            }
        });

        //Init View
        menuview = (ImageButton) findViewById(R.id.menu_view);
        menu_Favourtie = (ImageButton) findViewById(R.id.menu_like);
        menushare = (ImageButton) findViewById(R.id.menu_share);
        menuinfo = (ImageButton) findViewById(R.id.menu_info);
        //sliding uplayout Textview
        viewscounter = (TextView) findViewById(R.id.views_counter);
        name = (TextView) findViewById(R.id.detail_category);
        license = (TextView) findViewById(R.id.detail_license);
        size = (TextView) findViewById(R.id.detail_size);
        width = (TextView) findViewById(R.id.detail_width);
        tag = (TextView) findViewById(R.id.detail_Tag);
        height = (TextView) findViewById(R.id.detail_height);
        Captian = (TextView) findViewById(R.id.detail_captain);

        menuview.setOnClickListener(this);
        menu_Favourtie.setOnClickListener(this);
        menushare.setOnClickListener(this);
        menuinfo.setOnClickListener(this);

        //Float Action button

        RapidFloatingActionContentLabelList rfaContent = new RapidFloatingActionContentLabelList(context);
        rfaContent.setOnRapidFloatingActionContentLabelListListener(this);
        List<RFACLabelItem> items = new ArrayList<>();
        // The order of the items here gives the positions that onRFACItemLabelClick and
        // onRFACItemIconClick pass to WallpaperbuttonAction. The first four entries therefore map
        // to actions 0 to 3, and setWrapper carries the same numbers.
        items.add(new RFACLabelItem<Integer>()
                .setLabel(getResources().getString(R.string.button_Setwallpaper))
                .setResId(R.drawable.setwallpaper)
                .setIconNormalColor(0xffd84315)
                .setIconPressedColor(0xffbf360c)
                .setWrapper(0)
        );
        items.add(new RFACLabelItem<Integer>()
                .setLabel(getResources().getString(R.string.button_SetASwallpaper))
                .setDrawable(getResources().getDrawable(R.drawable.setas))
                .setIconNormalColor(0xff4e342e)
                .setIconPressedColor(0xff3e2723)
                .setLabelColor(Color.WHITE)
                .setLabelSizeSp(14)
                .setLabelBackgroundDrawable(ABShape.generateCornerShapeDrawable(
                        0xaa000000,
                        ABTextUtil.dip2px(context, 4)))
                .setWrapper(1)
        );
        items.add(new RFACLabelItem<Integer>()
                .setLabel(getResources().getString(R.string.button_Savewallpaper))
                .setResId(R.drawable.save)
                .setIconNormalColor(0xff056f00)
                .setIconPressedColor(0xff0d5302)
                .setLabelColor(0xff056f00)
                .setWrapper(2)
        );
        items.add(new RFACLabelItem<Integer>()
                .setLabel(getResources().getString(R.string.button_Cropwallpaper))
                .setResId(R.drawable.crop)
                .setIconNormalColor(0xff283593)
                .setIconPressedColor(0xff1a237e)
                .setLabelColor(0xff283593)
                .setWrapper(3)
        );
        rfaContent
                .setItems(items)
                .setIconShadowRadius(ABTextUtil.dip2px(context, 5))
                .setIconShadowColor(0xff888888)
                .setIconShadowDy(ABTextUtil.dip2px(context, 5));

        // build() connects the content, button and layout. rfabHelper must exist before any item
        // click arrives, because both click callbacks call toggleContent on it.
        rfabHelper = new RapidFloatingActionHelper(
                context,
                rfaLayout,
                rfaButton,
                rfaContent
        ).build();
        // Fills the panel for the opening page directly rather than relying on onPageSelected
        // being called for it.
        UpdateActionbarStatus updateActionbarStatus = new UpdateActionbarStatus(GridPosition);
        updateActionbarStatus.execute();

    }

    @Override
    public void onRFACItemLabelClick(int position, RFACLabelItem item) {
        // A label click closes the menu before running the action; an icon click runs the action
        // first and then closes it.
        rfabHelper.toggleContent();
        WallpaperbuttonAction(position);
    }

    @Override
    public void onRFACItemIconClick(int position, RFACLabelItem item) {
        WallpaperbuttonAction(position);
        rfabHelper.toggleContent();
    }

    public void WallpaperbuttonAction(int ActionNumber) {
        // A new WallpapersFns is built on each call from the current index, so the action applies
        // to the page shown at the time of the tap.
        WallpapersFns wallpapersFns = new WallpapersFns(FullPreviewActivity.this, arrayList, getCurrentpagerposition());
        wallpapersFns.SetFns(ActionNumber);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Because onCreate sets the count to 0, the first resume stores 1 and the second stores 2.
        // The second resume shows the interstitial, provided "interstitialvisibilty" is still
        // false. That flag is then saved as true, so later resumes skip the ad for as long as the
        // flag stays true.
        int ResumeCount = sharedPref.loadSavedPreferencesInt("ResumeCount");

        sharedPref.savePreferencesInt("ResumeCount", ++ResumeCount);

        boolean visibility = sharedPref.loadSavedBooleanPreferences("interstitialvisibilty");
        if (!visibility) {

            if (ResumeCount >= 2) {
                adsSettings.ShowInterstitiads();
                sharedPref.saveBooleanPreferences("interstitialvisibilty", true);
            }
        }

    }

    private void transitionPref() {
        SharedPreferences preferencest = PreferenceManager.getDefaultSharedPreferences(FullPreviewActivity.this);
        // The preference defaults to "Stack". Any value other than "ZoomOut" goes to
        // TransitionEffect.valueOf, which throws unless the string exactly matches a constant
        // name.
        String DefaultAnimation = preferencest.getString("prefSyncFrequency", "Stack");

        if (DefaultAnimation.equals("ZoomOut")) {
            ZoomOutPageTransformer zoomOutPageTransformer = new ZoomOutPageTransformer();
            pager.setPageTransformer(true, zoomOutPageTransformer);

        } else {

            JazzyViewPager.TransitionEffect effect = JazzyViewPager.TransitionEffect.valueOf(DefaultAnimation);
            pager.setTransitionEffect(effect);

        }
    }


    /**
     * onPreExecute runs on the UI thread and fills the panel from the in-memory Wallpaper at
     * position, resetting the counter to "0". doInBackground then fetches the view count from the
     * network.
     */
    public class UpdateActionbarStatus extends AsyncTask<String, String, String> {

        UrlParser urlParser = new UrlParser();
        int position;

        public UpdateActionbarStatus(int position) {
            this.position = position;
        }

        @Override
        protected void onPreExecute() {

            viewscounter.setText("0");
            name.setText(arrayList.get(position).getWallpaperName());
            // Integer division turns bytes into KB; for example, a size of 250000 becomes 244,
            // shown as "244KB".
            size.setText((arrayList.get(position).getSize() / 1024) + "KB");
            width.setText("" + arrayList.get(position).getWidth());
            height.setText("" + arrayList.get(position).getHeight());
            Captian.setText("" + arrayList.get(position).getCapation());
            license.setText("CC" + arrayList.get(position).getLicense());
            // Html.fromHtml turns the anchor into a link span, and LinkMovementMethod makes that
            // span respond to taps.
            String TagText = "<html><a href=" + arrayList.get(position).getSourceUrl() + ">Link</a>  </html>";
            tag.setText(Html.fromHtml(TagText));
            tag.setMovementMethod(LinkMovementMethod.getInstance());
            super.onPreExecute();


        }

        @Override
        protected String doInBackground(String... params) {
            ObjectMapper objectMapper = new ObjectMapper();
            // The URL is Datalink with a fields parameter added. The JSON is then read along the
            // path feed → "gphoto$viewCount" → "$t".
            InputStream jsonStream = urlParser.getJSONFromUrl(arrayList.get(position).Datalink() + "&fields=gphoto:viewCount");
            Log.e("Datalink", arrayList.get(position).Datalink() + "&fields=gphoto:viewCount");
            try {
                JsonNode rootNode = objectMapper.readTree(jsonStream);
                JsonNode feed = rootNode.get("feed");
                try {
                    JsonNode viewCount = feed.get("gphoto$viewCount");
                    String vcount = viewCount.get("$t").asText();
                    // onPostExecute is called here directly on the background thread, which is why
                    // it posts its view update through runOnUiThread. The null returned below
                    // reaches the framework's own onPostExecute call, and the null check skips it.
                    // If a key is missing, get returns null and the next call throws; the catch
                    // below logs it and the counter stays "0".
                    onPostExecute(vcount);
                } catch (Exception e) {
                    Log.e("ErrorException", e.toString());

                }


            } catch (IOException | IllegalArgumentException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(final String result) {
            if (result != null) {
                // A count of 0 leaves the "0" set in onPreExecute unchanged.
                final int counternumber = Integer.parseInt(result);
                Log.e("Counternumber", "" + counternumber);

                if (counternumber != 0) {

                    FullPreviewActivity.this.runOnUiThread(new Runnable() {
                        public void run() {

                            // Counts above 1000 are shown in whole thousands: 2500 becomes 2 and
                            // is shown as "2K". Exactly 1000 is shown as "1000".
                            if (counternumber > 1000) {
                                int k = (counternumber / 1000);
                                viewscounter.setText(Math.abs(k) + "K");
                            } else {
                                viewscounter.setText("" + counternumber);


                            }
                        }
                    });


                }
            }

            super.onPostExecute(result);
        }
    }

    /**
     * Records the last selected page and owns the details task started for it, so that a new
     * scroll can cancel that task.
     */
    public class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        int currentPage = -1;


        UpdateActionbarStatus updateActionbarStatus;


        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


        }

        @Override
        public void onPageSelected(final int position) {
            // Uses the caption as the title when it is present and falls back to the wallpaper
            // name when it is null.
            if (arrayList.get(position).getCapation() != null) {
                FullPreviewActivity.this.getSupportActionBar().setTitle(arrayList.get(position).getCapation());
            } else {
                FullPreviewActivity.this.getSupportActionBar().setTitle(arrayList.get(position).getWallpaperName());
            }
            // A new task is created for each selection, because an AsyncTask can be executed only
            // once.
            updateActionbarStatus = new UpdateActionbarStatus(position);
            updateActionbarStatus.execute();

            // currentPage stays -1 until a page is selected; getCurrentpagerposition reads -1 as
            // its cue to fall back.
            currentPage = position;
        }

        public int getCurrentPage() {
            return currentPage;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Any scroll-state change cancels the most recent task while it is pending or running;
            // cancel(true) also interrupts its thread.
            if (updateActionbarStatus != null) {
                if (updateActionbarStatus.getStatus() == AsyncTask.Status.PENDING
                        || updateActionbarStatus.getStatus() == AsyncTask.Status.RUNNING) {

                    updateActionbarStatus.cancel(true);

                }
            }

        }


    }

    public int getCurrentpagerposition() {
        // With no page selected yet (-1), it falls back to GridPosition, the position the screen
        // opened with.
        if (pageChangeListener.getCurrentPage() == -1) {
            return GridPosition;
        } else {
            return pageChangeListener.getCurrentPage();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_view:

                break;
            case R.id.menu_like:
                menu_Favourtie.setPressed(true);
                // A helper and a writable database are opened for each tap and closed at the end
                // of this case.
                DataBaseHelper mDbHelper = new DataBaseHelper(getContext());
                SQLiteDatabase db = mDbHelper.getWritableDatabase();
                // Create a new map of values, where column names are the keys
                ContentValues values = new ContentValues();
                values.put("FullScreen", arrayList.get(getCurrentpagerposition()).getFullImageResolutionURL());
                values.put("Thumbnails", arrayList.get(getCurrentpagerposition()).getThumbnailsResolutionURL());
                values.put("Preview", arrayList.get(getCurrentpagerposition()).getPreviewResolutionURL());
                // Concatenating with "" stores a null value as the text "null" instead of SQL
                // NULL.
                values.put("capation", "" + arrayList.get(getCurrentpagerposition()).getCapation());
                values.put("Datalink", arrayList.get(getCurrentpagerposition()).Datalink());
                values.put("SourceUrl", "" + arrayList.get(getCurrentpagerposition()).getSourceUrl());
                values.put("size", arrayList.get(getCurrentpagerposition()).getSize());
                values.put("height", arrayList.get(getCurrentpagerposition()).getHeight());
                values.put("width", arrayList.get(getCurrentpagerposition()).getWidth());
                values.put("Wallpapername", "" + arrayList.get(getCurrentpagerposition()).getWallpaperName());
                values.put("license", "" + arrayList.get(getCurrentpagerposition()).getLicense());
                values.put("artist", "" + arrayList.get(getCurrentpagerposition()).getArtist());
                String sql = "SELECT * FROM Wallpaper WHERE Wallpapername = " + arrayList.get(getCurrentpagerposition()).getWallpaperName();
                String querys = " select * from Wallpaper where Thumbnails = ?";
                // The duplicate check matches on the thumbnail URL with a bound argument. A row is
                // inserted only when nothing matches, so a second tap on the same wallpaper shows
                // the "already in favourites" message.
                Cursor mCursor = db.rawQuery(querys, new String[]{String.valueOf(arrayList.get(getCurrentpagerposition()).getThumbnailsResolutionURL())});
                if (mCursor.getCount() == 0) {
                    // insert returns the new row id, or -1 if the insert failed; either value is
                    // only logged.
                    long newRowId = db.insert("Wallpaper", null, values);
                    Log.e("NewRoadID", "" + newRowId);
                    Toast.makeText(FullPreviewActivity.this, R.string.Wallpaper_Had_added_to_Favourites, Toast.LENGTH_LONG).show();

                } else {
                    Toast.makeText(FullPreviewActivity.this, R.string.Wallpaper_in_Favourites, Toast.LENGTH_LONG).show();
                }

                mCursor.close();
                db.close();

                break;
            case R.id.menu_share:
                // Action 5 is passed to WallpapersFns.SetFns through the same path the floating
                // menu uses.
                WallpaperbuttonAction(5);

                break;
            case R.id.menu_info:
                Log.e("Wallpaper name", arrayList.get(getCurrentpagerposition()).getWallpaperName());

                // From COLLAPSED the panel expands; from any other state it collapses.
                if (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {

                    mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);

                } else {
                    mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
                break;
        }

    }


}
