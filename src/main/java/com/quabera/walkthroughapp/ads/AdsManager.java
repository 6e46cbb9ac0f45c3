/*
 * Waits in the background for the interstitial of the configured ad mode to finish loading, and
 * shows a loading dialog that cannot be cancelled in the meantime. The mode string stored in
 * Shared under ModeAdsInterstitial picks which of the four ad objects is polled. Polling happens
 * once per second, for up to timeOut checks. onPreExecute shows the dialog, doInBackground polls,
 * and onPostExecute closes the dialog and passes the result to the Callback on the main thread.
 */
package com.quabera.walkthroughapp.ads;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;

import com.quabera.walkthroughapp.R;
import com.quabera.walkthroughapp.utils.Shared;

public class AdsManager extends AsyncTask<Boolean, Boolean, Boolean> {

    Activity activity;
    /**
     * Counted in one-second checks, not milliseconds: 5 means up to five checks, about five
     * seconds of waiting. Zero or less returns false at once.
     */
    int timeOut;
    Callback cb;
    Dialog dialog;
    AdmobAd admobAd;
    MaxAd maxAd;
    MoPubAd moPubAd;
    OffersSdk offersSdk;
    Shared shared;

    public AdsManager(Activity activity, int timeOut, AdmobAd admobAd, MaxAd maxAd, MoPubAd moPubAd, OffersSdk offersSdk, Shared shared, Callback callback) {
        this.activity = activity;
        this.timeOut = timeOut;
        this.admobAd = admobAd;
        this.maxAd = maxAd;
        this.moPubAd = moPubAd;
        this.offersSdk = offersSdk;
        this.shared = shared;
        this.cb = callback;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        //init loading poup here
        dialog = new Dialog(activity);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_loading);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
    }

    @Override
    protected Boolean doInBackground(Boolean... booleans) {

        //condition mode
        String ModeAds = shared.getString("ModeAdsInterstitial", "");

        // No mode is configured, so there is no ad to wait for, and the dialog closes almost at
        // once with false.
        if (ModeAds.isEmpty()) {
            return false;
        } else {
            // poll once per second until the selected interstitial is loaded or the timeout passes
            for (int i = 0; i < timeOut; i++) {
                // Mode "0" turns interstitials off and also returns false right away.
                if (ModeAds.equals("0")) {
                    return false;
                }
                if (ModeAds.equals("admob")) {

                    if (admobAd.is_interstitial_ad_loaded()) {
                        return true;
                    }
                }

                if (ModeAds.equals("max")) {
                    if (maxAd.is_interstitial_ad_loaded()) {
                        return true;
                    }
                }

                if (ModeAds.equals("mopub")) {
                    if (moPubAd.is_interstitial_ad_loaded()) {
                        return true;
                    }
                }

                // These four modes all wait on the same offers SDK.
                if (ModeAds.equals("cpa") || ModeAds.equals("cpabuild") || ModeAds.equals("ogads") || ModeAds.equals("local_offer") ) {
                    if (offersSdk.offerSdkAdIsLoaded()) {
                        return true;
                    }

                }

                try {
                    Thread.sleep(1000);
                } catch (
                        InterruptedException e) {
                    e.printStackTrace();
                }

            }

        }
        // Reached when the timeout passes without a load, or when the mode matches none of the
        // known names, in which case the full timeout is waited out.
        return false;
    }

    @Override
    protected void onProgressUpdate(Boolean... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(Boolean loaded) {

        super.onPostExecute(loaded);

        //close popup here
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        // Runs after the dialog is gone. status is false on timeout, on a disabled mode, on an
        // empty mode or on an unknown mode.
        cb.processData(loaded);

    }

    public interface Callback {
        void processData(Boolean status);

    }

}
