/*
 * Downloads a photo feed as JSON in the background, turns each entry into a Wallpaper and shows
 * the list, shuffled, in a grid. A non-null search tag selects a tag search feed; otherwise
 * FragNumber indexes URl.URLS. doInBackground fills arrayList off the UI thread, onPostExecute
 * then builds the animated adapter, and the click listener set in the constructor passes that list
 * and the tapped position to FullPreviewActivity. The progress bar shows before loading, and
 * onPostExecute hides it whether or not entries arrived.
 */
package Utilties;

import Adapters.GridViewAdapter;

import Models.Wallpaper;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.example.joseph27.newmodel.FullPreviewActivity;
import com.example.joseph27.newmodel.SplashActivity;
import com.example.joseph27.newmodel.UILApplication;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.gc.materialdesign.views.ProgressBarCircularIndeterminate;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;
import com.parse.ParseObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collections;

public class JsonLoader extends AsyncTask<Void, Void, Void> {
	GridView gridview;
	ProgressBarCircularIndeterminate progressBar;
	/**
	 * Read by onPostExecute and the click listener; it is shuffled in place before the adapter is
	 * built, so grid positions match the indices FullPreviewActivity receives.
	 */
	ArrayList<Wallpaper> arrayList;
	ArrayList<ParseObject> arrayList2;
	Wallpaper wallpaper;
	int FragNumber;
	/**
	 * Target image height in pixels; full images use it and previews use half.
	 */
	int PreferenceResolution;
	String SearchURL;
	final  FragmentActivity activity;
	/**
	 * This loader's own tag. A non-null tag overrides FragNumber.
	 */
	String SearchTag;
	String Capation,Artisit,Sourceurl,data,Licenes;

	public JsonLoader(GridView gridView, ProgressBarCircularIndeterminate progressBar,final FragmentActivity activity, int FragVal, String Search) {
		this.progressBar = progressBar;
		this.activity = activity;
		this.gridview = gridView;
		FragNumber = FragVal;
	    SearchTag = Search;
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(activity);
		PreferenceResolution = sharedPreferences.getInt("WTFISTHAT",SplashActivity.getmaxmiumresolution());
		 // Uri.encode percent-escapes the tag, so a search for sad rain becomes sad%20rain.
		 SearchURL = "https://picasaweb.google.com/data/feed/api/user/100000000000000000000?alt=json&kind=photo&tag="+Uri.encode(Search);
		Log.e("Searchurl", SearchURL);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
				Intent intent = new Intent(activity,
						FullPreviewActivity.class);
				// The listener reads the field at click time, so it gets the list doInBackground
				// built and onPostExecute shuffled.
				intent.putParcelableArrayListExtra(
						UILApplication.WallpapersTag, arrayList);
				intent.putExtra("Position", position);
				activity.startActivity(intent);
			}

		});
	}

	@Override
	protected void onPreExecute() {
		progressBar.setVisibility(ProgressBarCircularIndeterminate.VISIBLE);
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Void... params) {
		arrayList = new ArrayList<>();
		arrayList2 = new ArrayList<>();
		ObjectMapper objectMapper = new ObjectMapper();
		UrlParser urlParser = new UrlParser();
		try {
            JsonNode rootNode;

            if(SearchTag!=null)
            {
                InputStream jsonStream =urlParser.getJSONFromUrl(SearchURL);
                rootNode = objectMapper.readTree(jsonStream);

            }

            else {
            // Every branch reads URl.URLS[FragNumber]. A null stream is logged, and readTree's
            // IllegalArgumentException for it is caught below, leaving the list empty.
            if (FragNumber == 0) {

			InputStream jsonStream=	urlParser.getJSONFromUrl(URl.URLS[0]);
				if(jsonStream==null)
				{Log.e("InputStream","empty");
				}

				 rootNode= objectMapper.readTree(jsonStream);

			} else if (FragNumber == 1) {


				InputStream jsonStream=	urlParser.getJSONFromUrl(URl.URLS[1]);
				if(jsonStream==null)
				{Log.e("InputStream","empty");
				}

				rootNode= objectMapper.readTree(jsonStream);

			} else if (FragNumber == 2) {


				InputStream jsonStream=	urlParser.getJSONFromUrl(URl.URLS[2]);
				if(jsonStream==null)
				{Log.e("InputStream","empty");
				}

				rootNode= objectMapper.readTree(jsonStream);

			} else {


                InputStream jsonStream =urlParser.getJSONFromUrl(URl.URLS[FragNumber]);
                if(jsonStream==null)
                {Log.e("InputStream","empty");
                }
                rootNode = objectMapper.readTree(jsonStream);


			}
            }

            // findPath returns the first entry field anywhere in the tree, or a missing node that
            // iterates as empty, so a feed without entries yields an empty list.
            JsonNode rootpath = rootNode.findPath("entry");
			for (JsonNode node : rootpath) {
				wallpaper = new Wallpaper();
				new ParseObject("Wallpaper");
				String Title = node.get("title").get("$t").asText();
				// Reset per entry so a failed summary parse leaves nulls rather than the previous
				// entry's values.
				Capation = Artisit = Sourceurl = null;
				try {
				data = node
						.get("summary").get("$t").asText();
                 // The summary is split at its last http and last ' - ': for 'Sea - Art httpX' the
                 // caption is 'Sea - Art ', the artist 'Art ' and the source 'httpX'. Without
                 // http, lastIndexOf gives -1, the first substring throws, and all three stay
                 // null.
                 Capation = data.substring(0,data.lastIndexOf("http"));
				 Artisit = data.substring(data.lastIndexOf(" - ") + 3, data.lastIndexOf("http"));
				 Sourceurl = data.substring(data.lastIndexOf("http"));

				}
				catch (Exception e)
                {
                }
				// Uses the third thumbnail; the full and preview URLs come from replacing its
				// /s288 size segment.
				String url = node.get("media$group")
						.get("media$thumbnail").get(2).get("url").asText();
				int hight = node.get("gphoto$height").get("$t").asInt();
				int width = node.get("gphoto$width").get("$t").asInt();
				int size = node.get("gphoto$size").get("$t").asInt();
				String Datalink = node.get("link").get(0).get("href").asText();
				Licenes = null;
             try {
				// If this entry has no license, Licenes stays null.
				Licenes =  node.get("gphoto$license").get("name").asText();
			 }
			 catch (Exception e)
             {
             }

				// With PreferenceResolution 1920, /s288 becomes /h1920 for the full image and
				// /h960 for the preview; an odd value such as 1081 gives /h540 by integer
				// division. A URL without /s288 is left unchanged.
				String fullimage = url.replace("/s288", "/h"
						+ PreferenceResolution);
				String PreviewImage = url.replace("/s288", "/h"
						+ (PreferenceResolution / 2));
				wallpaper.setThumbnailsResolutionURL(url);
				wallpaper.setPreviewResolutionURL(PreviewImage);
				wallpaper.setWallpaperName(Title);
				wallpaper.setHeight(hight);
				wallpaper.setSize(size);
				wallpaper.setWidth(width);
				wallpaper.setFullImageResolutionURL(fullimage);
				wallpaper.setDatalink(Datalink);
				wallpaper.setCapation(Capation);
				wallpaper.setLicense(Licenes);
				wallpaper.setSourceUrl(Sourceurl);
				wallpaper.setArtist(Artisit);
				arrayList.add(wallpaper);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException | IllegalArgumentException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// Only a non-empty result replaces the grid's adapter; an empty one just hides the
		// progress bar and leaves the grid as it was.
		if (arrayList.size() != 0) {
			progressBar.setVisibility(ProgressBarCircularIndeterminate.GONE);
			Collections.shuffle(arrayList);
			GridViewAdapter gridViewAdapter = new GridViewAdapter(activity,
					arrayList);
			SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(
					gridViewAdapter);
			// The animation adapter is bound to the grid before being set as its adapter.
			swingBottomInAnimationAdapter.setAbsListView(gridview);
			gridview.setAdapter(swingBottomInAnimationAdapter);

		} else {
			progressBar.setVisibility(ProgressBarCircularIndeterminate.GONE);
			super.onPostExecute(result);
		}
	}

}
