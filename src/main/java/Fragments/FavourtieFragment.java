/*
 * Shows the wallpapers stored in the local database as a grid. Once the activity exists, an
 * AsyncTask reads every row off the main thread through FetchDatafromDb. Back on the main thread
 * it either fills the grid with an animated adapter or, for an empty result, shows a message.
 * Tapping a cell opens FullPreviewActivity with the whole list and the tapped index, so the
 * preview can page through all favourites.
 */
package Fragments;

import Adapters.GridViewAdapter;

import Database.DataBaseHelper;

import Models.Wallpaper;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.joseph27.newmodel.FullPreviewActivity;
import com.example.joseph27.newmodel.UILApplication;
import com.gc.materialdesign.views.ProgressBarCircularIndeterminate;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;

import java.util.ArrayList;

import sad.wallpaper.R;

public class FavourtieFragment extends Fragment {
    GridView gridView;
    ProgressBarCircularIndeterminate progressBar;
    TextView textView;

    /**
     * Returns a new instance with an empty arguments bundle; no values are passed in.
     */
    public static FavourtieFragment init() {
        FavourtieFragment fragment = new FavourtieFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout root's layout parameters are not resolved
        // against a container.
        View view = inflater.inflate(R.layout.fragment_favourites, null);

        this.gridView = (GridView) view.findViewById(R.id.GridView1);
        this.progressBar = (ProgressBarCircularIndeterminate) view.findViewById(R.id.loading);
        this.textView = (TextView) view.findViewById(R.id.Fav_Fragment_textview);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts here rather than in onCreateView, after the views used by onPostExecute
        // have been found.
        LoadData loadData = new LoadData();

        loadData.execute();
    }

    class LoadData extends AsyncTask<Void, Void, ArrayList<Wallpaper>> {
        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected ArrayList<Wallpaper> doInBackground(Void... params) {

            // Runs on a worker thread, so the database query does not block the UI.
            return FetchDatafromDb();
        }

        @Override
        protected void onPostExecute(final ArrayList<Wallpaper> wallpapers) {
            // An empty list is the only case that shows the no-favourites text. The progress bar
            // is then hidden and the grid made invisible, so the grid keeps its space in the
            // layout.
            if (wallpapers.size() != 0) {
                progressBar.setVisibility(View.GONE);
                GridViewAdapter gridViewAdapter = new GridViewAdapter(getActivity(), wallpapers);
                // The swing-in wrapper animates cells as they appear. It is given the same grid
                // through setAbsListView before it is set as the grid's adapter.
                SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(gridViewAdapter);
                swingBottomInAnimationAdapter.setAbsListView(gridView);
                gridView.setAdapter(swingBottomInAnimationAdapter);

                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        Intent intent = new Intent(getActivity(), FullPreviewActivity.class);
                        // The full list travels as parcelable extras along with the tapped
                        // position, so FullPreviewActivity can open on that wallpaper.
                        intent.putParcelableArrayListExtra(UILApplication.WallpapersTag, wallpapers);
                        intent.putExtra("Position", position);
                        getActivity().startActivity(intent);
                    }
                });
            } else {
                textView.setText(R.string.No_Favourites_Wallpaper_has_been_added_yet);
                progressBar.setVisibility(View.INVISIBLE);
                gridView.setVisibility(View.INVISIBLE);
            }
            super.onPostExecute(wallpapers);
        }
    }

    /**
     * Reads every row of the wallpaper table into Wallpaper objects, in the order the query
     * returns them. getWritableDatabase creates the table through onCreate on first use. Title,
     * views and Tag are not in the projection, so they stay unset on the objects.
     */
    public ArrayList<Wallpaper> FetchDatafromDb() {
        DataBaseHelper dataBaseHelper = new DataBaseHelper(getActivity());
        SQLiteDatabase db = dataBaseHelper.getWritableDatabase();

        String[] projection = {DataBaseHelper.FullScreen_ColUMN,
                DataBaseHelper.Thumbnails_COLUMN, DataBaseHelper.Preview_COLUMN,
                DataBaseHelper.height_COLUMN, DataBaseHelper.width_COLUMN, DataBaseHelper.Wallpapername_COLUMN,
                DataBaseHelper.license_COLUMN, DataBaseHelper.Datalink_COLUMN, DataBaseHelper.capation_COLUMN,
                DataBaseHelper.SourceUrl_COLUMN, DataBaseHelper.artist_COLUMN, DataBaseHelper.size_COLUMN};

        Cursor c = db.query(DataBaseHelper.TABLE_Wallpaper, projection, null, null, null, null, null);
        ArrayList<Wallpaper> wallpapers = new ArrayList<>();
        while (c.moveToNext()) {
            String fullres = c.getString(c.getColumnIndex(DataBaseHelper.FullScreen_ColUMN));
            String Thumbnail = c.getString(c.getColumnIndex(DataBaseHelper.Thumbnails_COLUMN));
            String Preview = c.getString(c.getColumnIndex(DataBaseHelper.Preview_COLUMN));
            // height and width are read as strings and parsed below. A row where either value is
            // NULL or not numeric makes Integer.parseInt throw.
            String height = c.getString(c.getColumnIndex(DataBaseHelper.height_COLUMN));
            String width = c.getString(c.getColumnIndex(DataBaseHelper.width_COLUMN));
            String name = c.getString(c.getColumnIndex(DataBaseHelper.Wallpapername_COLUMN));
            String Datalink = c.getString(c.getColumnIndex(DataBaseHelper.Datalink_COLUMN));
            String artist = c.getString(c.getColumnIndex(DataBaseHelper.artist_COLUMN));
            String licenes = c.getString(c.getColumnIndex(DataBaseHelper.license_COLUMN));
            String capatian = c.getString(c.getColumnIndex(DataBaseHelper.capation_COLUMN));
            String sourceurl = c.getString(c.getColumnIndex(DataBaseHelper.SourceUrl_COLUMN));
            int Size = c.getInt(c.getColumnIndex(DataBaseHelper.size_COLUMN));

            Wallpaper wallpaper = new Wallpaper();
            wallpaper.setFullImageResolutionURL(fullres);
            wallpaper.setPreviewResolutionURL(Preview);
            wallpaper.setThumbnailsResolutionURL(Thumbnail);
            wallpaper.setHeight(Integer.parseInt(height));
            wallpaper.setWidth(Integer.parseInt(width));
            wallpaper.setWallpaperName(name);
            wallpaper.setArtist(artist);
            wallpaper.setDatalink(Datalink);
            wallpaper.setSourceUrl(sourceurl);
            wallpaper.setCapation(capatian);
            wallpaper.setLicense(licenes);
            wallpaper.setSize(Size);

            wallpapers.add(wallpaper);

        }
        // The cursor and the helper are closed after the last row is read. The returned list holds
        // plain objects that do not depend on the cursor.
        c.close();
        dataBaseHelper.close();
        return wallpapers;
    }
    /**
     * Shows a long toast reading Favourite, whatever key code is passed.
     */
    public void myOnKeyDown(int key_code) {
        Toast.makeText(getActivity(),"Favourite",Toast.LENGTH_LONG)
        .show();
    }
}
