/*
 * Drives the share screen through Robolectric, starting it with an intent that carries a saved 8x8
 * red PNG, then clicks its buttons. Each test checks what the shadows recorded: the wallpaper
 * bitmap, toasts, started activities and the latest dialog. The rating test builds several
 * activities in a row and relies on the latest shown dialog staying visible to later launches, so
 * it can compare one launch with the next. Share targets exist only as resolve entries added to
 * the shadow package manager before the click.
 */
package com.dalladex.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.airbnb.lottie.LottieAnimationView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    /**
     * The Robolectric application; its cache directory holds the saved PNGs, and its shadows
     * record wallpaper, network state and package queries.
     */
    Application app = RuntimeEnvironment.getApplication();

    /** A saved PNG passed as a save does: the file uri's string in "imageToShare-uri". */
    Intent saved() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // A single solid colour lets the wallpaper check read any pixel; (4, 4) is the centre of
        // the 8x8 image.
        bitmap.eraseColor(Color.RED);
        return new Intent(app, ShareActivity.class).putExtra("imageToShare-uri", TestImages.save(bitmap, "made"));
    }

    @Test
    public void setsWallpaperAndSharesTheSavedImage() throws Exception {
        Intent intent = saved();
        ActivityController<ShareActivity> controller = Robolectric.buildActivity(ShareActivity.class, intent).setup();
        ShareActivity share = controller.get();

        share.findViewById(R.id.setWallper).performClick();
        // The shadow wallpaper manager keeps the bitmap set for the system flag, so a red pixel
        // here shows that the saved file's contents were passed on.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(Color.RED, wallpaper.getPixel(4, 4));
        assertEquals("Image set into WallPaper", ShadowToast.getTextOfLatestToast());

        share.findViewById(R.id.share).performClick();
        // Sharing goes through a chooser; the real send intent sits inside it as EXTRA_INTENT, and
        // its stream must equal the uri parsed from the extra the screen started with.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse(intent.getStringExtra("imageToShare-uri")), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("https://play.google.com/store/apps/details?id=com.dalladex.frames", sent.getStringExtra(Intent.EXTRA_TEXT));

        // Runs the rest of the lifecycle so teardown callbacks also execute within the test.
        controller.pause().stop().destroy();
    }

    @Test
    public void ratingDialogComesBackUntilRateNow() throws Exception {
        Intent intent = saved();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active default network, the first launch must show no dialog, so the latest
        // dialog is still null.
        shadowOf(cm).setDefaultNetworkActive(false);
        Robolectric.buildActivity(ShareActivity.class, intent).setup();
        assertNull(ShadowDialog.getLatestDialog());

        shadowOf(cm).setDefaultNetworkActive(true); // Robolectric's default networks: mobile connected
        // The same intent, now with a network: this launch is expected to show the rating dialog.
        Robolectric.buildActivity(ShareActivity.class, intent).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        LottieAnimationView animation = dialog.findViewById(R.id.animation_view);
        // The raw animation is loaded, and setup's idle (the choreographer advances the clock, the
        // ads stand-in answers its loads) has run the 10 s animator to its end, moving the animation.
        assertNotNull(animation.getComposition());
        // Progress 1 means the animation reached its end during setup; a delta of 0 demands that
        // exact end value.
        assertEquals(1f, animation.getProgress(), 0f);
        // Closing with close_view only hides the dialog, so the next launch shows it again.
        dialog.findViewById(R.id.close_view).performClick();
        assertFalse(dialog.isShowing());

        ShareActivity again = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Rate now dismisses the dialog and starts an activity whose data is the app's store
        // listing uri.
        dialog.findViewById(R.id.rate_now).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.dalladex.frames"),
                shadowOf(again).getNextStartedActivity().getData());

        // After rate now, a further launch shows no new dialog, so the latest dialog is still the
        // one dismissed above.
        Robolectric.buildActivity(ShareActivity.class, intent).setup();
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    /**
     * Builds the minimal ResolveInfo the shadow package manager hands back: an activity name and
     * package, with application info carrying the same package.
     */
    ResolveInfo activity(String pkg, String name) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.name = name;
        info.activityInfo.packageName = pkg;
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = pkg;
        return info;
    }

    @Test
    public void facebookStartsOnlyActivitiesNamedFacebook() throws Exception {
        PackageManager pm = app.getPackageManager();
        // Entries are registered under this ACTION_SEND query of type image/png, the query the
        // screen's lookup has to match to see them.
        Intent query = new Intent(Intent.ACTION_SEND).setType("image/png");
        shadowOf(pm).addResolveInfoForIntent(query, activity("com.facebook.katana", "com.facebook.composer.ShareHandler"));
        // A mail activity is registered between the two facebook-package entries, so the test also
        // shows that it is skipped.
        shadowOf(pm).addResolveInfoForIntent(query, activity("com.mail", "com.mail.Compose"));
        shadowOf(pm).addResolveInfoForIntent(query, activity("com.facebook.lite", "com.facebook.lite.Share"));
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, saved()).setup().get();

        share.findViewById(R.id.facebook).performClick();
        // Two starts, not three. The app reuses one intent and Robolectric keeps it, not a copy,
        // so both entries name the last component set.
        ComponentName lite = new ComponentName("com.facebook.lite", "com.facebook.lite.Share");
        assertEquals(lite, shadowOf(share).getNextStartedActivity().getComponent());
        assertEquals(lite, shadowOf(share).getNextStartedActivity().getComponent());
        // The queue is then empty, which confirms the mail activity was never started.
        assertNull(shadowOf(share).getNextStartedActivity());
    }

    @Test
    public void instagramSharesOnlyWhenInstalled() throws Exception {
        Intent intent = saved();
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        share.findViewById(R.id.instagram).performClick();
        // With no launcher entry for the package, the screen shows this toast (trailing spaces
        // included) and starts nothing.
        assertEquals("Instagram not installed,Please try later  ", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(share).getNextStartedActivity());

        // Registers a launcher activity for the package, which the screen then treats as
        // installed.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.instagram.android"),
                activity("com.instagram.android", "com.instagram.mainactivity.LauncherActivity"));
        share.findViewById(R.id.instagram).performClick();
        Intent sent = shadowOf(share).getNextStartedActivity();
        // The share intent is pinned to that package and carries the same file uri as its stream.
        assertEquals("com.instagram.android", sent.getPackage());
        assertEquals(Uri.parse(intent.getStringExtra("imageToShare-uri")), sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
