/*
 * Turns a list of wallpapers into grid cells. Each cell is a bare ImageView that fills its column,
 * is 160 dp tall and crops to fill. The shared image loader fills the cell with the wallpaper's
 * thumbnail URL. The constructor keeps the given list itself, not a copy.
 */
package Adapters;

import Models.Wallpaper;

import Views.Util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Grid cells for a list of wallpapers, each showing the wallpaper's thumbnail.
 */
public class GridViewAdapter extends BaseAdapter {
    Activity activity;
    ArrayList<Wallpaper> wallpapers;
    ImageLoader imageLoader = ImageLoader.getInstance();

    public GridViewAdapter(Activity activity, ArrayList<Wallpaper> wallpapers) {
        this.activity = activity;
        this.wallpapers = wallpapers;
    }

    @Override
    public int getCount() {
        return wallpapers.size();
    }

    @Override
    public Object getItem(int position) {
        return wallpapers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id names a different wallpaper once the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is; only a newly made one gets the size and scale type,
        // which every cell then keeps.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(activity);
            imageView.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT,
                    Util.dpToPx(activity.getResources(), 160)));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // Also runs for recycled cells, so the loader replaces whatever thumbnail the view showed
        // for its previous position.
        imageLoader.displayImage(wallpapers.get(position).getThumbnailsResolutionURL(), imageView);
        return imageView;
    }
}
