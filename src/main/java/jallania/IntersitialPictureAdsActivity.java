/*
 * Shows a full-screen promotional image whose header text, colours, image URL, button text and
 * button link all come from shared preferences. An ElasticDownloadView reports the image load's
 * start, percentage, failure and success. The button opens the stored link in whatever app handles
 * it. A left-edge swipe-back gesture drives a circular progress bar. initViews starts a shimmer
 * effect on the header, and onDestroy cancels it.
 */
package jallania;

import Utilties.SharedPref;

import Views.FButton;
import Views.SwipebackLayout;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.beldania.progressbar.CircleProgressBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import is.arontibo.library.ElasticDownloadView;

import sad.wallpaper.R;

public class IntersitialPictureAdsActivity extends Activity {
    Shimmer shimmer;
    ShimmerTextView tv;
    ImageView imageView;
    RelativeLayout relativeLayout;
    FButton fButton;
    private SwipebackLayout swipeBackLayout;
    private CircleProgressBar progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intersitialads);
        SharedPref sharedPref = new SharedPref(this);
        String Headertext=sharedPref.loadSavedStringPreferences("HeaderText");
        String Backgroundcolour =sharedPref.loadSavedStringPreferences("IntersitialImageBackgroundcolour");
        String Imageurl =sharedPref.loadSavedStringPreferences("IntersitialImageURL");
        String buttonbackgroundcolour =sharedPref.loadSavedStringPreferences("Downloadbuttonbackground");
        String ButtonText =sharedPref.loadSavedStringPreferences("DownloadText");
        String DownloadButtonLink =sharedPref.loadSavedStringPreferences("DownloadButtonLink");
        // Memory and disk caching let the image reappear without a new download when the activity
        // opens again.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
        relativeLayout=(RelativeLayout)findViewById(R.id.adscontainer_layout);
        imageView=(ImageView)findViewById(R.id.PictureAd);
        fButton = (FButton)findViewById(R.id.F_Downloadbutton);
        tv = (ShimmerTextView) findViewById(R.id.shimmer_tv);
        tv.setText(Headertext);
        final ElasticDownloadView elasticDownloadView = (ElasticDownloadView) findViewById(R.id.elastic_download_view);
        elasticDownloadView.onEnterAnimationFinished();
        ImageLoader.getInstance().displayImage(Imageurl,imageView,options,new SimpleImageLoadingListener(){
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                elasticDownloadView.startIntro();
                super.onLoadingStarted(imageUri, view);
            }
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                elasticDownloadView.fail();
                super.onLoadingFailed(imageUri, view, failReason);
            }
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Plays the success state, then removes the view from layout; on failure it stays
                // visible in its fail state.
                elasticDownloadView.success();
                elasticDownloadView.setVisibility(View.GONE);
                super.onLoadingComplete(imageUri, view, loadedImage);
            }
        }, new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {
                // Float arithmetic keeps small ratios from truncating to 0; for example, 30,000 of
                // 120,000 bytes gives 25.
                elasticDownloadView.setProgress(Math.round(100.0f * current / total));
            }
        });
        // Color.parseColor throws IllegalArgumentException for text it cannot parse, so both
        // colour preferences must hold a value such as #RRGGBB.
        relativeLayout.setBackgroundColor(Color.parseColor(Backgroundcolour));
        fButton.setButtonColor(Color.parseColor(buttonbackgroundcolour));
        fButton.setText(ButtonText);
        fButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                // startActivity throws ActivityNotFoundException if no installed app can view the
                // stored link.
                i.setData(Uri.parse(DownloadButtonLink));
                startActivity(i);
            }
        });
        // Runs after tv is assigned because the shimmer is started on it.
        initViews();
    }
    private void initViews() {

        // Assigned only here, and onDestroy cancels through this field.
        shimmer = new Shimmer();
        shimmer.start(tv);
        progressBar = (CircleProgressBar)findViewById(R.id.progressbar1);
        swipeBackLayout = (SwipebackLayout) findViewById(R.id.swipe_layout);
        swipeBackLayout.setEnableFlingBack(false); // set if can fling to back
        // Only drags that start at the left edge move the layout.
        swipeBackLayout.setDragEdge(SwipebackLayout.DragEdge.LEFT);
        swipeBackLayout.setOnPullToBackListener(new SwipebackLayout.SwipeBackListener() {
            // fractionAnchor scales the bar's maximum; with max 100 and fraction 0.4 the bar shows
            // 40.
            @Override
            public void onViewPositionChanged(float fractionAnchor, float fractionScreen) {
                // call when swipe postion changed
                progressBar.setProgress((int) (progressBar.getMax() * fractionAnchor));
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the shimmer animation running on tv before the activity is torn down.
        shimmer.cancel();
        super.onDestroy();
    }

}
