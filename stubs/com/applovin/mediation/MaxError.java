// A plain stand-in for AppLovin MAX's MaxError, used because the AppLovin MAX SDK is not served here.
package com.applovin.mediation;

/**
 * Why a load failed.
 */
public class MaxError {

    private final String message;

    public MaxError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
