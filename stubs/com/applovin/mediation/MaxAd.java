// A plain stand-in for AppLovin MAX's MaxAd, used because the AppLovin MAX SDK is not served here.
package com.applovin.mediation;

/**
 * A loaded ad. The app only passes it around, so it has no members.
 */
public interface MaxAd {
}
