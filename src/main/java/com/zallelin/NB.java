package com.zallelin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;

import siro.lish.AdConfig;
import siro.lish.AdsListener;
import siro.lish.App;
import siro.lish.RequestListener;
import siro.pub.XReceiver;

public class NB
{

    public static ProgressDialog progressDialog;
    /**
     * Starts XReceiver, registers the default ads and a listener, then calls App.start. Its
     * onFinish loads and shows the "start_app" ads behind a progress dialog.
     */
    public static void startAds(final Activity activity)
    {
        XReceiver.start(activity);
        AdConfig.setDefaultAds(activity, "admob", "ca-app-pub-0000000000000000/0000000000",  1, 1,  0,  0,  0,  0);
        AdConfig.setAdListener(new AdsListener(){
            @Override
            public void onLoaded(String place) {
                Log.e("AdLoader", "onLoaded");
                // progressDialog stays null until loadAndShowLoading runs, so an earlier callback
                // throws here. The exception is caught and printed. Every callback only dismisses
                // the dialog.
                try {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onDismissed(String place) {
                Log.e("AdLoader", "onDismissed");
                try {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String place, String message) {
                Log.e("AdLoader", "onError");
                try {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        App.start(activity, 111, new RequestListener() {
            @Override
            public void onFinish(int resultCode, String message) {
                Log.e("AdLoader", "onFinish");
                loadAndShowLoading("start_app", activity);
            }
        });
    }

    public static void loadAndShowLoading(String place, Activity activity){
        try {
            // Each call replaces the static field. A dialog still showing from an earlier call is
            // no longer referenced and is never dismissed by the callbacks.
            progressDialog = ProgressDialog.show(activity, "", "");
            // Cancelable so the user can close it if no ad callback ever arrives.
            progressDialog.setCancelable(true);
            Log.e("AdLoader", "loadAndShowLoading");
            AdConfig.loadAndShowAds(place, activity);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

}
