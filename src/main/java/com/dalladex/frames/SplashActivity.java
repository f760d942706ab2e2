/*
 * Splash screen that loads an interstitial when created and posts a SplashRunnable 4000 ms after
 * onCreate and after each onRestart. The ad listener and the lifecycle callbacks share isActive,
 * adOpened, isadloaded and isadshown. onPause clears isActive so a late load is only logged, g()
 * sets adOpened, and onResume then opens MainActivity. openMainActivity, like the ad display, does
 * nothing while another package's task is on top.
 */
package com.dalladex.frames;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import b.b.c.h;

import app.frames.ui.SplashRunnable;
import c.d.b.a.a.c_2;
import c.d.b.a.a.e;
import c.d.b.a.a.k;
import c.d.b.a.e.a.an2;
import c.d.b.a.e.a.xm2;

import java.util.List;

public class SplashActivity extends h {
    public k interstitialAd;
    public boolean isActive=true;
    public Handler handler;
    public boolean adOpened = false;
    public boolean isadloaded=false;
    public boolean isadshown=false;
    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // A launcher relaunch that is not the task root sits on top of an existing task. Finishing
        // here returns the user to that task instead of running the splash again.
        if (!isTaskRoot()
                && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
                && getIntent().getAction() != null
                && getIntent().getAction().equals(Intent.ACTION_MAIN)) {

            finish();
            return;
        }

        setContentView(R.layout.activity_splash);

        // The handler is kept in a field so onPause can reach it, and s(int) later replaces it
        // with a new one.
        handler = new Handler();


        System.out.println("^^^^^^@@@@@   onCreate before intent"+isActive);

        b.h.b.b_2.T(this, "YOUR_ADMOB_APP_ID");
        loadAd();

        handler.postDelayed(new SplashRunnable(this),4000);




    }






    @Override
    public void onRestart() {
        super.onRestart();
        System.out.println("^^^^^^@@@@@   onRestart is handler "+isActive);
        // An ad that loaded earlier is passed to f() unless another app is on top. Otherwise a
        // fresh load starts only if no ad was marked shown, and the 4000 ms runnable is posted
        // again either way.
        if(isadloaded&&interstitialAd!=null){
            if(!isOtherAppOnTop(this)){
                interstitialAd.f();}

        }
        else{
            if(!isadshown)loadAd();
        }
        handler.postDelayed(new SplashRunnable(this),4000);
    }

    public void loadAd(){
        interstitialAd = new k(this);
        interstitialAd.d("YOUR_SPLASH_INTERSTITIAL_AD_UNIT_ID");
        // The request with test devices is built but the ad is loaded with an empty request
        an2 requestParams = new an2();
        requestParams.d.add("YOUR_TEST_DEVICE_ID_2");
        requestParams.d.add("YOUR_TEST_DEVICE_ID_4");
        new xm2(requestParams);
        e.a_2 requestBuilder = new e.a_2();
        interstitialAd.b(new e(requestBuilder));
        interstitialAd.c(new c_2() {
            @Override
            public void B() {
                // Set even when nothing is shown, so a later onRestart uses this instance.
                isadloaded=true;
                if(!isOtherAppOnTop(SplashActivity.this)) {
                    // isActive is false after onPause, so a load that finishes while hidden is
                    // only logged. isadshown and isActive change only when a() returns true.
                    if (isActive) {
                        if (interstitialAd.a()) {
                            System.out.println("^^^^^^@@@@@   onAdLoaded add is showing " + isActive);
                            if (!isOtherAppOnTop(SplashActivity.this)) {

                                interstitialAd.f();
                            }
                            isadshown = true;
                            isActive = false;
                        }
                    } else {
                        System.out.println("^^^^^^@@@@@   onAdLoaded is adopened true " + isActive);

                    }
                }
            }

            @Override
            public void s(int i) {

                // Posts a runnable 3000 ms later that only logs.
                handler=new Handler();
                final Runnable runnable=new Runnable(){

                    @Override
                    public void run() {



                        System.out.println("^^^^^^@@@@@   onAdFailedToLoad is handler "+isActive);

                    }

                };
                handler.postDelayed(runnable,3000);

            }

            @Override
            public void y() {

            }

            @Override
            public void G() {

            }

            @Override
            public void n() {
                // When g() has run first, this path only logs and leaves onResume to open
                // MainActivity; otherwise it opens it here.
                if (adOpened) {
                    System.out.println("^^^^^^@@@@@   onAdClosed is adopened true "+isActive);
                }

                else {
                    System.out.println("^^^^^^@@@@@   onAdClosed is adopened false "+isActive);
                    openMainActivity();

                }
            }

            @Override
            public void g() {
                adOpened = true;
            }
        });
    }

    @Override
    public void onPause() {
       super.onPause();
        isActive = false;

        if(handler!=null) {
            handler.removeMessages(0);
        }
        System.out.println("^^^^^^@@@@@   onPause "+isActive);

    }

    @Override
    public void onResume() {
        isActive = true;
        System.out.println("^^^^^^@@@@@   onResume  "+isActive);
        // The flag is reset before opening MainActivity, so a second resume does not open it
        // again.
        if (adOpened) {
            adOpened = false;
            openMainActivity();
        }
        super.onResume();
    }

    public boolean isOtherAppOnTop(Context context) {
        try {

            ActivityManager am = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
            List< ActivityManager.RunningTaskInfo > runningTaskInfo = am.getRunningTasks(1);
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

    public void openMainActivity() {
        if (!isOtherAppOnTop(this)) {

            Intent splashIntent = new Intent(this, MainActivity.class);
            // SINGLE_TOP reuses MainActivity if it already sits at the top instead of stacking
            // another copy. The splash is then finished so Back does not return to it.
            splashIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(splashIntent);
            isActive = false;
            finish();
        }

    }

}
