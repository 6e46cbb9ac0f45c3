/*
 * Builds native and full-screen ads out of offer feeds. Each create call loads offers through
 * GetOffers for the chosen mode, keeps the highest-paying one, and reports through the caller's
 * callback. The native path inflates its view as soon as the offers arrive and hands it to
 * NativeAdCallback, while showNativeAd may come before or after that load; the nativeBackground
 * field bridges the two orders. The interstitial path only stores the chosen offer and a loaded
 * flag, and showInterstitialAd later builds a full-screen dialog from them. A click in either form
 * opens the offer's action link in a browser.
 */
package com.quabera.walkthroughapp.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.quabera.walkthroughapp.R;
import com.quabera.walkthroughapp.model.Apps;
import com.quabera.walkthroughapp.utils.Shared;

import java.util.ArrayList;

/**
 * The app's own ad network: native and interstitial ads made from the best-paying offer that
 * GetOffers loads. Modes 1 to 4 are cpa (all feeds), cpabuild, ogads and local_offer.
 */
public class OffersSdk {

    private final Activity activity;
    private final Shared shared;

    /**
     * Null until the native offers arrive; showNativeAd styles the view only once this is set.
     */
    private View nativeAdView;
    // The last showNativeAd wish, applied again when the native ad loads after the call.
    private Boolean nativeBackground;

    /**
     * Set together with interstitialLoaded on a successful load. A failed load clears the flag but
     * keeps the old offer, which is then never shown because showInterstitialAd checks the flag
     * first.
     */
    private Apps interstitialOffer;
    /**
     * Stored at create time because showInterstitialAd takes no callback of its own. A second
     * createInterstitial replaces it at once, even before its own load finishes.
     */
    private InterstitialAdCallback interstitialCallback;
    // Polled by AdsManager from its background thread.
    private volatile boolean interstitialLoaded = false;

    public OffersSdk(Activity activity) {
        this.activity = activity;
        this.shared = new Shared(activity);
    }

    public void createNative(int mode, String screen, final NativeAdCallback callback) {
        loadOffers(mode, "NativeAd:", screen, new GetOffers.Callback() {
            @Override
            public void onOffersLoaded(ArrayList<Apps> offers) {
                final Apps offer = bestOffer(offers);
                // Inflated against a throwaway FrameLayout with attach set to false, so layout
                // params resolve without adding the view anywhere; the caller decides where it
                // goes.
                View view = LayoutInflater.from(activity)
                        .inflate(R.layout.layout_native_offers, new FrameLayout(activity), false);
                ImageView offerImage = view.findViewById(R.id.offer_image);
                TextView offerTitle = view.findViewById(R.id.offer_title);
                Button offerAction = view.findViewById(R.id.offer_action);

                offerTitle.setText(offer.getAppName());
                Glide.with(activity).load(offer.getAppIcon()).into(offerImage);
                offerAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openWebPage(offer.getAppAction());
                        callback.onNativeClicked();
                    }
                });

                // Stored before the callback runs, so a showNativeAd call made from onNativeLoaded
                // already finds the view; a wish given before the load is applied here first.
                nativeAdView = view;
                if (nativeBackground != null) {
                    applyBackground();
                }
                callback.onNativeLoaded(view);
            }

            @Override
            public void onOffersFailedToLoad(VolleyError error) {
                // The error reaches the caller only as text; String.valueOf gives "null" if the
                // feed reports no error object.
                callback.onNativeFailedToLoad(String.valueOf(error));
            }
        });
    }

    /**
     * Shows the native ad with or without a card background. Before the ad has loaded, the wish
     * is kept and applied on load.
     */
    public void showNativeAd(boolean background) {
        // Kept even when the view already exists, so a view from a later createNative load gets
        // the same wish.
        nativeBackground = background;
        if (nativeAdView != null) {
            applyBackground();
        }
    }

    private void applyBackground() {
        // Unboxes the Boolean; both callers reach here only after nativeBackground has been set.
        if (nativeBackground) {
            nativeAdView.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorCard));
        } else {
            nativeAdView.setBackground(null);
        }
    }

    public void createInterstitial(int mode, String screen, final InterstitialAdCallback callback) {
        interstitialCallback = callback;
        loadOffers(mode, "InterstitialAd:", screen, new GetOffers.Callback() {
            @Override
            public void onOffersLoaded(ArrayList<Apps> offers) {
                interstitialOffer = bestOffer(offers);
                // Set before the callback, so a caller that checks offerSdkAdIsLoaded or shows the
                // ad from inside onInterstitialLoaded finds it ready.
                interstitialLoaded = true;
                callback.onInterstitialLoaded();
            }

            @Override
            public void onOffersFailedToLoad(VolleyError error) {
                interstitialLoaded = false;
                callback.onInterstitialFailedToLoad(String.valueOf(error));
            }
        });
    }

    /**
     * Shows the loaded offer full screen; not loaded, it shows nothing. The offer stays loaded
     * after closing, so the next tap can show it again.
     */
    public void showInterstitialAd() {
        if (!interstitialLoaded) {
            return;
        }
        // Copied into finals for the click listeners. A createInterstitial call made while the
        // dialog is open changes the fields but not this dialog's offer or callback.
        final Apps offer = interstitialOffer;
        final InterstitialAdCallback callback = interstitialCallback;

        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // Not cancelable, so the back key and outside touches leave it open; only the close button
        // dismisses it and reports onInterstitialClosed.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_offer_interstitial);

        ImageView image = dialog.findViewById(R.id.offer_interstitial_image);
        TextView title = dialog.findViewById(R.id.offer_interstitial_title);
        Button action = dialog.findViewById(R.id.offer_interstitial_action);
        Button close = dialog.findViewById(R.id.offer_interstitial_close);

        title.setText(offer.getAppName());
        Glide.with(activity).load(offer.getAppIcon()).into(image);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebPage(offer.getAppAction());
                callback.onInterstitialClicked();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callback.onInterstitialClosed();
            }
        });

        // onInterstitialOpen fires after show. The action button does not close the dialog, so the
        // user still taps close after visiting the offer.
        dialog.show();
        callback.onInterstitialOpen();
    }

    public boolean offerSdkAdIsLoaded() {
        return interstitialLoaded;
    }

    /**
     * Each call uses a fresh GetOffers with an empty list, so native and interstitial loads never
     * share results. A mode outside 1 to 4 starts no request, and neither callback method is then
     * called.
     */
    private void loadOffers(int mode, String prefix, String screen, GetOffers.Callback callback) {
        GetOffers getOffers = new GetOffers(activity, new ArrayList<Apps>(), shared);
        if (mode == 1) {
            getOffers.getAllOffers(prefix, screen, callback);
        } else if (mode == 2) {
            getOffers.getOffersCpaBuild("all", prefix, screen, callback);
        } else if (mode == 3) {
            getOffers.getOffersOgAds("all", prefix, screen, callback);
        } else if (mode == 4) {
            getOffers.getOffersLocal(callback);
        }
    }

    // GetOffers answers with a non-empty list.
    private Apps bestOffer(ArrayList<Apps> offers) {
        Apps best = offers.get(0);
        for (Apps offer : offers) {
            // Only a strictly higher payout replaces the current best. For payouts 1.5, 3.0 and
            // 3.0 the first 3.0 offer wins, and a list with a single offer returns that offer.
            if (offer.getAppPayout() > best.getAppPayout()) {
                best = offer;
            }
        }
        return best;
    }

    private void openWebPage(String url) {
        try {
            // A link that URLUtil rejects is ignored without any message; the toast appears only
            // when no app can handle the view intent.
            if (URLUtil.isValidUrl(url)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                activity.startActivity(intent);
            }
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(activity, " You don't have any browser to open web page", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * onNativeClicked runs after the browser launch is attempted, so it still fires when the link
     * was rejected and nothing opened.
     */
    public interface NativeAdCallback {
        void onNativeLoaded(View nativeAdView);

        void onNativeFailedToLoad(String error);

        void onNativeClicked();
    }

    /**
     * On a normal show the order is onInterstitialLoaded, onInterstitialOpen, any number of
     * onInterstitialClicked, then onInterstitialClosed; a failed load gives only
     * onInterstitialFailedToLoad.
     */
    public interface InterstitialAdCallback {
        void onInterstitialLoaded();

        void onInterstitialOpen();

        void onInterstitialClicked();

        void onInterstitialClosed();

        void onInterstitialFailedToLoad(String error);
    }
}
