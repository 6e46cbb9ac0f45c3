// A plain stand-in for the MoPub SDK, used because the SDK is not served here.
package com.mopub.mobileads;

/**
 * Why a stand-in load failed. The only failure here is an empty unit id.
 */
public enum MoPubErrorCode {
    MISSING_AD_UNIT_ID
}
