/*
 * A splash screen that fades in an image and then opens the game's main activity. The layout, view
 * id and image are all looked up by name in the running package. The manifest meta-data key
 * "screen" picks the image, and "mainActivity" names the class to launch by reflection. The only
 * route to the game is the end of the animation.
 */
package com.fensatia.gamesdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import app.util.Logger;

/**
 * 启动页
 */
public class SplashActivity extends Activity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getIdentifier returns 0 when no resource has that name, so the host app must provide the
        // fensatia_splash layout.
        setContentView(getResources().getIdentifier("fensatia_splash", "layout", getPackageName()));
        appendAnimation();
    }

    private void appendAnimation() {
        // The alpha rises from 0 to 1 over 2000 ms. With a repeat count of 0 the fade plays once,
        // so REVERSE mode never takes effect.
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(0);
        animation.setDuration(2000);
        ImageView imageView = (ImageView) SplashActivity.this.findViewById(getResources()
                .getIdentifier("fensatia_splash_img", "id", getPackageName()));

        //获取横竖屏的tag
        String orientation = null;

        try {
            ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // Only NameNotFoundException is caught. The manifest must declare an application
            // meta-data block, or metaData is null and getString throws.
            orientation = appInfo.metaData.getString("screen");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Meta-data screen="landscape" picks fensatia_splash2. Any other value, or a missing key,
        // picks fensatia_splash1.
        if ("landscape".equals(orientation)) {
            imageView.setImageResource(getResources().getIdentifier("fensatia_splash2", "drawable", getPackageName()));
        } else {
            imageView.setImageResource(getResources().getIdentifier("fensatia_splash1", "drawable", getPackageName()));
        }
        // The animation starts when the view is next drawn, so the listener below is already
        // registered before it can end.
        imageView.setAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Ending the fade is the only trigger that opens the game, roughly 2 seconds after
                // the view first draws.
                startGameActivity();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


    }


    /**
     * Reads the fully qualified class name from the "mainActivity" meta-data, starts that
     * activity, then finishes the splash so that Back does not return to it.
     */
    private void startGameActivity() {
        String activityName = null;
        try {
            ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            activityName = appInfo.metaData.getString("mainActivity");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Logger.log("跳转的Activity -->"+activityName);
        try {
            // A missing key or an unknown class name throws here. The generic catch prints the
            // error, and the splash stays on screen without launching anything.
            Class<?> mainActivity = Class.forName(activityName);
            Intent intent = new Intent(SplashActivity.this, mainActivity);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
