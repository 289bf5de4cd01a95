/*
 * Backs a pager of wallpaper previews. instantiateItem makes an ImageView for the page, adds it to
 * the container and starts loading the preview URL into it. destroyItem removes that same view.
 * isViewFromObject can compare by identity because the view itself is the key object handed back
 * to the pager.
 */
package Adapters;

import Models.Wallpaper;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Full-screen pages, each showing one wallpaper's preview image.
 */
public class ImageDetailsAdapter extends PagerAdapter {
    Activity activity;
    ArrayList<Wallpaper> wallpapers;
    ImageLoader imageLoader = ImageLoader.getInstance();

    public ImageDetailsAdapter(Activity activity, ArrayList<Wallpaper> wallpapers) {
        this.activity = activity;
        this.wallpapers = wallpapers;
    }

    @Override
    public int getCount() {
        return wallpapers.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Views are not recycled: each page gets a new view, which stays until destroyItem removes
        // it.
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageLoader.displayImage(wallpapers.get(position).getPreviewResolutionURL(), imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity holds because instantiateItem returns exactly the view it added.
        return view == object;
    }
}
