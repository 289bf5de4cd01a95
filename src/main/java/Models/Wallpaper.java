/*
 * Holds one wallpaper's image URLs at three resolutions, its descriptive text, and its height,
 * width and size. writeToParcel writes the nine strings and then the three ints, and the Parcel
 * constructor reads them back in exactly that order. Both lists must therefore change together.
 */
package Models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One wallpaper of a feed or of the favourites table. Parcelable, so lists of it travel in intents
 * under UILApplication.WallpapersTag.
 */
public class Wallpaper implements Parcelable {

    /**
     * Grid cells read the thumbnail URL and full-screen pages read the preview URL.
     */
    String ThumbnailsResolutionURL, PreviewResolutionURL, FullImageResolutionURL;
    String WallpaperName, Datalink, Capation, License, SourceUrl, Artist;
    int Height, Width, Size;

    /**
     * For building a wallpaper field by field through the setters; until set, every string is null
     * and every int 0.
     */
    public Wallpaper() {
    }

    /**
     * Each read must match the write at the same place in writeToParcel; a field added to only one
     * side shifts every later value, for example a string read where an int was written.
     */
    protected Wallpaper(Parcel in) {
        ThumbnailsResolutionURL = in.readString();
        PreviewResolutionURL = in.readString();
        FullImageResolutionURL = in.readString();
        WallpaperName = in.readString();
        Datalink = in.readString();
        Capation = in.readString();
        License = in.readString();
        SourceUrl = in.readString();
        Artist = in.readString();
        Height = in.readInt();
        Width = in.readInt();
        Size = in.readInt();
    }

    /**
     * Flags are not used. A null string is written as null and read back as null, so unset fields
     * survive the trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ThumbnailsResolutionURL);
        dest.writeString(PreviewResolutionURL);
        dest.writeString(FullImageResolutionURL);
        dest.writeString(WallpaperName);
        dest.writeString(Datalink);
        dest.writeString(Capation);
        dest.writeString(License);
        dest.writeString(SourceUrl);
        dest.writeString(Artist);
        dest.writeInt(Height);
        dest.writeInt(Width);
        dest.writeInt(Size);
    }

    /**
     * 0 because the parcel holds only strings and ints, no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Wallpaper> CREATOR = new Creator<Wallpaper>() {
        // The Parcelable contract needs this public static field named CREATOR to rebuild single
        // instances and arrays.
        @Override
        public Wallpaper createFromParcel(Parcel in) {
            return new Wallpaper(in);
        }

        @Override
        public Wallpaper[] newArray(int size) {
            // Only allocates the array; its elements stay null until the caller fills them.
            return new Wallpaper[size];
        }
    };

    public String getThumbnailsResolutionURL() {
        return ThumbnailsResolutionURL;
    }

    public void setThumbnailsResolutionURL(String thumbnailsResolutionURL) {
        ThumbnailsResolutionURL = thumbnailsResolutionURL;
    }

    public String getPreviewResolutionURL() {
        return PreviewResolutionURL;
    }

    public void setPreviewResolutionURL(String previewResolutionURL) {
        PreviewResolutionURL = previewResolutionURL;
    }

    public String getFullImageResolutionURL() {
        return FullImageResolutionURL;
    }

    public void setFullImageResolutionURL(String fullImageResolutionURL) {
        FullImageResolutionURL = fullImageResolutionURL;
    }

    public String getWallpaperName() {
        return WallpaperName;
    }

    public void setWallpaperName(String wallpaperName) {
        WallpaperName = wallpaperName;
    }

    public String Datalink() {
        return Datalink;
    }

    public void setDatalink(String datalink) {
        Datalink = datalink;
    }

    public String getCapation() {
        return Capation;
    }

    public void setCapation(String capation) {
        Capation = capation;
    }

    public String getLicense() {
        return License;
    }

    public void setLicense(String license) {
        License = license;
    }

    public String getSourceUrl() {
        return SourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        SourceUrl = sourceUrl;
    }

    public String getArtist() {
        return Artist;
    }

    public void setArtist(String artist) {
        Artist = artist;
    }

    public int getHeight() {
        return Height;
    }

    public void setHeight(int height) {
        Height = height;
    }

    public int getWidth() {
        return Width;
    }

    public void setWidth(int width) {
        Width = width;
    }

    public int getSize() {
        return Size;
    }

    public void setSize(int size) {
        Size = size;
    }
}
