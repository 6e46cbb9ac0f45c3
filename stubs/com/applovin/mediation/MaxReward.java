// A plain stand-in for AppLovin MAX's MaxReward, used because the AppLovin MAX SDK is not served here.
package com.applovin.mediation;

/**
 * The reward a rewarded ad grants. The app only receives it, so it has no members.
 */
public interface MaxReward {
}
