/*
 * Downloads the full-resolution image of the wallpaper at a fixed pager position. Once it arrives,
 * it performs one of several actions chosen by an integer code: set it as wallpaper, save it and
 * offer a Set As chooser, save it to storage, save it to the cache and open a square crop, or
 * share it. SetFns builds a progress dialog whose show listener starts the download, so loading
 * begins only once the dialog is visible. The loader callbacks dismiss that dialog before acting.
 * The list, activity and position are fixed in the constructor and read on every call.
 */
package Utilties;

import Models.Wallpaper;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.example.joseph27.newmodel.UILApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.soundcloud.android.crop.Crop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import sad.wallpaper.R;

public class WallpapersFns {
    /**
     * Process-wide singleton from the image library, so caching behaviour also follows its global
     * configuration.
     */
    ImageLoader imageLoader = ImageLoader.getInstance();
    Activity activity;
    DisplayImageOptions options;
    /**
     * Set in the show listener to the dialog being displayed; each SetFns call overwrites it.
     */
    MaterialDialog dialog;
    ArrayList<Wallpaper> arrayList;
    /**
     * Index into arrayList chosen at construction; every SetFns call downloads the image at this
     * index, whatever action code is passed.
     */
    int pagerPosition;


    public WallpapersFns(Activity activity, ArrayList<Wallpaper> arrayList, int Pagerposition) {
        this.arrayList = arrayList;
        this.activity = activity;
        this.pagerPosition = Pagerposition;
    }

    /**
     * number selects the action taken after download: 0 sets the wallpaper, 1 saves and opens a
     * Set As chooser, 2 saves to storage, 3 saves to cache and crops, and 5 shares. Any other
     * value, such as 4, only dismisses the dialog. It also picks the failure toast: 0 gets the
     * set-wallpaper failure text, every other value the save failure text.
     */
    public void SetFns(final int number) {
        // No scaling and 32-bit colour keep the bitmap at the source's full size and quality, at a
        // memory cost; disc caching lets a repeat action on the same URL skip the network.
        options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.NONE)
                .build();
        // Looked up when SetFns is called, so arrayList must hold at least pagerPosition + 1
        // entries or get throws IndexOutOfBoundsException.
        final String downloadedpic = arrayList.get(pagerPosition).getFullImageResolutionURL();
        // Show a progress dialog while the file is downloaded
        final MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.title(R.string.Wallpaper_Dialog_Title)
                .content(R.string.Wallpaper_Dialog_Content)
                .progress(true, 0);

        // Starting the load inside the show listener ties the request to a dialog that is already
        // on screen and that the callbacks can then dismiss.
        builder.showListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(final DialogInterface dialogInterface) {
                dialog = (MaterialDialog) dialogInterface;
                imageLoader.loadImage(downloadedpic, options, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        dialogInterface.dismiss();
                        Toast.makeText(activity, number == 0 ? R.string.setwallpaperfailed : R.string.savewallpaper_Failed, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                        if (dialogInterface != null)
                            dialogInterface.dismiss();
                        switch (number) {
                            case 0:/*Sets as wallpaper*/
                                try {
                                    // Replaces the system wallpaper directly with the bitmap; an
                                    // IOException shows the same failure toast used for code 0.
                                    activity.setWallpaper(loadedImage);
                                    Toast.makeText(activity, R.string.setWallpaper, Toast.LENGTH_LONG).show();
                                } catch (IOException e) {
                                    Toast.makeText(activity, R.string.setwallpaperfailed, Toast.LENGTH_LONG).show();
                                    e.printStackTrace();
                                }
                                break;

                            case 1:  /*Saves the image and offers apps to set it as wallpaper*/
                                // mkdir creates only the last folder level and its boolean result
                                // is ignored, so an already existing folder is fine.
                                File imagesFolder = new File(Environment.getExternalStorageDirectory(), UILApplication.SaveLocation);
                                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                                loadedImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                                // Fixed name, so each use of action 1 replaces the previous file:
                                // createNewFile returns false for an existing file and the stream
                                // then overwrites it.
                                File f = new File(imagesFolder
                                        + File.separator + "WallpaperImage" + ".Jpg");
                                imagesFolder.mkdir();
                                try {
                                    f.createNewFile();
                                    FileOutputStream fo = new FileOutputStream(f);
                                    fo.write(bytes.toByteArray());
                                    fo.flush();
                                    fo.close();
                                    Uri sendUri = Uri.fromFile(f);
                                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                                    intent.setDataAndType(sendUri, "image/jpg");
                                    intent.putExtra("mimeType", "image/jpg");
                                    // The chooser lists apps that accept ACTION_ATTACH_DATA for a
                                    // JPEG; their result returns to the activity with request code
                                    // 200.
                                    activity.startActivityForResult(Intent.createChooser(intent, "Set As"), 200);
                                } catch (IOException e) {
                                    Toast.makeText(activity, R.string.setwallpaperfailed, Toast.LENGTH_LONG).show();
                                    e.printStackTrace();

                                }
                                break;

                            case 2: /*Saves Image to phone storage*/
                                // Only this action moves compression and writing to a worker
                                // thread; an IOException there is only printed, with no toast.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                                        loadedImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                                        File imagesFolder = new File(Environment.getExternalStorageDirectory(), UILApplication.SaveLocation);
                                        // Math.random gives a name like 0.42719.Jpg, so successive
                                        // saves land in separate files.
                                        File f = new File(imagesFolder + File.separator + Math.random() + ".Jpg");
                                        imagesFolder.mkdir();
                                        try {
                                            f.createNewFile();
                                            FileOutputStream fo = new FileOutputStream(f);
                                            fo.write(bytes.toByteArray());
                                            fo.flush();
                                            fo.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();
                                Toast.makeText(activity, R.string.Savewallpaper, Toast.LENGTH_LONG).show();
                                break;

                            case 3: /*Saves the image to the cache and opens it for square cropping*/
                                ByteArrayOutputStream bytes2 = new ByteArrayOutputStream();
                                loadedImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes2);
                                // Goes to the cache folder rather than the save folder, under a
                                // random name as in action 2.
                                File imagesFolder2 = new File(Environment.getExternalStorageDirectory(), UILApplication.CacheLocation);
                                File mFileTemp = new File(imagesFolder2
                                        + File.separator + Math.random() + ".Jpg");
                                imagesFolder2.mkdir();
                                try {
                                    mFileTemp.createNewFile();
                                    FileOutputStream fo = new FileOutputStream(mFileTemp);
                                    fo.write(bytes2.toByteArray());
                                    fo.flush();
                                    fo.close();
                                    Uri uri = Uri.fromFile(mFileTemp);
                                    // Source and destination are the same uri, so the square crop
                                    // overwrites this cached copy; the crop result returns to the
                                    // activity.
                                    Crop.of(uri, uri).asSquare().start(activity);
                                } catch (IOException e) {
                                    Toast.makeText(activity, R.string.savewallpaper_Failed, Toast.LENGTH_LONG).show();
                                    e.printStackTrace();
                                }
                                break;

                        /*Shares The picture with all installed app that can handle it*/
                            case 5:
                                // Fixed sharedImage name in the cache folder, so each share
                                // overwrites the previously shared file.
                                File imagesFolder3 = new File(Environment.getExternalStorageDirectory(), UILApplication.CacheLocation);
                                ByteArrayOutputStream bytes3 = new ByteArrayOutputStream();
                                Intent share = new Intent(Intent.ACTION_SEND);
                                share.setType("image/jpeg");
                                loadedImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes3);
                                File sharedFile = new File(imagesFolder3
                                        + File.separator + "sharedImage" + ".Jpg");
                                imagesFolder3.mkdir();
                                try {
                                    sharedFile.createNewFile();
                                    FileOutputStream fo = new FileOutputStream(sharedFile);
                                    fo.write(bytes3.toByteArray());
                                    fo.flush();
                                    fo.close();
                                } catch (IOException e) {
                                    Toast.makeText(activity, R.string.savewallpaper_Failed, Toast.LENGTH_LONG).show();
                                    e.printStackTrace();
                                    // Leaves the switch early, so no share chooser opens for a
                                    // file that failed to write.
                                    break;
                                }
                                // The file uri becomes the EXTRA_STREAM that the receiving app
                                // reads the image from.
                                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(sharedFile));
                                activity.startActivity(Intent.createChooser(share, "Share Image"));
                                break;

                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
            }
        });
        builder.show();
    }
}
