/*
 * Holds one offer as read-only values set in the constructor: the name and icon shown on ad views,
 * the action link opened on a click, and the payout that OffersSdk compares to pick the offer it
 * shows.
 */
package com.quabera.walkthroughapp.model;

import java.io.Serializable;

/**
 * One app-install offer from a feed. Serializable, because AppsActivity hands the list on in a
 * Bundle.
 */
public class Apps implements Serializable {

    private final int appId;
    private final String appName;
    private final String appIcon;
    private final String appAction;
    private final boolean appState;
    /**
     * OffersSdk compares this with a strict greater-than, so on a tie the earlier offer in the
     * list wins.
     */
    private final double appPayout;
    private final String appType;

    public Apps(int appId, String appName, String appIcon, String appAction, boolean appState, double appPayout, String appType) {
        this.appId = appId;
        this.appName = appName;
        this.appIcon = appIcon;
        this.appAction = appAction;
        this.appState = appState;
        this.appPayout = appPayout;
        this.appType = appType;
    }

    public int getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public String getAppAction() {
        return appAction;
    }

    public boolean isAppState() {
        return appState;
    }

    public double getAppPayout() {
        return appPayout;
    }
}
