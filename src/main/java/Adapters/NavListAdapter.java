/*
 * Supplies the rows of the navigation drawer list. The row count comes from the ids array, and
 * each row's icon and name come from Cata_List.getbyid at the row's position. A new row is
 * inflated once and then reused through a ViewHolder kept as the view's tag. Only newly inflated
 * rows play a drop-in animation, and its length grows with each new row.
 */
package Adapters;

import Models.Cata_List;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gc.materialdesign.views.LayoutRipple;
import com.nineoldandroids.view.ViewHelper;

import sad.wallpaper.R;

public class NavListAdapter extends BaseAdapter {

    private int lastPosition = -1;
    /**
     * Animation length in milliseconds. It is raised by 150 before each new row uses it and is
     * never reset, so the first inflated row runs 650 ms and the second 800 ms.
     */
    int duration = 500;
    String[] ids;
    Activity activity;

    public NavListAdapter(Activity activity, String[] ids) {
        this.activity = activity;
        this.ids = ids;
    }


    @Override
    public int getCount() {
        return ids.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int Position, View ConvertView, ViewGroup parent) {
        ViewHolder holder;

       Typeface font = Typeface.createFromAsset(this.activity.getAssets(), "NEOTERIC-Regular-DEMO-VERSION.ttf");

        View vi = ConvertView;
        if (vi == null) {
            vi = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.nav_list_row, null);
            holder = new ViewHolder();
            holder.text = (TextView) vi.findViewById(R.id.cata_text);
            holder.image = (ImageView) vi.findViewById(R.id.Cata_icon);


            // Each newly created row animates a little longer than the previous one
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.down_from_top);
            duration += 150;
            animation.setDuration(duration);
            vi.startAnimation(animation);
            lastPosition = Position;
            // The holder is stored as the tag so that a recycled ConvertView skips the
            // findViewById lookups in the else branch.
            vi.setTag(holder);


        } else holder = (ViewHolder) vi.getTag();

        // Binding runs for both new and recycled rows, so a reused view always shows the data for
        // its current position.
        holder.image.setImageResource(Cata_List.getbyid(Position).Smallicon);
        holder.text.setText(Cata_List.getbyid(Position).Name);
        holder.text.setTypeface(font);


        return vi;
    }


    public class ViewHolder {
        public TextView text;
        public ImageView image;
    }

    private void setOriginRiple(final LayoutRipple layoutRipple) {

        // Posting delays the work until after layout, when the first child's size is known. The
        // ripple origin is then set to that child's centre: a child at x 10 with width 100 gives
        // an x origin of 60.
        layoutRipple.post(new Runnable() {
            @Override
            public void run() {
                View v = layoutRipple.getChildAt(0);
                layoutRipple.setxRippleOrigin(ViewHelper.getX(v) + v.getWidth() / 2);
                layoutRipple.setyRippleOrigin(ViewHelper.getY(v) + v.getHeight() / 2);
                layoutRipple.setRippleColor(Color.parseColor("#FF000000"));

                layoutRipple.setRippleSpeed(30);

            }
        });

    }


}
