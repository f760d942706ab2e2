/*
 * Shows one image, passed in as a URI string extra, with buttons that share it or set it as the
 * wallpaper. All setup runs in order inside onCreate. It first shows the interstitial parked in
 * AdHolder.sharedAd if it is ready, or else creates one and parks it there. It then starts a
 * native ad load and a banner load, and decodes the image once for the wallpaper button. On a
 * connected network it builds a rating dialog unless a stored preference matches FIRST_TIME_KEY.
 * The share methods read the URI again from the launching intent, and isOtherAppOnTop gates the ad
 * and two of the share paths.
 */
package com.dalladex.frames;

import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import b.b.c.h;

import app.frames.ui.AdHolder;
import app.frames.ui.NativeAdLoadedListener;
import app.frames.ui.NativeAdListener;
import app.frames.ui.InterstitialListener;
import app.frames.ui.RatingAnimationListener;
import app.frames.ui.RatingCloseListener;
import app.frames.ui.RatingSuggestionsListener;
import app.frames.ui.RatingRateNowListener;
import c.d.b.a.a.c_2;
import c.d.b.a.a.e;
import c.d.b.a.a.k;
import c.d.b.a.a.s;
import c.d.b.a.a.u.d;
import c.d.b.a.e.a.an2;
import c.d.b.a.e.a.dl2;
import c.d.b.a.e.a.ek2;
import c.d.b.a.e.a.gl2;
import c.d.b.a.e.a.i5;
import c.d.b.a.e.a.kj2;
import c.d.b.a.e.a.kk2;
import c.d.b.a.e.a.o2;
import c.d.b.a.e.a.pk2;
import c.d.b.a.e.a.qa;
import c.d.b.a.e.a.sj2;
import c.d.b.a.e.a.xm2;
import c.d.b.a.e.a.zm2;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ShareActivity extends h {
    public ImageButton facebookButton, instagramButton, setWallpaperButton, shareButton;
    public Uri imageUri;
    public CardView cardView;
    /**
     * IS_FIRST_TIME is the preference key and FIRST_TIME_KEY the value compared with it. When the
     * stored string equals FIRST_TIME_KEY, the rating dialog is never built.
     */
    private static final String IS_FIRST_TIME = "isFirstTime";
    public String FIRST_TIME_KEY = "IsFirstTime";
    /**
     * Captured at construction as this activity and used as the rating dialog's context.
     */
    public Context activityContext = this;
    public k interstitialAd;
    public AdView bannerAd;
    public c.d.b.a.a.u.k nativeAd;
    public boolean isadshown = false;
    /**
     * Kept so onDestroy can dismiss it; it stays null when no dialog was built.
     */
    public Dialog ratingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.share_activity);
        // The whole ad block is skipped while another package's task is in front, so nothing is
        // created, parked or shown then.
        if (!isOtherAppOnTop(this)) {
            System.out.println("isadshowvalue" + isadshown);
            // Only an interstitial that already existed before this screen is shown here
            k sharedAd = AdHolder.sharedAd;
            // When nothing is parked yet, a new instance is configured, given a request and a
            // listener, and stored in AdHolder.sharedAd for a later visit. The local sharedAd
            // stays null, so this pass always takes the else branch below.
            if (sharedAd == null) {
                interstitialAd = new k(this);
                interstitialAd.d("YOUR_SHARE_INTERSTITIAL_AD_UNIT_ID");
                e.a_2 requestBuilder = new e.a_2();
                requestBuilder.a.d.add("YOUR_TEST_DEVICE_ID_1");
                e adRequest = new e(requestBuilder);
                interstitialAd.b(adRequest);
                interstitialAd.c(new InterstitialListener(this));
                AdHolder.sharedAd = interstitialAd;
            }
            if (sharedAd != null && sharedAd.a()) {
                isadshown = true;
                if (!isOtherAppOnTop(this)) {
                    sharedAd.f();
                }
            } else {
                isadshown = false;
                System.out.println("######################################");
            }
        }
        facebookButton = (ImageButton) findViewById(R.id.facebook);
        instagramButton = (ImageButton) findViewById(R.id.instagram);
        setWallpaperButton = (ImageButton) findViewById(R.id.setWallper);
        shareButton = (ImageButton) findViewById(R.id.share);
        cardView = (CardView) findViewById(R.id.card_view2);
        // The card starts hidden; no code in this class makes it visible.
        cardView.setVisibility(View.GONE);

        b.h.b.b_2.T(this, "YOUR_ADMOB_APP_ID");

        // Native ad loader setup
        c.d.b.a.a.w.a_2.j(this, "context cannot be null");
        ek2 adManagerFactory = pk2.j.b;
        qa adapterCreator = new qa();
        // The builder is made from pk2.j.b with this activity and the native unit id. Each
        // registration below has its own try, so a RemoteException in one is logged and the next
        // still runs.
        dl2 adLoaderBuilder = (dl2) new kk2(adManagerFactory, this, "YOUR_NATIVE_AD_UNIT_ID", adapterCreator).b(this, false);

        NativeAdLoadedListener loadedListener = new NativeAdLoadedListener(this);
        try {
            adLoaderBuilder.O5(new i5(loadedListener));
        } catch (RemoteException ex) {
            c.d.b.a.a.w.a_2.n2("Failed to add google native ad listener", ex);
        }

        s.a_2 videoOptionsBuilder = new s.a_2();
        videoOptionsBuilder.a = true;
        s videoOptions = videoOptionsBuilder.a();
        d.a_2 adOptionsBuilder = new d.a_2();
        adOptionsBuilder.d = videoOptions;
        d adOptions = adOptionsBuilder.a();
        try {
            adLoaderBuilder.T2(new o2(adOptions));
        } catch (RemoteException ex) {
            c.d.b.a.a.w.a_2.n2("Failed to specify native ad options", ex);
        }

        NativeAdListener nativeAdListener = new NativeAdListener(this);
        try {
            adLoaderBuilder.h5(new kj2(nativeAdListener));
        } catch (RemoteException ex) {
            c.d.b.a.a.w.a_2.n2("Failed to set AdListener.", ex);
        }


        c.d.b.a.a.d adLoader;
        try {

            // If building throws, adLoader is null and the load step below is skipped by its null
            // check.
            adLoader = new c.d.b.a.a.d(this, adLoaderBuilder.Y5());
        } catch (RemoteException ex) {

            c.d.b.a.a.w.a_2.i2("Failed to build AdLoader.", ex);
            adLoader = null;
        }


        an2 nativeRequestParams = new an2();
        nativeRequestParams.d.add("YOUR_TEST_DEVICE_ID_2");
        xm2 nativeAdRequest = new xm2(nativeRequestParams);
        try {
            if (adLoader != null) adLoader.b.M5(sj2.a(adLoader.a, nativeAdRequest));
        } catch (RemoteException ex) {
            c.d.b.a.a.w.a_2.i2("Failed to load ad.", ex);
        }


        bannerAd = (AdView) findViewById(R.id.bannerAd);
        e.a_2 bannerRequestBuilder = new e.a_2();
        bannerRequestBuilder.a.d.add("YOUR_TEST_DEVICE_ID_3");
        e bannerRequest = new e(bannerRequestBuilder);
        bannerAd.a(bannerRequest);
        // Only s(int) does anything, printing the int it receives; the other overrides are empty.
        bannerAd.setAdListener(new c_2() {
            @Override
            public void B() {

            }

            @Override
            public void s(int i) {
                System.out.println("on adfailedtoload" + i);
            }

            @Override
            public void y() {

            }

            @Override
            public void G() {

            }

            @Override
            public void n() {

            }
        });
        Intent intent = getIntent();
        // Each share method reads this same extra again instead of using imageUri.
        String stringuri = intent.getStringExtra("imageToShare-uri");
        imageUri = Uri.parse(stringuri);

        InputStream inputStream = null;
        // A FileNotFoundException is only printed; inputStream stays null and the wallpaper button
        // then gets no click listener.
        try {
            inputStream = getContentResolver().openInputStream(imageUri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        if (inputStream != null) {
            // Decoded once so every wallpaper click reuses the same bitmap. The stream is closed
            // right away because nothing else reads it, and decodeStream returns null for data it
            // cannot decode.
            final Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            setWallpaperButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
                    try {
                        // An IOException here is printed and skips the toast, so the toast appears
                        // only after setBitmap returns.
                        wallpaperManager.setBitmap(bitmap);
                        Toast.makeText(getApplicationContext(), "Image set into WallPaper", Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Facebook(view);
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareImage(view);

            }
        });

        instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Instagram(view);

            }
        });

        // Any network in the connected state counts as internet access
        boolean isInternetAvailable = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            // Example: with Wi-Fi DISCONNECTED and mobile CONNECTED, the loop sets true at the
            // mobile entry and stops there.
            NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
            if (networkInfos != null) {
                for (NetworkInfo networkInfo : networkInfos) {
                    if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        isInternetAvailable = true;
                        break;
                    }
                }
            }
        }

        if (isInternetAvailable) {

            // The dialog is built when the stored value is absent (null default) or differs from
            // FIRST_TIME_KEY. Calling equals on the non-null field keeps a null stored value from
            // throwing.
            if (!FIRST_TIME_KEY.equals(getSharedPreferences("FirstTime", Context.MODE_PRIVATE).getString(IS_FIRST_TIME, null))) {

                final Dialog dialog = new Dialog(activityContext, R.style.Theme_DialogCustom);
                ratingDialog = dialog;
                dialog.setContentView(R.layout.dialogbox_rateus);

                Button suggestionsButton = (Button) dialog.findViewById(R.id.suggestions);
                Button rateNowButton = (Button) dialog.findViewById(R.id.rate_now);
                ImageButton closeButton = (ImageButton) dialog.findViewById(R.id.close_view);
                LottieAnimationView lottieAnimationView = (LottieAnimationView) dialog.findViewById(R.id.animation_view);
                // Runs from 0 to 1 over 10000 ms, handing each update to RatingAnimationListener
                // together with the animation view; it starts before the dialog is shown.
                ValueAnimator va = ValueAnimator.ofFloat(0f, 1f).setDuration(10000);
                va.addUpdateListener(new RatingAnimationListener(this, lottieAnimationView));
                va.start();
                closeButton.setOnClickListener(new RatingCloseListener(this, dialog));
                suggestionsButton.setOnClickListener(new RatingSuggestionsListener(this, dialog));
                rateNowButton.setOnClickListener(new RatingRateNowListener(this, dialog));

                // Showing a dialog for a finishing activity can fail with a bad window token, so
                // the show is skipped then.
                if (!this.isFinishing()) {
                    dialog.show();
                }
            }
        }

    }

    @Override
    public void onDestroy() {
        // Reads bannerAd.b and its h field directly. The destroy call is skipped when h is null,
        // and a RemoteException is logged, so the dialog dismissal and super.onDestroy still run.
        zm2 bannerCore = bannerAd.b;
        try {
            gl2 adManager = bannerCore.h;
            if (adManager != null) {
                adManager.destroy();
            }
        } catch (RemoteException ex) {
            c.d.b.a.a.w.a_2.t2("#007 Could not call remote method.", ex);
        }
        // the rating dialog's window goes with the screen
        if (ratingDialog != null) {
            ratingDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Builds a SEND intent with text and the image stream, then lists the installed activities
     * that accept it. Each match whose class name contains the fixed substring is started through
     * an explicit component on a new task.
     */
    public void Facebook(View v) {
        if (!isOtherAppOnTop(this)) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TITLE, "Frames");
            share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalladex.frames");
            share.putExtra(Intent.EXTRA_SUBJECT, "Created by Frames app");

            Intent intent = getIntent();
            String stringuri = intent.getStringExtra("imageToShare-uri");
            Uri contentUri = Uri.parse(stringuri);
            // This second setType replaces text/plain, so the query below matches only handlers of
            // image/png.
            share.setType("image/png");
            share.putExtra(Intent.EXTRA_STREAM, contentUri);

            // If no listed activity matches, nothing starts and no message is shown.
            List<ResolveInfo> resInfoList = getApplicationContext().getPackageManager().queryIntentActivities(share, 0);
            for (ResolveInfo resInfo : resInfoList) {
                if (resInfo.activityInfo.name.contains("facebook")) {
                    ComponentName name = new ComponentName(resInfo.activityInfo.applicationInfo.packageName,
                            resInfo.activityInfo.name);
                    share.addCategory(Intent.CATEGORY_LAUNCHER);
                    share.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED |
                            Intent.FLAG_ACTIVITY_NEW_TASK);
                    share.setComponent(name);
                    startActivity(share);
                }
            }
        }
    }


    /**
     * Treats a launch intent for the fixed package as proof that the app is installed; a null
     * result leads to the toast. Unlike the other two share paths, this one is not gated by
     * isOtherAppOnTop.
     */
    public void Instagram(View v) {

        PackageManager packageManager = getPackageManager();
        Intent launchIntent = packageManager.getLaunchIntentForPackage("com.instagram.android");
        if (launchIntent != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);

            Intent intent = getIntent();
            String stringuri = intent.getStringExtra("imageToShare-uri");
            Uri contentUri = Uri.parse(stringuri);
            shareIntent.setPackage("com.instagram.android");
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            shareIntent.setType("image/jpeg");
            startActivity(shareIntent);
        }

        else {

            Toast.makeText(this, "Instagram not installed,Please try later  ", Toast.LENGTH_SHORT).show();
        }


    }


    public void ShareImage(View v) {
        if (!isOtherAppOnTop(this)) {
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            Intent intent = getIntent();
            String stringuri = intent.getStringExtra("imageToShare-uri");
            Uri contentUri = Uri.parse(stringuri);
            sharingIntent.setType("image/png");
            sharingIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, "Frames");
            // This second EXTRA_TEXT put replaces the first, so receivers get only this string.
            sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.dalladex.frames");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Created by Frames App");
            // setFlags clears any earlier flags and addFlags then adds write access, so both read
            // and write grants on the URI go to the chosen app.
            sharingIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            sharingIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // The chooser wrapper makes the system picker appear every time, even when a default
            // handler exists.
            startActivity(Intent.createChooser(sharingIntent, "Frames"));
        }
    }

    /**
     * Looks at the single most recent task and returns true only when its top activity belongs to
     * another package. On newer Android versions getRunningTasks returns only the caller's own
     * tasks, so it then reports false. Any exception, such as a null top activity, is swallowed
     * and also gives false.
     */
    public boolean isOtherAppOnTop(Context context) {
        try {

            ActivityManager am = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTaskInfo = am.getRunningTasks(1);
            if (!runningTaskInfo.isEmpty()) {
                ComponentName topActivity = runningTaskInfo.get(0).topActivity;
                if (!topActivity.getPackageName().equals(context.getPackageName())) {
                    return true;
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

}
