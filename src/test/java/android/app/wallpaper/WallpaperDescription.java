package android.app.wallpaper;

/**
 * Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class in its methods, which
 * the SDK 35 classes lack; without it, any use of WallpaperManager fails to load the shadow.
 */
public final class WallpaperDescription {
}
