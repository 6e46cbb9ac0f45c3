/*
 * Shows a three-column grid of offers merged from up to three remote JSON feeds, each switched on
 * by its own stored flag. onCreate builds the grid first, then starts the enabled loaders. Each
 * loader appends parsed items to the one shared mApps list and tells mAdapter to redraw. Tapping
 * an item opens its link through safedkStartActivity. A left swipe hands the current list to
 * StartActivity and closes this screen.
 */
package com.quabera.walkthroughapp.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.safedk.android.utils.Logger;
import com.quabera.walkthroughapp.R;
import com.quabera.walkthroughapp.adapter.AppsAdapter;
import com.quabera.walkthroughapp.model.Apps;
import com.quabera.walkthroughapp.utils.OnSwipeTouchListener;
import com.quabera.walkthroughapp.utils.Shared;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself with the adapter in buildRecycleView, so the adapter calls back into
 * onItemClick when a grid cell is tapped.
 */
public class AppsActivity extends AppCompatActivity implements AppsAdapter.OnItemClickListener {

    private static final String TAG = "AppsActivity";
    private RecyclerView mRecyclerView;
    private AppsAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * The list handed to AppsAdapter at construction; all three loaders append to it and then call
     * notifyDataSetChanged, and skip() passes whatever it holds at that moment.
     */
    private ArrayList<Apps> mApps;
    /**
     * Only the CPABuild loader stores its queue here, and onDestroy stops only this one.
     */
    private RequestQueue mRequestQueue;
    ProgressBar progressBarLoading;

    /**
     * UserId and ApiKey are query-key prefixes that are joined to their stored values with And as
     * the separator; offerUrlOne is rebuilt on each loadOffersJSON call.
     */
    String offerUrlOne, UserId = "user_id=", ApiKey = "api_key=", And = "&";
    /**
     * LastTwo is the fixed device=android parameter of the OgAds URL; Country is filled from the
     * stored country code at the start of loadOffersJSONTwo.
     */
    String LastTwo = "device" + "=" + "android", offerUrlTwo, Country;

    /**
     * The swipe target; it is separate from the RecyclerView, so swipes on the grid itself are not
     * caught here.
     */
    private View view;
    Shared shared;

    /**
     * Prefix for the OgAds category parameter. It is only added when the stored type is not "all".
     * loadOffersJSON declares its own local type, which hides this field inside that listener.
     */
    String type = "ctype=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apps);

        mRecyclerView = findViewById(R.id.recycler_apps);
        view = findViewById(R.id.view);
        progressBarLoading = findViewById(R.id.progress_loading);
        shared = new Shared(this);

        view.setOnTouchListener(new OnSwipeTouchListener(this) {
            @Override
            public void onSwipeLeft() {
                skip();
            }
        });

        // Must run before any loader, because the response listeners add to mApps and call
        // mAdapter; both would still be null otherwise.
        buildRecycleView();

        // Each feed has its own independent flag, so zero to three requests can start. Whatever
        // order the responses arrive in, the grid shows the offers highest payout first. If no
        // flag is set, the list stays empty and the spinner keeps showing.
        if (shared.getBoolean("OfferOgAdsOfferState", false)) {
            loadOffersJSONTwo();
        }

        if (shared.getBoolean("CpaBuildOfferState", false)) {
            loadOffersJSON();
        }

        if (shared.getBoolean("LocalOfferState", false)) {
            loadJSON();
        }
    }

    private void buildRecycleView() {
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mApps = new ArrayList<>();
        // mApps starts empty, so the grid is blank until the first response is parsed.
        mAdapter = new AppsAdapter(this, mApps, true);

        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    /**
     * Called on a left swipe. If no response has arrived yet, the list it passes may be empty or
     * only partly filled.
     */
    private void skip() {
        Intent intent = new Intent(this, StartActivity.class);
        intent.putExtra("intent_rating", true);
        Bundle bundle = new Bundle();
        // The list is stored as a Serializable extra, so every Apps element must be serializable
        // for the Intent to be marshalled.
        bundle.putSerializable("appsData", mApps);
        intent.putExtras(bundle);
        safedkStartActivity(this, intent);
        // finish() removes this screen from the back stack, so Back from StartActivity does not
        // return here.
        finish();
    }

    /**
     * With stored user id U and key K the URL becomes
     * .../feed.php?&user_id=U&api_key=K&s1=App:<package>&s2=AppInRecycleView:AppsActivity; all
     * values go in the query string because the request is a GET.
     */
    private void loadOffersJSON() {
        offerUrlOne =
                "https://cpabuild.com/public/offers/feed.php?" +
                        And +
                        UserId +
                        shared.getString("CpaBuildOfferUserId", "") +
                        And +
                        ApiKey +
                        shared.getString("CpaBuildOfferApiKey", "") +
                        "&s1=App:" +
                        getPackageName() +
                        "&s2=AppInRecycleView:AppsActivity";

        // A new queue is created on every call and kept in mRequestQueue so onDestroy can stop it.
        mRequestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                offerUrlOne,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // This feed is expected to return a bare JSON array; a top-level
                            // object throws JSONException here and nothing is added.
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject offerJSONObject = jsonArray.getJSONObject(i);
                                String id = offerJSONObject.getString("id");
                                String appName = offerJSONObject.getString("name");
                                String appIcon = offerJSONObject.getString("network_icon");
                                String appAction = offerJSONObject.getString("url");
                                String appReward = offerJSONObject.getString("payout");
                                String appDescription = offerJSONObject.getString("anchor");
                                // The value is discarded, but the getString call still throws if
                                // "conversion" is missing, and that ends parsing for this and
                                // every later offer.
                                offerJSONObject.getString("conversion");
                                String type = offerJSONObject.getString("category_id");

                                // If the stored type is "all", every offer is added. Otherwise an
                                // offer is added only when its category_id string equals the
                                // stored type exactly, e.g. stored "5" keeps category_id "5" but
                                // drops "05".
                                if (shared.getString("CpaBuildOfferType", "all").equals("all")) {
                                    // id must parse as an int and payout as a double. A malformed
                                    // value throws NumberFormatException, which the catch below
                                    // handles as it does a JSON error.
                                    mApps.add(
                                            new Apps(
                                                    Integer.parseInt(id),
                                                    appDescription,
                                                    appIcon,
                                                    appAction,
                                                    true,
                                                    Double.parseDouble(appReward),
                                                    "0"
                                            )
                                    );
                                    mAdapter.notifyDataSetChanged();
                                    Log.e(TAG, "Json appName: " + appName);
                                } else {

                                    if (type.equals(shared.getString("CpaBuildOfferType", "1"))) {
                                        mApps.add(
                                                new Apps(
                                                        Integer.parseInt(id),
                                                        appDescription,
                                                        appIcon,
                                                        appAction,
                                                        true,
                                                        Double.parseDouble(appReward),
                                                        "0"
                                                )
                                        );
                                        mAdapter.notifyDataSetChanged();

                                        Log.e(TAG, "Json appName: " + appName);
                                    }
                                }
                                // Hidden after the first element, whether or not that element
                                // passed the filter; an empty array leaves the spinner visible.
                                progressBarLoading.setVisibility(View.GONE);
                            }
                        } catch (final JSONException | NumberFormatException e) {
                            Log.e(TAG, "Json parsing error: " + e.getMessage());
                            // Volley delivers responses on the main thread, so this toast would
                            // show the same way without the wrapper.
                            runOnUiThread(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(
                                                    getApplicationContext(),
                                                    "Json parsing error: " + e.getMessage(),
                                                    Toast.LENGTH_LONG
                                            ).show();
                                        }
                                    }
                            );
                        }
                    }
                },
                new Response.ErrorListener() {
                    // A network or HTTP failure is ignored: no message is shown and the spinner
                    // stays visible unless another feed hides it.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        ) {
            // Volley only sends getParams as a request body for methods such as POST, so for this
            // GET the empty map has no effect.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return new HashMap<>();
            }
        };

        // Caching is off, so each opening of the screen fetches fresh offers instead of a stored
        // copy.
        stringRequest.setShouldCache(false);
        mRequestQueue.add(stringRequest);
    }

    private void loadOffersJSONTwo() {
        //Getting Country
        Country = shared.getString("shared_country_code", "");
        // With no stored country code this feed sends no request at all.
        if (!Country.isEmpty()) {
            String OfferType = shared.getString("OfferOgAdsOfferType", "1");
            // The two URL forms differ only in the category part. For pub id P, country US and
            // type 3 the second form ends
            // ...?affiliateid=P&country=US&device=android&ctype=3&aff_sub=App:<package>&aff_sub2=AppInRecycleView:AppsActivity,
            // while "all" drops the ctype part.
            if (OfferType.equals("all")) {
                offerUrlTwo =
                        "https://mobverify.com/api/v1/?affiliateid=" +
                                shared.getString("OfferOgAdsOfferPubId", "") +
                                And +
                                "country" +
                                "=" +
                                Country +
                                And +
                                LastTwo +
                                "&aff_sub=App:" +
                                getPackageName() +
                                "&aff_sub2=AppInRecycleView:AppsActivity";
            } else {
                offerUrlTwo =
                        "https://mobverify.com/api/v1/?affiliateid=" +
                                shared.getString("OfferOgAdsOfferPubId", "") +
                                And +
                                "country" +
                                "=" +
                                Country +
                                And +
                                LastTwo +
                                And +
                                type +
                                shared.getString("OfferOgAdsOfferType", "1") +
                                "&aff_sub=App:" +
                                getPackageName() +
                                "&aff_sub2=AppInRecycleView:AppsActivity";
            }

            Log.e(TAG, offerUrlTwo);
            // Each loader uses its own queue, so the three feeds are fetched independently.
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            StringRequest stringRequest = new StringRequest(
                    Request.Method.GET,
                    offerUrlTwo,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // This feed wraps its offers in an object under "offers"; a
                                // missing key throws and nothing from this response is added.
                                JSONArray offerJSONArray = jsonObject.getJSONArray("offers");
                                for (int i = 0; i < offerJSONArray.length(); i++) {
                                    JSONObject offerJSONObject = offerJSONArray.getJSONObject(i);
                                    // getInt also accepts a numeric string, but it throws for a
                                    // non-numeric value, and that ends the loop.
                                    int id = offerJSONObject.getInt("offerid");
                                    String appName = offerJSONObject.getString("name_short");
                                    String appIcon = offerJSONObject.getString("picture");
                                    String appAction = offerJSONObject.getString("link");
                                    String appReward = offerJSONObject.getString("payout");
                                    // Both values are discarded, yet either key being missing
                                    // throws and stops parsing the remaining offers.
                                    offerJSONObject.getString("description");
                                    offerJSONObject.getString("adcopy");
                                    // No filter is applied on the client because the URL already
                                    // carried ctype. The stored type is recorded as each item's
                                    // last argument instead.
                                    String offerType = shared.getString("OfferOgAdsOfferType", "1");

                                    // name_short fills the title slot here, whereas CPABuild items
                                    // use their anchor text.
                                    mApps.add(
                                            new Apps(
                                                    id,
                                                    appName,
                                                    appIcon,
                                                    appAction,
                                                    true,
                                                    Double.parseDouble(appReward),
                                                    offerType
                                            )
                                    );

                                    mAdapter.notifyDataSetChanged();
                                    Log.e(TAG, "Json appName: " + appName);
                                    progressBarLoading.setVisibility(View.GONE);
                                }
                            } catch (final JSONException | NumberFormatException e) {
                                Log.e(TAG, "Json parsing error: " + e.getMessage());
                                runOnUiThread(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(
                                                        getApplicationContext(),
                                                        "Json parsing error: " + e.getMessage(),
                                                        Toast.LENGTH_LONG
                                                ).show();
                                            }
                                        }
                                );
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    return new HashMap<>();
                }
            };
            stringRequest.setShouldCache(false);
            requestQueue.add(stringRequest);
        }
    }

    /**
     * Reads a fixed feed whose items each carry their own enabled flag and country list; no stored
     * credentials are involved.
     */
    private void loadJSON() {
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                "https://apps.example/apps.json",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("apps");
                            Log.e(TAG, jsonArray.toString());
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject appJSONObject = jsonArray.getJSONObject(i);
                                int id = appJSONObject.getInt("id");
                                String appName = appJSONObject.getString("appName");
                                String appIcon = appJSONObject.getString("appIcon");
                                String appAction = appJSONObject.getString("appUrl");
                                // getBoolean accepts true/false or the strings "true"/"false", and
                                // throws on anything else.
                                Boolean appState = appJSONObject.getBoolean("appState");
                                String appReward = appJSONObject.getString("payout");
                                String appCountry = appJSONObject.getString("appCountry");
                                // Items with appState false are skipped entirely but still count
                                // toward hiding the spinner below.
                                if (appState) {
                                    // "all" shows the item in every country. Otherwise the stored
                                    // code must be non-empty and appear as a substring of
                                    // appCountry; for example, "GB" matches "US,GB", and so would
                                    // any code contained in another code.
                                    if (appCountry.equals("all")) {
                                        mApps.add(
                                                new Apps(
                                                        id,
                                                        appName,
                                                        appIcon,
                                                        appAction,
                                                        true,
                                                        Double.parseDouble(appReward),
                                                        ""
                                                )
                                        );

                                        mAdapter.notifyDataSetChanged();
                                    } else {
                                        // This local variable hides the field, so this loader does
                                        // not depend on loadOffersJSONTwo having run.
                                        String Country = shared.getString("shared_country_code", "");
                                        // The empty check stops an unset country code from
                                        // matching, since every string contains "".
                                        if (!Country.isEmpty() && appCountry.contains(Country)) {
                                            mApps.add(
                                                    new Apps(
                                                            id,
                                                            appName,
                                                            appIcon,
                                                            appAction,
                                                            true,
                                                            Double.parseDouble(appReward),
                                                            ""
                                                    )
                                            );
                                            mAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                                // Runs for every element, even a skipped one, so one disabled app
                                // in a non-empty array is enough to hide the spinner.
                                progressBarLoading.setVisibility(View.GONE);
                            }
                        } catch (final JSONException | NumberFormatException e) {
                            Log.e(TAG, "Json parsing error: " + e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return new HashMap<>();
            }
        };
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The CPABuild queue's threads end with the screen.
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
    }

    /**
     * Uses the list passed in by the adapter, not the field of the same name; position indexes
     * into that list.
     */
    @Override
    public void onItemClick(int position, ArrayList<Apps> mApps) {
        Apps clickedItem = mApps.get(position);
        String Link = clickedItem.getAppAction();
        Log.e(TAG, Link);
        // Items with an empty link do nothing when tapped.
        if (!Link.isEmpty()) {
            openWebPage(Link);
        }
    }

    private void openWebPage(String url) {
        Uri webpage = Uri.parse(url);
        try {
            if (!URLUtil.isValidUrl(url)) {
                Log.e(TAG, "Invalid link");
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                safedkStartActivity(this, intent);
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have any browser to open web page", Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Every start from this screen goes through here: it writes a fixed debug marker with
     * Logger.d, returns quietly on a null intent, and otherwise calls startActivity on the given
     * activity.
     */
    public static void safedkStartActivity(AppsActivity appsActivity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/quabera/walkthroughapp/activity/AppsActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        appsActivity.startActivity(intent);
    }

}
