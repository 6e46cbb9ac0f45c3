/*
 * Runs the launch screen. onCreate binds the buttons and ad containers and builds one helper per
 * ad network and offer source. It then loads an offer row, sets up a native ad, preloads an
 * interstitial and checks for an update or rating prompt, in that order. Flags and mode strings
 * read through Shared decide which helper each step uses. Pressing start hands control to
 * AdsManager, whose callback opens MainActivity and shows the preloaded interstitial, while the
 * lifecycle overrides forward pause, resume, stop and destroy to the helpers.
 */
package com.quabera.walkthroughapp.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.quabera.walkthroughapp.R;
import com.quabera.walkthroughapp.adapter.AppsAdapter;
import com.quabera.walkthroughapp.ads.AddManager;
import com.quabera.walkthroughapp.ads.AdmobAd;
import com.quabera.walkthroughapp.ads.AdsManager;
import com.quabera.walkthroughapp.ads.GetOffers;
import com.quabera.walkthroughapp.ads.MaxAd;
import com.quabera.walkthroughapp.ads.MoPubAd;
import com.quabera.walkthroughapp.ads.OffersSdk;
import com.quabera.walkthroughapp.model.Apps;
import com.quabera.walkthroughapp.utils.Shared;
import com.quabera.walkthroughapp.utils.Utils;

import java.util.ArrayList;

/**
 * onCreate fills every field. onPause, onResume, onStop and onDestroy call the ad helpers without
 * null checks, so those helpers must be built in onCreate before any of those callbacks can run.
 */
public class StartActivity extends AppCompatActivity {
    
    private static final String TAG = "StartActivity";
    
    LinearLayout btnStart, btnPrivacy, btnRate, btnShare;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private AppsAdapter mAdapter;
    /**
     * Starts empty and is replaced as a whole by the list an offer callback delivers; the adapter
     * is built from that replacement, not from this first list.
     */
    private ArrayList<Apps> mApps;
    FrameLayout frameLayout;
    RelativeLayout layoutAds, layoutApps;
    
    AdsManager adsManager;
    AdmobAd admobAd;
    MaxAd maxAd;
    OffersSdk offersSdk;
    MoPubAd moPubAd;
    static MaxNativeAdLoader nativeAdLoader;
    
    /**
     * Static, so every instance shares one reference; each onCreate replaces it with a Shared
     * bound to the new activity, and every mode and flag check below reads through it.
     */
    private static Shared shared;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        
        btnStart = findViewById(R.id.btnStart);
        btnPrivacy = findViewById(R.id.btnPrivacy);
        btnRate = findViewById(R.id.btnRate);
        btnShare = findViewById(R.id.btnShare);
        mRecyclerView = findViewById(R.id.recycler_apps);
        frameLayout = findViewById(R.id.layoutAd);
        layoutAds = findViewById(R.id.layout_ads);
        layoutApps = findViewById(R.id.layout_apps);
        
        // Shared must exist before loadOffers, createNativeAd, createInterAd and checkUpdate run,
        // because each of them reads its stored settings.
        shared = new Shared(this);
        offersSdk = new OffersSdk(this);
        admobAd = new AdmobAd(this);
        maxAd = new MaxAd(this);
        moPubAd = new MoPubAd(this);
        mApps = new ArrayList<>();
        
        onClick();
        loadOffers();
        
        // createNativeAd loads or attaches the native view, or hides the ad area for an unknown
        // mode; createNative then reads the same ModeAdsNative key to show it.
        createNativeAd();
        createNative(true);
        // The interstitial is preloaded here so that showInterAd, reached later from the start
        // button through AdsManager, has an ad ready for the same ModeAdsInterstitial mode.
        createInterAd();
        checkUpdate();
    }
    
    private void onClick() {
        
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Start does not navigate directly; navigation waits for the AdsManager callback
                // in dialogLoading.
                dialogLoading();
            }
        });
        
        btnPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(StartActivity.this, PrivacyActivity.class);
                startActivity(intent);
            }
        });
    
        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.Rate_App(StartActivity.this);
            }
        });
    
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.share_app(StartActivity.this);
            }
        });
        
    }
    
    //Method for switch to main activity
    private void start() {
        startActivity(new Intent(StartActivity.this, MainActivity.class));
    }
    
    private void loadOffers() {
        
        // The two flags pick one source code for getAppInstallOffers: OgAds only gives 1,
        // LocalOffer only gives 2, both give 3. With neither, the apps row is hidden and no
        // request is made; for example false and false reaches only the last branch.
        boolean ogAds = shared.getBoolean("OgAdsStartActivity", false);
        boolean localApps = shared.getBoolean("LocalOfferStartActivity", false);
        
        if (ogAds && !localApps) {
            GetOffers offers = new GetOffers(this, mApps, shared);
            offers.getAppInstallOffers(1,"AppInRecycleView:", "StartActivity", new GetOffers.Callback() {
                @Override
                public void onOffersLoaded(ArrayList<Apps> offers) {
                    // The adapter is built only on success; on failure the error is logged, and
                    // the row stays visible with no adapter attached.
                    mApps = offers;
                    buildRecycleView();
                }
    
                @Override
                public void onOffersFailedToLoad(VolleyError error) {
                    Log.e(TAG, "onOffersFailedToLoad: " + error);
                }
            });
        }
        
        if (localApps && !ogAds) {
            GetOffers offers = new GetOffers(this, mApps, shared);
            offers.getAppInstallOffers(2,"AppInRecycleView:", "StartActivity", new GetOffers.Callback() {
                @Override
                public void onOffersLoaded(ArrayList<Apps> offers) {
                    mApps = offers;
                    buildRecycleView();
                }
                
                @Override
                public void onOffersFailedToLoad(VolleyError error) {
                    Log.e(TAG, "onOffersFailedToLoad: " + error);
                }
            });
        }
        
        if (ogAds && localApps) {
            GetOffers offers = new GetOffers(this, mApps, shared);
            offers.getAppInstallOffers(3,"AppInRecycleView:", "StartActivity", new GetOffers.Callback() {
                @Override
                public void onOffersLoaded(ArrayList<Apps> offers) {
                    mApps = offers;
                    buildRecycleView();
                }
                
                @Override
                public void onOffersFailedToLoad(VolleyError error) {
                    Log.e(TAG, "onOffersFailedToLoad: " + error);
                }
            });
        }
        
        if (!ogAds && !localApps) {
            layoutApps.setVisibility(View.GONE);
        }
        
    }
    
    private void buildRecycleView() {
        
        // Items scroll horizontally. Each call builds a new layout manager and a new adapter over
        // the current mApps.
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new AppsAdapter(this, mApps, false);
        mRecyclerView.setAdapter(mAdapter);
        
        mAdapter.setOnItemClickListener(new AppsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ArrayList<Apps> offers) {
                // An empty action makes the tap do nothing; any other value goes to openWebPage
                // for validation.
                String appAction = offers.get(position).getAppAction();
                if (!appAction.isEmpty()) {
                    openWebPage(appAction);
                }
            }
        });
        mAdapter.notifyDataSetChanged();
    }
    
    private void openWebPage(String url) {
        try {
            // Strings that URLUtil rejects are only logged. A valid URL with no app able to handle
            // ACTION_VIEW throws ActivityNotFoundException, which shows a toast.
            if (URLUtil.isValidUrl(url)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } else {
                Log.e(TAG, " This is not a valid link");
            }
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(StartActivity.this, " You don't have any browser to open web page", Toast.LENGTH_LONG).show();
        }
    }
    
    private void createNativeAd() {
        
        // An empty or unrecognised mode reaches default and hides layoutAds. The offer modes pass
        // codes to createNative as cpa 1, cpabuild 2, ogads 3, local_offer 4.
        String modeAds = shared.getString("ModeAdsNative", "");
        switch (modeAds) {
            case "admob": {
                admobAd.createNative(new AdmobAd.NativeAdCallback() {
                    @Override
                    public void onNativeAdLoaded(NativeAdView nativeView) {
                        // removeAllViews runs before addView, so a later load replaces the current
                        // ad view instead of stacking a second one in the frame.
                        frameLayout.removeAllViews();
                        frameLayout.addView(nativeView);
                    }
                    @Override public void onNativeAdFailedToLoad(String s) {
                    }
                });
            } break;
            case "max": {
                AddManager.showNativeAd(this);
            } break;
            case "mopub": {
                // The mopub helper is handed the container itself and attaches its view there,
                // with no callback back to this activity.
                moPubAd.createNative(frameLayout);
            } break;
            case "cpa": {
                offersSdk.createNative(1, "StartActivity", new OffersSdk.NativeAdCallback() {
                    @Override public void onNativeLoaded(View nativeAdView) {
                        frameLayout.removeAllViews();
                        frameLayout.addView(nativeAdView);
                    }
        
                    @Override public void onNativeFailedToLoad(String error) {
        
                    }
        
                    @Override public void onNativeClicked() {
        
                    }
                });
            } break;
            case "cpabuild": {
                offersSdk.createNative(2, "StartActivity", new OffersSdk.NativeAdCallback() {
                    @Override public void onNativeLoaded(View nativeAdView) {
                        frameLayout.removeAllViews();
                        frameLayout.addView(nativeAdView);
                    }
        
                    @Override public void onNativeFailedToLoad(String error) {
        
                    }
        
                    @Override public void onNativeClicked() {
        
                    }
                });
            } break;
            case "ogads": {
                offersSdk.createNative(3, "StartActivity", new OffersSdk.NativeAdCallback() {
                    @Override public void onNativeLoaded(View nativeAdView) {
                        Log.e(TAG, "onNativeLoaded 3: " + modeAds);
                        frameLayout.removeAllViews();
                        frameLayout.addView(nativeAdView);
                    }
            
                    @Override public void onNativeFailedToLoad(String error) {
            
                    }
                    @Override public void onNativeClicked() {
            
                    }
                });
            } break;
            case "local_offer": {
                offersSdk.createNative(4, "StartActivity", new OffersSdk.NativeAdCallback() {
                    @Override public void onNativeLoaded(View nativeAdView) {
                        frameLayout.removeAllViews();
                        frameLayout.addView(nativeAdView);
                    }
                    
                    @Override public void onNativeFailedToLoad(String error) {
                        
                    }
                    
                    @Override public void onNativeClicked() {
                        
                    }
                });
            }break;
            default: {
                layoutAds.setVisibility(View.GONE);
            } break;
        }
        
    }
    
    /**
     * The display step after createNativeAd. admob and the four offer modes receive the background
     * flag; the mopub branch does nothing; an unknown mode matches no branch, its area already
     * hidden by createNativeAd.
     */
    private void createNative(boolean background) {
        
        String modeAds = shared.getString("ModeAdsNative", "");
        
        if (modeAds.equals("admob")) {
            admobAd.show_native_ad(background);
        } else if (modeAds.equals("max")) {
            // For the max mode this is the second AddManager.showNativeAd call during onCreate,
            // after the one in createNativeAd.
            AddManager.showNativeAd(this);
        } else if (modeAds.equals("mopub")) {
        
        } else if (modeAds.equals("cpa")) {
            offersSdk.showNativeAd(background);
        } else if (modeAds.equals("cpabuild")) {
            offersSdk.showNativeAd(background);
        } else if (modeAds.equals("ogads")) {
            offersSdk.showNativeAd(background);
        } else if (modeAds.equals("local_offer")) {
            offersSdk.showNativeAd(background);
        }
        
    }
    
    private void createInterAd() {
        
        // admob, max and mopub are given no callback here, so for them processData is the only
        // place that starts MainActivity. The offer modes pass codes 1 to 4 as in createNativeAd.
        String modeAds = shared.getString("ModeAdsInterstitial", "");

        if (modeAds.equals("admob")) {
            admobAd.createInterstitial();
        } else if (modeAds.equals("max")) {
            maxAd.createInterstitial();
        } else if (modeAds.equals("mopub")) {
            moPubAd.createInterstitial();
        } else if (modeAds.equals("cpa")) {
            offersSdk.createInterstitial(1, "StartActivity", new OffersSdk.InterstitialAdCallback() {
                @Override public void onInterstitialClosed() {
                    // Navigation waits for the offer interstitial to be dismissed; failure, load,
                    // open and click callbacks do nothing.
                    start();
                }
        
                @Override public void onInterstitialFailedToLoad(String error) {
        
                }
        
                @Override public void onInterstitialLoaded() {
        
                }
        
                @Override public void onInterstitialOpen() {
        
                }
        
                @Override public void onInterstitialClicked() {
        
                }
            });
        } else if (modeAds.equals("cpabuild")) {
            offersSdk.createInterstitial(2, "StartActivity", new OffersSdk.InterstitialAdCallback() {
                @Override public void onInterstitialClosed() {
                    start();
                }
        
                @Override public void onInterstitialFailedToLoad(String error) {
        
                }
        
                @Override public void onInterstitialLoaded() {
        
                }
        
                @Override public void onInterstitialOpen() {
        
                }
        
                @Override public void onInterstitialClicked() {
        
                }
            });
        } else if (modeAds.equals("ogads")) {
            offersSdk.createInterstitial(3, "StartActivity", new OffersSdk.InterstitialAdCallback() {
                @Override public void onInterstitialClosed() {
                    start();
                }
                
                @Override public void onInterstitialFailedToLoad(String error) {
                
                }
                
                @Override public void onInterstitialLoaded() {
                
                }
                
                @Override public void onInterstitialOpen() {
                
                }
                
                @Override public void onInterstitialClicked() {
                
                }
            });
        } else if (modeAds.equals("local_offer")) {
            offersSdk.createInterstitial(4, "StartActivity", new OffersSdk.InterstitialAdCallback() {
                @Override public void onInterstitialClosed() {
                    start();
                }
                
                @Override public void onInterstitialFailedToLoad(String error) {
                
                }
                
                @Override public void onInterstitialLoaded() {
                
                }
                
                @Override public void onInterstitialOpen() {
                
                }
                
                @Override public void onInterstitialClicked() {
                
                }
            });
        }
        
    }
    
    private void showInterAd() {
        
        // Reads the same key as createInterAd so it shows the ad that method prepared; an empty or
        // unknown mode shows nothing.
        String modeAds = shared.getString("ModeAdsInterstitial", "");
        
        if (modeAds.equals("admob")) {
            admobAd.show_interstitial_ad();
        } else if (modeAds.equals("max")) {
            maxAd.show_interstitial_ad();
        } else if (modeAds.equals("mopub")) {
            moPubAd.show_interstitial_ad();
        } else if (modeAds.equals("cpa")) {
            offersSdk.showInterstitialAd();
        } else if (modeAds.equals("cpabuild")) {
            offersSdk.showInterstitialAd();
        } else if (modeAds.equals("ogads")) {
            offersSdk.showInterstitialAd();
        } else if (modeAds.equals("local_offer")) {
            offersSdk.showInterstitialAd();
        }
        
    }
    
    private void dialogLoading() {
        // Every press builds a new AdsManager with the shared helpers and settings; the callback's
        // result decides whether an interstitial is shown.
        adsManager = new AdsManager(this, 3, admobAd, maxAd, moPubAd, offersSdk, shared, new AdsManager.Callback() {
            @Override
            public void processData(Boolean result) {
                
                // Offer-based interstitials start the main activity themselves when closed
                String modeAds = shared.getString("ModeAdsInterstitial", "");
                // start() runs before the interstitial is shown, so for non-offer modes the main
                // activity opens at once and the ad appears over it. The four offer modes with an
                // interstitial to show navigate from their onInterstitialClosed callback in
                // createInterAd; without one they start here.
                if (!result || !modeAds.equals("cpa") && !modeAds.equals("cpabuild") && !modeAds.equals("ogads") && !modeAds.equals("local_offer")) {
                    // Worked cases: result false starts MainActivity and shows no ad; result true
                    // with admob starts it and then shows the ad; result true with cpa only shows
                    // the ad and leaves navigation to the close callback.
                    Log.e(TAG, "processData" + modeAds);
                    start();
                }

                if (result) {
                    showInterAd();
                }

            }
        });
        // The callback is delivered only after execute, so nothing navigates until this runs.
        adsManager.execute();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Pause is forwarded only to the admob and mopub helpers; max receives resume and destroy
        // but not pause.
        admobAd.onMainPause();
        moPubAd.onMainPause();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        admobAd.onMainResume();
        moPubAd.onMainResume();
        maxAd.onMainResume();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        admobAd.onMainDestroy();
        maxAd.onMainDestroy();
        moPubAd.onMainDestroy();
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        // Only the mopub helper is told about stop.
        moPubAd.onMainStop();
    }
    
    private void checkUpdate() {
        // When the update flag is set, only the update dialog is offered; the rating check runs
        // only without it, so onCreate shows at most one of the two dialogs.
        boolean update = shared.getBoolean("UpdateState", false);
        if (update) {
            Utils.showDialogUpdate(StartActivity.this);
        } else {
            checkRating();
        }
    }
    
    private void checkRating() {
        // The rating dialog opens only when Utils reports that it is not already showing.
        boolean isShown = Utils.isShowingDialogRating(this);
        if (!isShown) {
            Utils.showDialogRating(this);
        }
    }
    
}
