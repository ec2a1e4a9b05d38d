// Stand-in for IronSource's error (an ad service, not rebuilt here).
package com.ironsource.mediationsdk.logger;

/**
 * Lacks IronSource's getErrorCode and getErrorMessage.
 */
public class IronSourceError {

    private final int mCode;
    private final String mMessage;

    public IronSourceError(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    @Override
    public String toString() {
        return mCode + ": " + mMessage;
    }
}
