/*
 * Shows a list of tips fetched as JSON, mixes native ads into it from a provider chosen by stored
 * settings, and locks some tips behind a rewarded video. onCreate builds one adapter for the
 * "ModeAdsNative" value, then loadJSON fetches the tips. It marks ids saved earlier as "free" and
 * hands the data, and later the native ads, to that adapter. A tap on a free tip goes through
 * AdsManager and possibly an interstitial before DetailsActivity opens. A tap on a locked tip
 * opens a dialog whose button plays a rewarded video, and setReward stores the unlocked id in
 * PrefIsShow. The tapped tip is kept in currentItem for these later callbacks, and every method
 * reads its ad mode from Shared again.
 */
package com.quabera.walkthroughapp.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.mopub.nativeads.FacebookAdRenderer;
import com.mopub.nativeads.MoPubRecyclerAdapter;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.ViewBinder;
import com.quabera.walkthroughapp.R;
import com.quabera.walkthroughapp.adapter.MainAdapterAdmob;
import com.quabera.walkthroughapp.adapter.MainAdapterMoPub;
import com.quabera.walkthroughapp.adapter.MainAdapterOffersSdk;
import com.quabera.walkthroughapp.ads.AddManager;
import com.quabera.walkthroughapp.ads.AdmobAd;
import com.quabera.walkthroughapp.ads.AdsManager;
import com.quabera.walkthroughapp.ads.GetOffers;
import com.quabera.walkthroughapp.ads.MaxAd;
import com.quabera.walkthroughapp.ads.MoPubAd;
import com.quabera.walkthroughapp.ads.OffersSdk;
import com.quabera.walkthroughapp.model.Apps;
import com.quabera.walkthroughapp.model.Tips;
import com.quabera.walkthroughapp.utils.PrefIsShow;
import com.quabera.walkthroughapp.utils.Shared;
import com.quabera.walkthroughapp.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each branch of onCreate builds exactly one of the three adapter fields, so the other two stay
 * null. Every later call on an adapter is guarded by the same mode string that chose it, and a new
 * mode branch must keep those checks in step in onCreate, onlineLoadJSON and notifyDataSetChanged.
 */
public class MainActivity extends AppCompatActivity {

    private static final String TAG = "MainActivity";

    /**
     * Created on the first online load and reused for each later one, including loads started from
     * Try Again.
     */
    private RequestQueue mRequestQueue;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private MainAdapterAdmob mainAdapterAdmob;
    private MainAdapterMoPub mainAdapterMoPub;
    /**
     * Adapter for the "max", "cpa", "cpabuild", "ogads" and "local_offer" modes; it gets its tips
     * through setData and its offers through setAds.
     */
    MainAdapterOffersSdk mainAdapterOffersSdk;
    /**
     * Filled by onlineLoadJSON. The MoPub adapter is given this same list object when it is built,
     * so tips added here reach it without setData and only need a notify.
     */
    private ArrayList<Tips> mTips;
    RelativeLayout relativeLayoutNoWifi;
    TextView btnTryAgain;
    ProgressBar progressBarLoading;
    /**
     * One dialog reused for every locked tip; showDialogVideo sets its content again each time it
     * opens, so the button fields point at the current views.
     */
    Dialog dialogVideoAd;
    Button btnUnlockDialog;
    FrameLayout frameLayout;
    LinearLayout linearLayout;

    Shared shared;
    AdmobAd admobAd;
    MaxAd maxAd;
    MoPubAd moPubAd;
    /**
     * The tip last tapped. goToDetail and setReward read it from ad callbacks that run after the
     * tap.
     */
    Tips currentItem;
    int position;
    AdsManager adsManager;
    OffersSdk offersSdk;
    GetOffers getOffers;



    AdLoader adLoader;
    /**
     * Native ad results received so far, loaded and failed alike, from the AdMob or offer
     * callbacks; the ads are mixed into the list when this equals AD_COUNT.
     */
    int count = 0;
    /**
     * Set in onlineLoadJSON to half the number of tips using integer division, so 9 tips give 4
     * ads and 1 tip gives 0.
     */
    int AD_COUNT = 0;
    private int status = 0;

    LinearLayout adView;

    /**
     * Order matters here: the adapter for the mode must exist before loadJSON runs, because the
     * response handler calls into it. The interstitial is also prepared before any tap can reach
     * dialogLoading.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mRecyclerView = findViewById(R.id.recycler_view);
        relativeLayoutNoWifi = findViewById(R.id.layout_no_wifi);
        btnTryAgain = findViewById(R.id.btn_try_again);
        progressBarLoading = findViewById(R.id.progress_loading);
        frameLayout = findViewById(R.id.layoutAd);
        linearLayout = findViewById(R.id.adView);

        // Shared
        shared = new Shared(MainActivity.this);

        // Admob
        admobAd = new AdmobAd(MainActivity.this);

        // OffersSdk
        offersSdk = new OffersSdk(MainActivity.this);

        maxAd = new MaxAd(MainActivity.this);

        // MoPub
        moPubAd = new MoPubAd(MainActivity.this);


        mTips = new ArrayList<>();
        dialogVideoAd = new Dialog(MainActivity.this);

        // Try Again
        findViewById(R.id.btn_try_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadJSON();
            }
        });

        setToolbar();

        // An empty or unknown value falls to the MoPub adapter, as it does in onlineLoadJSON and
        // notifyDataSetChanged. "max" uses the offers adapter and also shows a banner, placed by
        // AddManager into linearLayout and switched on through maxAd.
        String modeNativeAd = shared.getString("ModeAdsNative", "");
        switch (modeNativeAd) {
            case "mopub":
                buildMoPubRecycleView();
                break;
            case "admob":
                buildAdMobRecycleView();
                break;
            case "max":
                buildOffersSdkRecycleView();
                AddManager.showBanner(this, linearLayout);
                showBannerAd(true);
                break;
            case "cpa":
                buildOffersSdkRecycleView();
                break;
            case "cpabuild":
                buildOffersSdkRecycleView();
                break;
            case "ogads":
                buildOffersSdkRecycleView();
                break;
            case "local_offer":
                buildOffersSdkRecycleView();
                break;
            default:
                buildMoPubRecycleView();
                break;
        }

        // Load tips
        loadJSON();

        createInterAd();

        // Only the value "0" turns rewarded video off here; an empty or unknown value passes this
        // check, but createRewardedVideoAd then requests nothing.
        String modeRewardedVideo = shared.getString("ModeAdsRewardedVideo", "");
        boolean checkRewardedVideo = modeRewardedVideo.equals("0");
        if (!checkRewardedVideo)
            createRewardedVideoAd();
    }

    /**
     * Asks for AD_COUNT native ads in one loadAds call. Each loaded ad goes into the local list
     * and raises count, and failures raise count too. When count reaches AD_COUNT, setAds hands
     * the list over and mixAdsWithData merges it with the tips. Example: 10 tips give AD_COUNT 5;
     * if 3 ads load and 2 fail, the fifth callback mixes the list with 3 ads.
     */
    public void createAdMobNative() {
        ArrayList<NativeAd> ads = new ArrayList<>();
        adLoader = new AdLoader.Builder(this, shared.getString("AdmobNativeUnitId",""))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                        count++;
                        ads.add(nativeAd);
                        if (count == AD_COUNT){
                            mainAdapterAdmob.setAds(ads);
                            mainAdapterAdmob.mixAdsWithData();
                        }
                        Log.e(TAG, "onNativeAdLoaded size: " + ads.size());
                    }
                }).withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        Log.e(TAG, "onAdFailedToLoad" + adError);
                        count++;
                        // Failed requests still count, so the list is mixed even when some ads
                        // never arrived, with the ads delivered so far.
                        if (count == AD_COUNT){
                            mainAdapterAdmob.setAds(ads);
                            mainAdapterAdmob.mixAdsWithData();
                        }
                    }
                }).withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();
        // The ads arrive later through the listeners above, so the setData call that follows this
        // method in onlineLoadJSON has already given the adapter its tips by the time they are
        // mixed.
        adLoader.loadAds(new AdRequest.Builder().build(), AD_COUNT);
    }

    /**
     * Wraps the MoPub tip adapter in a MoPubRecyclerAdapter and installs the wrapper on the
     * RecyclerView in place of the adapter set by buildMoPubRecycleView; the wrapper places native
     * ads among the tips. Each registered renderer binds ad fields to view ids in its own layout,
     * one for static native ads and one for Facebook ads. The unit id is read from the
     * "MoPubNativeUnitId" setting.
     */
    private void createMoPubNative() {
        MoPubRecyclerAdapter mAdapter = new MoPubRecyclerAdapter(this, mainAdapterMoPub);
        mAdapter.registerAdRenderer(new MoPubStaticNativeAdRenderer(new ViewBinder.Builder(R.layout.layout_mopub_native_ad)
                .titleId(R.id.mopub_native_ad_title)
                .textId(R.id.mopub_native_ad_text)
                .mainImageId(R.id.mopub_native_ad_main_imageview)
                .iconImageId(R.id.mopub_native_ad_icon)
                .callToActionId(R.id.mopub_native_ad_cta)
                .privacyInformationIconImageId(R.id.mopub_native_ad_privacy)
                .sponsoredTextId(R.id.mopub_ad_sponsored_label)
                .build()));

        mRecyclerView.setAdapter(mAdapter);
        mAdapter.loadAds(shared.getString("MoPubNativeUnitId",""));

        mAdapter.registerAdRenderer(new FacebookAdRenderer(new FacebookAdRenderer.FacebookViewBinder.Builder(R.layout.layout_facebook_native_ad)
                .titleId(R.id.native_ad_title)
                .textId(R.id.native_ad_body)
                .mediaViewId(R.id.native_ad_media)
                .adIconViewId(R.id.native_ad_icon)
                .adChoicesRelativeLayoutId(R.id.ad_choices_container)
                .advertiserNameId(R.id.native_ad_sponsored_label)
                .callToActionId(R.id.native_ad_call_to_action)
                .build()));
    }

    /**
     * modeNative 1 to 4 selects the cpa, cpabuild, ogads or local offer source, and any other
     * value does nothing. Every branch runs the same callback body. It sorts offers by payout,
     * highest first, keeps at most the first 7, then draws AD_COUNT offers at random from them
     * into ads, raising count with each draw. On failure the tips are mixed without offers.
     */
    public void createOfferSdkNative(int modeNative) {
        ArrayList<Apps> ads = new ArrayList<>();

        ArrayList<Apps> appsCategory = new ArrayList<>();
        getOffers = new GetOffers(this, appsCategory, shared);
        if (modeNative == 1) { // CPA
            getOffers.getAllOffers("NativeAd:", TAG, new GetOffers.Callback() {
                @Override
                public void onOffersLoaded(ArrayList<Apps> appsArrayList) {
                    // Example: 12 offers with AD_COUNT 5 keep the 7 best paying and make 5 random
                    // draws from them. Draws are with replacement, so the same offer can appear
                    // more than once.
                    Random rand = new Random();
                    ArrayList<Apps> newApps  = new ArrayList<>();
                    Collections.sort(appsArrayList, new Comparator<Apps>() {
                        @Override
                        public int compare(Apps o1, Apps o2) {
                            return Double.compare(o2.getAppPayout(), o1.getAppPayout());
                        }
                    });
                    // Each kept offer is copied into a new Apps object with an empty final
                    // argument, leaving the list returned by GetOffers out of the ads.
                    if (appsArrayList.size() > 7){
                        for (int i = 0; i < 7; i++) {
                            newApps.add(new Apps(
                                    appsArrayList.get(i).getAppId(),
                                    appsArrayList.get(i).getAppName(),
                                    appsArrayList.get(i).getAppIcon(),
                                    appsArrayList.get(i).getAppAction(),
                                    appsArrayList.get(i).isAppState(),
                                    appsArrayList.get(i).getAppPayout(),
                                    ""));
                        }
                    } else {
                        for (int i = 0; i < appsArrayList.size(); i++) {
                            newApps.add(new Apps(
                                    appsArrayList.get(i).getAppId(),
                                    appsArrayList.get(i).getAppName(),
                                    appsArrayList.get(i).getAppIcon(),
                                    appsArrayList.get(i).getAppAction(),
                                    appsArrayList.get(i).isAppState(),
                                    appsArrayList.get(i).getAppPayout(),
                                    ""));
                        }
                    }
                    Log.e(TAG, "json ads all offers size: " + newApps.size());
                    // When count starts this loop at zero, it reaches AD_COUNT on the last draw.
                    // setAds and mixAdsWithData then run once, after all offers are in the list.
                    for (int i = 0; i < AD_COUNT; i++) {
                        Apps offer = newApps.get(rand.nextInt(newApps.size()));
                        Log.e(TAG, "json ads all offers newApps: " + offer.getAppName());
                        count++;
                        ads.add(offer);
                        if (count == AD_COUNT){
                            mainAdapterOffersSdk.setAds(ads);
                            mainAdapterOffersSdk.mixAdsWithData();
                        }
                    }
                }

                @Override
                public void onOffersFailedToLoad(VolleyError error) {
                    // Mixes without calling setAds, so the tips given earlier through setData show
                    // with no offers among them.
                    mainAdapterOffersSdk.mixAdsWithData();
                }
            });
        } else if (modeNative == 2) { // CPABuild
            // Same steps as the cpa branch, with offers fetched by getOffersCpaBuild for the "all"
            // category.
            getOffers.getOffersCpaBuild("all","NativeAd:", TAG, new GetOffers.Callback() {
                @Override
                public void onOffersLoaded(ArrayList<Apps> appsArrayList) {
                    Random rand = new Random();
                    ArrayList<Apps> newApps  = new ArrayList<>();
                    Collections.sort(appsArrayList, new Comparator<Apps>() {
                        @Override
                        public int compare(Apps o1, Apps o2) {
                            return Double.compare(o2.getAppPayout(), o1.getAppPayout());
                        }
                    });
                    if (appsArrayList.size() > 7){
                        for (int i = 0; i < 7; i++) {
                            newApps.add(new Apps(
                                    appsArrayList.get(i).getAppId(),
                                    appsArrayList.get(i).getAppName(),
                                    appsArrayList.get(i).getAppIcon(),
                                    appsArrayList.get(i).getAppAction(),
                                    appsArrayList.get(i).isAppState(),
                                    appsArrayList.get(i).getAppPayout(),
                                    ""));
                        }
                    } else {
                        for (int i = 0; i < appsArrayList.size(); i++) {
                            newApps.add(new Apps(
                                    appsArrayList.get(i).getAppId(),
                                    appsArrayList.get(i).getAppName(),
                                    appsArrayList.get(i).getAppIcon(),
                                    appsArrayList.get(i).getAppAction(),
                                    appsArrayList.get(i).isAppState(),
                                    appsArrayList.get(i).getAppPayout(),
                                    ""));
                        }
                    }
                    Log.e(TAG, "json ads all offers size: " + newApps.size());
                    for (int i = 0; i < AD_COUNT; i++) {
                        Apps offer = newApps.get(rand.nextInt(newApps.size()));
                        Log.e(TAG, "json ads all offers newApps: " + offer.getAppName());
                        count++;
                        ads.add(offer);
                        if (count == AD_COUNT){
                            mainAdapterOffersSdk.setAds(ads);
                            mainAdapterOffersSdk.mixAdsWithData();
                        }
                    }
                }

                @Override
                public void onOffersFailedToLoad(VolleyError error) {
                    mainAdapterOffersSdk.mixAdsWithData();
                }
            });
        } else if (modeNative == 3) { // OGAds
            // Same steps as the cpa branch, with offers fetched by getOffersOgAds for the "all"
            // category.
            getOffers.getOffersOgAds("all","NativeAd:", TAG, new GetOffers.Callback() {
                @Override
                public void onOffersLoaded(ArrayList<Apps> appsArrayList) {
                    Random rand = new Random();
                    ArrayList<Apps> newApps  = new ArrayList<>();
                    Collections.sort(appsArrayList, new Comparator<Apps>() {
                        @Override
                        public int compare(Apps o1, Apps o2) {
                            return Double.compare(o2.getAppPayout(), o1.getAppPayout());
                        }
                    });
                    if (appsArrayList.size() > 7){
                        for (int i = 0; i < 7; i++) {
                            newApps.add(new Apps(
                                    appsArrayList.get(i).getAppId(),
                                    appsArrayList.get(i).getAppName(),
                                    appsArrayList.get(i).getAppIcon(),
                                    appsArrayList.get(i).getAppAction(),
                                    appsArrayList.get(i).isAppState(),
                                    appsArrayList.get(i).getAppPayout(),
                                    ""));
                        }
                    } else {
                        for (int i = 0; i < appsArrayList.size(); i++) {
                            newApps.add(new Apps(
                                    appsArrayList.get(i).getAppId(),
                                    appsArrayList.get(i).getAppName(),
                                    appsArrayList.get(i).getAppIcon(),
                                    appsArrayList.get(i).getAppAction(),
                                    appsArrayList.get(i).isAppState(),
                                    appsArrayList.get(i).getAppPayout(),
                                    ""));
                        }
                    }
                    Log.e(TAG, "json ads all offers size: " + newApps.size());
                    for (int i = 0; i < AD_COUNT; i++) {
                        Apps offer = newApps.get(rand.nextInt(newApps.size()));
                        Log.e(TAG, "json ads all offers newApps: " + offer.getAppName());
                        count++;
                        ads.add(offer);
                        if (count == AD_COUNT){
                            mainAdapterOffersSdk.setAds(ads);
                            mainAdapterOffersSdk.mixAdsWithData();
                        }
                    }
                }

                @Override
                public void onOffersFailedToLoad(VolleyError error) {
                    mainAdapterOffersSdk.mixAdsWithData();
                }
            });
        } else if (modeNative == 4) { // Local
            // Same steps as the cpa branch, with offers taken from getOffersLocal, which is given
            // only the callback.
            getOffers.getOffersLocal(new GetOffers.Callback() {
                @Override
                public void onOffersLoaded(ArrayList<Apps> appsArrayList) {
                    Random rand = new Random();
                    ArrayList<Apps> newApps  = new ArrayList<>();
                    Collections.sort(appsArrayList, new Comparator<Apps>() {
                        @Override
                        public int compare(Apps o1, Apps o2) {
                            return Double.compare(o2.getAppPayout(), o1.getAppPayout());
                        }
                    });
                    if (appsArrayList.size() > 7){
                        for (int i = 0; i < 7; i++) {
                            newApps.add(new Apps(
                                    appsArrayList.get(i).getAppId(),
                                    appsArrayList.get(i).getAppName(),
                                    appsArrayList.get(i).getAppIcon(),
                                    appsArrayList.get(i).getAppAction(),
                                    appsArrayList.get(i).isAppState(),
                                    appsArrayList.get(i).getAppPayout(),
                                    ""));
                        }
                    } else {
                        for (int i = 0; i < appsArrayList.size(); i++) {
                            newApps.add(new Apps(
                                    appsArrayList.get(i).getAppId(),
                                    appsArrayList.get(i).getAppName(),
                                    appsArrayList.get(i).getAppIcon(),
                                    appsArrayList.get(i).getAppAction(),
                                    appsArrayList.get(i).isAppState(),
                                    appsArrayList.get(i).getAppPayout(),
                                    ""));
                        }
                    }
                    Log.e(TAG, "json ads all offers size: " + newApps.size());
                    for (int i = 0; i < AD_COUNT; i++) {
                        Apps offer = newApps.get(rand.nextInt(newApps.size()));
                        Log.e(TAG, "json ads all offers newApps: " + offer.getAppName());
                        count++;
                        ads.add(offer);
                        if (count == AD_COUNT){
                            mainAdapterOffersSdk.setAds(ads);
                            mainAdapterOffersSdk.mixAdsWithData();
                        }
                    }
                }

                @Override
                public void onOffersFailedToLoad(VolleyError error) {
                    mainAdapterOffersSdk.mixAdsWithData();
                }
            });
        }

    }

    /**
     * Builds the AdMob adapter with no tips. onlineLoadJSON later supplies them through setData,
     * and the AdMob callbacks supply the ads. Taps are routed to onPostClick.
     */
    private void buildAdMobRecycleView() {
        mainAdapterAdmob = new MainAdapterAdmob(MainActivity.this);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(MainActivity.this));
        mRecyclerView.setAdapter(mainAdapterAdmob);
        mainAdapterAdmob.setOnItemClickListener(new MainAdapterAdmob.OnItemClickListener() {
            @Override
            public void onItemClick(Tips clickedItem, int position) {
                onPostClick(clickedItem, position);
            }
        });
    }

    /**
     * The MoPub adapter receives mTips itself rather than a copy given later. This is why
     * onlineLoadJSON only notifies it after parsing, and why createMoPubNative can wrap it.
     */
    private void buildMoPubRecycleView() {
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(MainActivity.this));
        mainAdapterMoPub = new MainAdapterMoPub(MainActivity.this, mTips);
        mRecyclerView.setAdapter(mainAdapterMoPub);
        mainAdapterMoPub.setOnItemClickListener(new MainAdapterMoPub.OnItemClickListener() {
            @Override
            public void onItemClick(Tips clickedItem, int position) {
                onPostClick(clickedItem, position);
            }
        });
    }

    /**
     * Shared by five modes. The tips come through setData and the offers or ads through setAds,
     * both after this build.
     */
    private void buildOffersSdkRecycleView() {
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(MainActivity.this));
        mainAdapterOffersSdk = new MainAdapterOffersSdk(MainActivity.this);
        mRecyclerView.setAdapter(mainAdapterOffersSdk);
        mainAdapterOffersSdk.setOnItemClickListener(new MainAdapterOffersSdk.OnItemClickListener() {
            @Override
            public void onItemClick(Tips clickedItem, int position) {
                onPostClick(clickedItem, position);
            }
        });
    }

    /**
     * A connection type of 0 counts as offline here. That shows the no-wifi layout, whose Try
     * Again button calls this method again.
     */
    private void loadJSON() {
        // Check if there is an internet connection
        if (Utils.getConnectionType(MainActivity.this) != 0) {
            relativeLayoutNoWifi.setVisibility(View.GONE);
            onlineLoadJSON();
        } else {
            relativeLayoutNoWifi.setVisibility(View.VISIBLE);
            progressBarLoading.setVisibility(View.GONE);
        }
    }

    /**
     * Sends one uncached GET for the tips JSON. On success it parses the tips, unlocks saved ids,
     * sets AD_COUNT and starts the native ads for the current mode. On a network or HTTP error it
     * shows the no-wifi layout instead.
     */
    private void onlineLoadJSON() {
        progressBarLoading.setVisibility(View.VISIBLE);

        // Try Again comes back here; the queue made on the first load serves it.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(MainActivity.this);
        }
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://data.example/tips.json", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The response must hold a "tips" array whose entries each have "title",
                    // "written", "state" and "imageURL". A missing key throws JSONException into
                    // the catch below. Tips parsed before that entry stay in mTips, but unlocking
                    // and ad setup are skipped.
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("tips");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject tipJSONObject = jsonArray.getJSONObject(i);
                        String postTitle = tipJSONObject.getString("title");
                        String postWriting = tipJSONObject.getString("written");
                        String postState = tipJSONObject.getString("state");
                        String imageUrl = tipJSONObject.getString("imageURL");
                        // The first argument is the entry's position i in the JSON array.
                        mTips.add(new Tips(
                                i,
                                postTitle,
                                postWriting,
                                imageUrl,
                                postState
                        ));
                    }

                    Log.e(TAG, "Json parsing data size: " + mTips.size());

                    // List PrefIsShow string
                    List<String> arrayList = PrefIsShow.loadArray(MainActivity.this);
                    for (int i = 0; i < arrayList.size(); i++) {
                        String id = arrayList.get(i);
                        // An id kept from a longer list of tips has no tip now and is passed over.
                        int index = Integer.parseInt(id);
                        if (index < mTips.size()) {
                            mTips.get(index).setPostState("free");
                        }
                    }

                    // Set count data number for native ads
                    AD_COUNT = mTips.size() / 2;

                    // Native ads mode
                    String modeNativeAd = shared.getString("ModeAdsNative", "");
                    int modeResult;
                    // Maps the same setting to a number for the dispatch below; the offer modes 3
                    // to 6 call createOfferSdkNative with 1 to 4 in the same order.
                    switch (modeNativeAd) {
                        case "admob":
                            modeResult = 0;
                            break;
                        case "max":
                            modeResult = 1;
                            break;
                        case "mopub":
                            modeResult = 2;
                            break;
                        case "cpa":
                            modeResult = 3;
                            break;
                        case "cpabuild":
                            modeResult = 4;
                            break;
                        case "ogads":
                            modeResult = 5;
                            break;
                        case "local_offer":
                            modeResult = 6;
                            break;
                        default:
                            modeResult = -1;
                            break;
                    }

                    // "max" gets tip data but no native ads, so mixing only notifies. "mopub" and
                    // unknown modes only notify, because the MoPub adapter was handed mTips when it
                    // was built rather than receiving it through setData.
                    switch (modeResult) {
                        case 0:
                            // Only starts the ad load. setData runs right after, and the ads are
                            // mixed in when the last AdMob callback arrives.
                            createAdMobNative();
                            mainAdapterAdmob.setData(mTips);
                            break;
                        case 1:
                            mainAdapterOffersSdk.setData(mTips);
                            mainAdapterOffersSdk.mixAdsWithData();
                            break;
                        case 2:
                            createMoPubNative();
                            mainAdapterMoPub.notifyDataSetChanged();
                            break;
                        case 3:
                            // The offers arrive through the callback inside createOfferSdkNative,
                            // which sets and mixes them. setData here gives the adapter the tips
                            // they are mixed with.
                            createOfferSdkNative(1);
                            mainAdapterOffersSdk.setData(mTips);
                            break;
                        case 4:
                            createOfferSdkNative(2);
                            mainAdapterOffersSdk.setData(mTips);
                            break;
                        case 5:
                            createOfferSdkNative(3);
                            mainAdapterOffersSdk.setData(mTips);
                            break;
                        case 6:
                            createOfferSdkNative(4);
                            mainAdapterOffersSdk.setData(mTips);
                            break;
                        default:
                            mainAdapterMoPub.notifyDataSetChanged();
                            break;
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "Json parsing error: " + e.getMessage());
                }
                // Reached after a successful parse and after a caught parse error, so the spinner
                // never stays visible once a response has arrived.
                progressBarLoading.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                // Any Volley error, not only a lost connection, shows the no-wifi layout, so Try
                // Again can retry the request.
                progressBarLoading.setVisibility(View.GONE);
                Log.e(TAG, "Json VolleyError: " + error.getMessage());
                relativeLayoutNoWifi.setVisibility(View.VISIBLE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Returns no parameters. Volley reads these only for POST and PUT bodies, so this
                // GET sends none.
                return new HashMap<>();
            }
        };
        // With caching off, every load, including those from Try Again, goes to the network
        // instead of Volley's response cache.
        stringRequest.setShouldCache(false);
        mRequestQueue.add(stringRequest);
    }

    /**
     * The item and position are stored in fields because goToDetail and setReward run later, from
     * ad callbacks, and need to know which tip was tapped.
     */
    public void onPostClick(Tips clickedItem, final int position) {
        this.currentItem = clickedItem;
        this.position = position;
        // A "free" tip, either marked free in the JSON or unlocked earlier, goes through the
        // interstitial path. Any other state asks for a rewarded video first.
        if (clickedItem.getPostState().equals("free")) {
            dialogLoading();
        } else {
            showDialogVideo();
        }
    }

    /**
     * Passes currentItem's title, state, text and image URL to DetailsActivity under the keys
     * below. The state sent is the one the tip has at this moment.
     */
    private void goToDetail() {
        Intent intent = new Intent(MainActivity.this, DetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("text_title", currentItem.getPostTitle());
        bundle.putString("state", currentItem.getPostState());
        bundle.putString("text_article", currentItem.getPostWriting());
        bundle.putString("image_url", currentItem.getPostImage());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * This refreshes only the adapter that onCreate built for the current mode; unknown modes
     * refresh the MoPub adapter that onCreate built for them.
     */
    private void notifyDataSetChanged() {
        String modeNativeAd = shared.getString("ModeAdsNative", "");
        if (modeNativeAd.equals("admob"))
            mainAdapterAdmob.notifyDataSetChanged();
        else if (modeNativeAd.equals("max"))
            mainAdapterOffersSdk.notifyDataSetChanged();
        else if (modeNativeAd.equals("mopub"))
            mainAdapterMoPub.notifyDataSetChanged();
        else if (modeNativeAd.equals("cpa"))
            mainAdapterOffersSdk.notifyDataSetChanged();
        else if (modeNativeAd.equals("cpabuild"))
            mainAdapterOffersSdk.notifyDataSetChanged();
        else if (modeNativeAd.equals("ogads"))
            mainAdapterOffersSdk.notifyDataSetChanged();
        else if (modeNativeAd.equals("local_offer"))
            mainAdapterOffersSdk.notifyDataSetChanged();
        else
            mainAdapterMoPub.notifyDataSetChanged();
    }

    /**
     * The back and home buttons both end this activity.
     */
    private void setToolbar() {
        RelativeLayout back = findViewById(R.id.btn_back);
        RelativeLayout home = findViewById(R.id.btn_home);
        TextView textTitle = findViewById(R.id.text_name);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });

    }

    /**
     * finish closes this screen and returns to the activity beneath it in the task.
     */
    private void back() {
        finish();
    }


    private void createBannerAd() {
        maxAd.createBanner(frameLayout);
    }

    /**
     * Forwards the flag to maxAd; onCreate calls it with true in "max" mode, after AddManager has
     * placed the banner.
     */
    private void showBannerAd(boolean b) {
        maxAd.show_banner_ad(b);
    }


    /**
     * Prepares an interstitial for the "ModeAdsInterstitial" setting; an empty or unknown value
     * prepares none. The offer modes pass 1 to 4, the same numbering createOfferSdkNative uses.
     * Their callbacks act only on close, when they open the detail screen, and leave every other
     * event empty.
     */
    private void createInterAd() {
        String modeInter = shared.getString("ModeAdsInterstitial", "");
        if (modeInter.equals("admob")) {
            admobAd.createInterstitial();
        } else if (modeInter.equals("max")) {
            maxAd.createInterstitial();
        } else if (modeInter.equals("mopub")) {
            moPubAd.createInterstitial();
        } else if (modeInter.equals("cpa")) {
            offersSdk.createInterstitial(1, TAG, new OffersSdk.InterstitialAdCallback() {
                @Override
                public void onInterstitialLoaded() {

                }

                @Override
                public void onInterstitialClicked() {

                }

                @Override
                public void onInterstitialClosed() {
                    // currentItem is read when the ad closes, so it is the tip whose tap led
                    // through dialogLoading to this interstitial.
                    goToDetail();
                }

                @Override
                public void onInterstitialFailedToLoad(String adUnitId) {

                }

                @Override
                public void onInterstitialOpen() {

                }
            });
        } else if (modeInter.equals("cpabuild")) {
            offersSdk.createInterstitial(2, TAG, new OffersSdk.InterstitialAdCallback() {
                @Override
                public void onInterstitialLoaded() {

                }

                @Override
                public void onInterstitialOpen() {

                }

                @Override
                public void onInterstitialClicked() {

                }

                @Override
                public void onInterstitialClosed() {
                    goToDetail();
                }

                @Override
                public void onInterstitialFailedToLoad(String adUnitId) {

                }
            });
        } else if (modeInter.equals("ogads")) {
            offersSdk.createInterstitial(3, TAG, new OffersSdk.InterstitialAdCallback() {
                @Override
                public void onInterstitialLoaded() {

                }

                @Override
                public void onInterstitialOpen() {

                }

                @Override
                public void onInterstitialClicked() {

                }

                @Override
                public void onInterstitialClosed() {
                    goToDetail();
                }

                @Override
                public void onInterstitialFailedToLoad(String adUnitId) {

                }
            });
        } else if (modeInter.equals("local_offer")) {
            offersSdk.createInterstitial(4, TAG, new OffersSdk.InterstitialAdCallback() {
                @Override
                public void onInterstitialLoaded() {

                }

                @Override
                public void onInterstitialOpen() {

                }

                @Override
                public void onInterstitialClicked() {

                }

                @Override
                public void onInterstitialClosed() {
                    goToDetail();
                }

                @Override
                public void onInterstitialFailedToLoad(String adUnitId) {

                }
            });
        }
    }

    /**
     * Shows the interstitial prepared by createInterAd for the same setting, and nothing for an
     * empty or unknown value. In the four offer modes the detail screen opens only when this ad
     * closes.
     */
    private void showInterAd() {
        String modeInter = shared.getString("ModeAdsInterstitial", "");
        if (modeInter.equals("admob")) {
            admobAd.show_interstitial_ad();
        } else if (modeInter.equals("max")) {
            maxAd.show_interstitial_ad();
        } else if (modeInter.equals("mopub")) {
            moPubAd.show_interstitial_ad();
        } else if (modeInter.equals("cpa")) {
            offersSdk.showInterstitialAd();
        } else if (modeInter.equals("cpabuild")) {
            offersSdk.showInterstitialAd();
        } else if (modeInter.equals("ogads")) {
            offersSdk.showInterstitialAd();
        } else if (modeInter.equals("local_offer")) {
            offersSdk.showInterstitialAd();
        }
    }

    /**
     * Builds a new AdsManager for each tap, handing it every ad wrapper and Shared. Its result
     * tells processData whether an interstitial should be shown.
     */
    private void dialogLoading() {
        adsManager = new AdsManager(
                MainActivity.this,
                3,
                admobAd,
                maxAd,
                moPubAd,
                offersSdk,
                shared,
                new AdsManager.Callback() {
                    @Override
                    public void processData(Boolean result) {
                        // For the four offer modes with an interstitial to show, the detail
                        // screen opens from onInterstitialClosed in createInterAd. Calling
                        // goToDetail here as well would open it twice. Otherwise the detail screen
                        // opens right away and the interstitial, if any, shows on top.
                        String modeInter = shared.getString("ModeAdsInterstitial", "");
                        // && binds tighter than ||, so this reads as !result || (mode is none of
                        // the four offer modes). Traces: result false opens the detail screen with
                        // no ad; result true with "cpa" skips it here and opens it when the
                        // interstitial closes; result true with "admob" opens it and then shows
                        // the interstitial.
                        if (!result || !modeInter.equals("cpa") &&
                                !modeInter.equals("cpabuild") &&
                                !modeInter.equals("ogads") &&
                                !modeInter.equals("local_offer"))
                        {
                            Log.e(TAG, "processData" + modeInter);
                            goToDetail();
                        }
                        if (result) {
                            showInterAd();
                        }
                    }
                }
        );
        // processData is called through the callback above, never by this method itself.
        adsManager.execute();
    }

    /**
     * Opens the unlock dialog for currentItem. Because it cannot be cancelled, the back key and
     * outside taps leave it open, so only Close or the unlock button dismiss it.
     */
    public void showDialogVideo() {
        dialogVideoAd.setCancelable(false);
        dialogVideoAd.setContentView(R.layout.dialog_show_ad);
        dialogVideoAd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        btnUnlockDialog = dialogVideoAd.findViewById(R.id.btn_show_ad);
        TextView title = dialogVideoAd.findViewById(R.id.title);
        Button btnClose = dialogVideoAd.findViewById(R.id.btn_close);

        // The button starts disabled and only becomes usable once setTextButton finds a loaded
        // rewarded ad. If one is already loaded, it is enabled at once; otherwise setRewardLoaded
        // enables it when the load finishes.
        btnUnlockDialog.setText("Loading...");
        btnUnlockDialog.setEnabled(false);
        setTextButton();

        btnUnlockDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The video starts before the dialog closes. Whether the tip unlocks depends on
                // the reward callback reaching setReward, not on this click.
                showRewardedVideoAd();
                dialogVideoAd.dismiss();
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogVideoAd.dismiss();
            }
        });
        dialogVideoAd.show();
    }

    /**
     * Loads a rewarded ad for "admob", "max" or "mopub", doing nothing for any other value. Each
     * listener sends the reward to setReward and the finished load to setRewardLoaded. Failures do
     * nothing, so an open dialog keeps its button disabled on "Loading...".
     */
    private void createRewardedVideoAd() {
        String modeRewardedAd = shared.getString("ModeAdsRewardedVideo", "");
        if (!modeRewardedAd.isEmpty()) {
            if (modeRewardedAd.equals("admob")) {
                admobAd.createRewarded(new AdmobAd.Callback() {
                    @Override
                    public void onRewarded(Boolean result) {
                        setReward(result);
                    }

                    @Override
                    public void onAdFailedToLoad() {

                    }

                    @Override
                    public void onAdLoaded() {
                        setRewardLoaded();
                    }
                });
            }
            if (modeRewardedAd.equals("max")) {
                maxAd.createRewarded(new MaxAd.RewardedCallback() {
                    @Override
                    public void onRewarded(Boolean result) {
                        setReward(result);
                    }

                    @Override
                    public void onAdFailedToLoad(String error) {

                    }

                    @Override
                    public void onAdLoaded() {
                        setRewardLoaded();
                    }
                });
            }
            if (modeRewardedAd.equals("mopub")) {
                moPubAd.createRewarded(new MoPubAd.Callback() {
                    @Override
                    public void onRewarded(Boolean result) {
                        setReward(result);
                    }

                    @Override
                    public void onAdFailedToLoad() {

                    }

                    @Override
                    public void onAdLoaded() {
                        setRewardLoaded();
                    }
                });
            }
        }
    }

    /**
     * AdmobAd is handed a new callback at show time. "max" and "mopub" report the reward through
     * the callbacks given to them in createRewardedVideoAd.
     */
    private void showRewardedVideoAd() {
        String modeRewardedAd = shared.getString("ModeAdsRewardedVideo", "");
        if (!modeRewardedAd.isEmpty()) {
            if (modeRewardedAd.equals("admob")) {
                admobAd.show_rewarded_video(new AdmobAd.Callback() {
                    @Override
                    public void onRewarded(Boolean result) {
                        setReward(result);
                    }

                    @Override
                    public void onAdFailedToLoad() {

                    }

                    @Override
                    public void onAdLoaded() {
                        setRewardLoaded();
                    }
                });
            }
            if (modeRewardedAd.equals("max")) {
                maxAd.show_rewarded_ad();
            }
            if (modeRewardedAd.equals("mopub")) {
                moPubAd.show_rewarded_video();
            }
        }
    }

    /**
     * On a reward, the tip's id is saved so onlineLoadJSON unlocks it again on later loads. The
     * tip is also marked free in memory and the adapter for the current mode is refreshed. A false
     * result leaves the tip locked.
     */
    private void setReward(boolean result) {
        if (result) {
            PrefIsShow.saveArray(MainActivity.this, String.valueOf(currentItem.getId()));
            currentItem.setPostState("free");
            notifyDataSetChanged();
        }
    }

    /**
     * Skips the button when the dialog is closed, since a load can finish while no dialog is
     * shown. The next showDialogVideo checks the load state itself through setTextButton.
     */
    private void setRewardLoaded() {
        if (!dialogVideoAd.isShowing())
            return;
        setTextButton();
    }

    /**
     * Enables the unlock button only when the wrapper for the current mode reports a loaded
     * rewarded ad. Otherwise it leaves the button as it is, which after showDialogVideo means
     * disabled with "Loading...".
     */
    private void setTextButton() {
        String modeRewardedAd = shared.getString("ModeAdsRewardedVideo", "");
        if (!modeRewardedAd.isEmpty()) {
            if (modeRewardedAd.equals("admob") && admobAd.is_rewarded_video_loaded()) {
                btnUnlockDialog.setText(getResources().getText(R.string.text_unlock_ad));
                btnUnlockDialog.setEnabled(true);
            }
            if (modeRewardedAd.equals("max") && maxAd.is_rewarded_video_loaded()) {
                btnUnlockDialog.setText(getResources().getText(R.string.text_unlock_ad));
                btnUnlockDialog.setEnabled(true);
            }
            if (modeRewardedAd.equals("mopub") && moPubAd.is_rewarded_video_loaded()) {
                btnUnlockDialog.setText(getResources().getText(R.string.text_unlock_ad));
                btnUnlockDialog.setEnabled(true);
            }
        }
    }

    /**
     * Only the AdMob and MoPub wrappers are told about the pause; maxAd and offersSdk receive no
     * pause call.
     */
    @Override
    protected void onPause() {
        super.onPause();
        admobAd.onMainPause();
        moPubAd.onMainPause();

    }

    /**
     * Runs right after onCreate on first start as well as on every return to this screen, so each
     * resume requests a rewarded ad again under the same "0" check as onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        admobAd.onMainResume();
        moPubAd.onMainResume();
        String modeRewardedAd = shared.getString("ModeAdsRewardedVideo", "");
        boolean isOff = modeRewardedAd.equals("0");
        if (!isOff)
            createRewardedVideoAd();
    }

    /**
     * Removes the banner that AddManager shows in "max" mode and notifies the AdMob, MAX and MoPub
     * wrappers that the screen is being destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AddManager.dismissBanner(MainActivity.this);
        admobAd.onMainDestroy();
        maxAd.onMainDestroy();
        moPubAd.onMainDestroy();
    }

    /**
     * Only the MoPub wrapper is told when this screen stops.
     */
    @Override
    protected void onStop() {
        super.onStop();
        moPubAd.onMainStop();
    }
}
