// Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class, which the SDK 35 runtime
// lacks; without it any use of WallpaperManager fails to load. The shadow only keeps it as null.
package android.app.wallpaper;

/**
 * No members are needed; only the class itself has to load.
 */
public class WallpaperDescription {
}
