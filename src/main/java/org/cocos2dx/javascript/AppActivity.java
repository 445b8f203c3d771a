/*
 * The activity that Android launches. onCreate sets going the services that the game's JS calls,
 * each after the ones it needs: NativeUtils (the JS bridge and the revenue total), Firebase and the
 * app-events logger, the ad SDK with its loaders, billing, and the in-app review.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;

import app.services.AdsManager;
import app.services.BillingManager;
import app.services.FirebaseManager;
import app.services.RateAppManager;
import hay.utility.NativeUtils;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
    private static AppActivity instance = null;

    public static AppActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;

        NativeUtils.getInstance().init(this);
        FirebaseManager.getInstance().init(this, getApplicationContext());
        FirebaseManager.logger = AppEventsLogger.newLogger(this);
        AdsManager.getInstance().init(this, getApplicationContext());
        BillingManager.getInstance().init(getApplicationContext(), this);
        RateAppManager.getInstance().init(getApplicationContext(), this);
    }

    public void showAdmobPolicy() {
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://policies.google.com/technologies/partner-sites")));
    }
}
