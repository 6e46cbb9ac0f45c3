/*
 * Fetches app-install offers from up to three HTTP feeds with Volley, parses each JSON response
 * into Apps entries and appends the kept ones to one caller-owned list. Each public method starts
 * its loaders with a joined callback that counts feed answers and, after the last one, reports
 * once: the list if it holds anything, otherwise the latest feed error or a "No offers" error.
 * Every loader answers exactly once per call, from the Volley response or error listener or, for
 * OGAds without a country, from a posted failure, which keeps that count right. Keys, ids, offer
 * type and country come from Shared.
 */
package com.quabera.walkthroughapp.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.quabera.walkthroughapp.model.Apps;
import com.quabera.walkthroughapp.utils.Shared;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads app-install offers from the three feeds AppsActivity reads (CPABuild, OGAds, local apps),
 * with the same URLs, settings keys, JSON fields and filters. Every loader appends to the list
 * given to the constructor and hands that list to the callback once its feeds have answered.
 */
public class GetOffers {

    private static final String TAG = "GetOffers";

    private final Context context;
    /**
     * Owned by the caller and never cleared here, so loaders called again on the same instance
     * append to what earlier calls added, and callbacks receive this same list object.
     */
    private final ArrayList<Apps> mApps;
    private final Shared shared;
    /**
     * Each instance makes its own Volley queue from the given context.
     */
    private final RequestQueue requestQueue;

    public GetOffers(Context context, ArrayList<Apps> apps, Shared shared) {
        this.context = context;
        this.mApps = apps;
        this.shared = shared;
        this.requestQueue = Volley.newRequestQueue(context);
    }

    /**
     * The CPABuild feed. "all" keeps every offer, any other type keeps the offers whose
     * category_id equals it.
     */
    public void getOffersCpaBuild(String type, String prefix, String screen, Callback callback) {
        // One feed, so the joined callback answers as soon as this feed does.
        loadCpaBuild(type, prefix, screen, join(1, callback));
    }

    /**
     * The OGAds feed for the stored country. "all" leaves the ctype parameter out.
     */
    public void getOffersOgAds(String type, String prefix, String screen, Callback callback) {
        loadOgAds(type, prefix, screen, join(1, callback));
    }

    /**
     * The local apps feed, with its appState and appCountry rules.
     */
    public void getOffersLocal(Callback callback) {
        loadLocal(join(1, callback));
    }

    /**
     * The offers of all three feeds, each taken whole, in one callback.
     */
    public void getAllOffers(String prefix, String screen, Callback callback) {
        // Three loaders share one counter. Example: CPABuild adds 2 offers, OGAds fails for lack
        // of a country and the local feed adds none; after the third answer the list holds 2, so
        // onOffersLoaded gets it.
        Callback all = join(3, callback);
        loadCpaBuild("all", prefix, screen, all);
        loadOgAds("all", prefix, screen, all);
        loadLocal(all);
    }

    /**
     * mode 1: the OGAds feed with the stored offer type, 2: the local feed, 3: both together.
     */
    public void getAppInstallOffers(int mode, String prefix, String screen, Callback callback) {
        // Read once here and passed as the ctype filter for modes 1 and 3.
        String ogAdsType = shared.getString("OfferOgAdsOfferType", "1");
        // Any other mode starts no load, so the callback is never called.
        if (mode == 1) {
            loadOgAds(ogAdsType, prefix, screen, join(1, callback));
        } else if (mode == 2) {
            loadLocal(join(1, callback));
        } else if (mode == 3) {
            Callback both = join(2, callback);
            loadOgAds(ogAdsType, prefix, screen, both);
            loadLocal(both);
        }
    }

    /**
     * Waits for the given number of feeds, then answers the caller once: the filled list if it
     * holds any offer, otherwise a failure (the callers draw from the list, so an empty one is
     * no fill).
     */
    private Callback join(final int feeds, final Callback callback) {
        return new Callback() {
            // Counts answers with failures included; lastError keeps only the most recent failure.
            int answered = 0;
            VolleyError lastError;

            @Override
            public void onOffersLoaded(ArrayList<Apps> offers) {
                answer();
            }

            @Override
            public void onOffersFailedToLoad(VolleyError error) {
                lastError = error;
                answer();
            }

            private void answer() {
                answered++;
                if (answered < feeds) {
                    return;
                }
                // The list decides, not the errors: a failed feed is ignored when another added
                // offers, and offers left in the list from an earlier call also count.
                if (!mApps.isEmpty()) {
                    callback.onOffersLoaded(mApps);
                } else if (lastError != null) {
                    callback.onOffersFailedToLoad(lastError);
                } else {
                    // Reached when every feed answered with a response but no offer survived
                    // parsing and filtering.
                    callback.onOffersFailedToLoad(new VolleyError("No offers"));
                }
            }
        };
    }

    /**
     * Any type other than "all" keeps only offers whose category_id is exactly that text, e.g. "3"
     * keeps category_id "3".
     */
    private void loadCpaBuild(final String type, String prefix, String screen, final Callback callback) {
        // Settings fall back to empty strings, and prefix and screen are joined with no separator
        // into s2, e.g. prefix "main" and screen "List" give s2=mainList.
        String url =
                "https://cpabuild.com/public/offers/feed.php?" +
                        "&user_id=" +
                        shared.getString("CpaBuildOfferUserId", "") +
                        "&api_key=" +
                        shared.getString("CpaBuildOfferApiKey", "") +
                        "&s1=App:" +
                        context.getPackageName() +
                        "&s2=" +
                        prefix +
                        screen;

        request(url, callback, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A top-level array. A missing key stops the loop; offers already added stay.
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject offerJSONObject = jsonArray.getJSONObject(i);
                        String id = offerJSONObject.getString("id");
                        // Read but unused, so name, like conversion below, is a key every offer
                        // must carry.
                        offerJSONObject.getString("name");
                        String appIcon = offerJSONObject.getString("network_icon");
                        String appAction = offerJSONObject.getString("url");
                        String appReward = offerJSONObject.getString("payout");
                        // The anchor text is the offer's shown name, as in AppsActivity.
                        String appDescription = offerJSONObject.getString("anchor");
                        offerJSONObject.getString("conversion");
                        String category = offerJSONObject.getString("category_id");

                        if (type.equals("all") || category.equals(type)) {
                            // The id must parse as an integer and the payout as a double, or a
                            // NumberFormatException ends the loop like a JSON error; this feed
                            // passes "0" as the last field.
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
                        }
                    }
                } catch (JSONException | NumberFormatException e) {
                    Log.e(TAG, "Json parsing error: " + e.getMessage());
                }
                // Called after a parse error too, so a malformed response still counts as an
                // answered feed and keeps the offers added before the error.
                callback.onOffersLoaded(mApps);
            }
        });
    }

    private void loadOgAds(String type, String prefix, String screen, final Callback callback) {
        // The same stored code that the local feed's country filter uses.
        String country = shared.getString("shared_country_code", "");
        // Without a stored country code no request is made; the caller still gets its answer,
        // posted like a response would be.
        if (country.isEmpty()) {
            // Posting to the main looper keeps this answer asynchronous like a Volley response, so
            // the callback never runs inside the loader call itself.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onOffersFailedToLoad(new VolleyError("No country code"));
                }
            });
            return;
        }

        // Type "all" leaves out ctype; any other value is appended, e.g. "1" adds &ctype=1.
        String url =
                "https://mobverify.com/api/v1/?affiliateid=" +
                        shared.getString("OfferOgAdsOfferPubId", "") +
                        "&country=" +
                        country +
                        "&device=android" +
                        (type.equals("all") ? "" : "&ctype=" + type) +
                        "&aff_sub=App:" +
                        context.getPackageName() +
                        "&aff_sub2=" +
                        prefix +
                        screen;
        Log.e(TAG, url);

        request(url, callback, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray offerJSONArray = jsonObject.getJSONArray("offers");
                    for (int i = 0; i < offerJSONArray.length(); i++) {
                        JSONObject offerJSONObject = offerJSONArray.getJSONObject(i);
                        int id = offerJSONObject.getInt("offerid");
                        String appName = offerJSONObject.getString("name_short");
                        String appIcon = offerJSONObject.getString("picture");
                        String appAction = offerJSONObject.getString("link");
                        String appReward = offerJSONObject.getString("payout");
                        // Both keys must be present, as in AppsActivity.
                        offerJSONObject.getString("description");
                        offerJSONObject.getString("adcopy");
                        // Each offer carries the stored offer type, not the type argument, so
                        // offers fetched with "all" still get the setting, which defaults to "1".
                        String offerType = shared.getString("OfferOgAdsOfferType", "1");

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
                    }
                } catch (JSONException | NumberFormatException e) {
                    Log.e(TAG, "Json parsing error: " + e.getMessage());
                }
                // As with CPABuild, a parse error still answers the feed with the offers added so
                // far.
                callback.onOffersLoaded(mApps);
            }
        });
    }

    private void loadLocal(final Callback callback) {
        // A fixed URL with no parameters; all filtering for this feed happens below on the device.
        request("https://apps.example/apps.json", callback, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("apps");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject appJSONObject = jsonArray.getJSONObject(i);
                        int id = appJSONObject.getInt("id");
                        String appName = appJSONObject.getString("appName");
                        String appIcon = appJSONObject.getString("appIcon");
                        String appAction = appJSONObject.getString("appUrl");
                        // A missing appState throws; org.json's getBoolean also accepts the
                        // strings "true" and "false".
                        boolean appState = appJSONObject.getBoolean("appState");
                        String appReward = appJSONObject.getString("payout");
                        String appCountry = appJSONObject.getString("appCountry");
                        // Only active apps, shown everywhere ("all") or in a country list that
                        // contains the user's code, e.g. "US,GB" contains "US".
                        String country = shared.getString("shared_country_code", "");
                        // An empty stored country skips the contains test, since every string
                        // contains the empty string; without a country only "all" apps are kept.
                        if (appState && (appCountry.equals("all")
                                || (!country.isEmpty() && appCountry.contains(country)))) {
                            // Local entries pass an empty string as the last field.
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
                        }
                    }
                } catch (JSONException | NumberFormatException e) {
                    Log.e(TAG, "Json parsing error: " + e.getMessage());
                }
                callback.onOffersLoaded(mApps);
            }
        });
    }

    /**
     * Shared by the three loaders: the given listener parses and answers on success and the error
     * listener forwards the Volley error, so each request answers its callback once.
     */
    private void request(String url, final Callback callback, Response.Listener<String> listener) {
        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                url,
                listener,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, "onErrorResponse: " + error);
                        callback.onOffersFailedToLoad(error);
                    }
                }
        );
        // Every call goes to the network and never returns a cached feed.
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    public interface Callback {
        /**
         * Receives the list given to the constructor itself, holding everything appended so far.
         */
        void onOffersLoaded(ArrayList<Apps> offers);

        void onOffersFailedToLoad(VolleyError error);
    }
}
