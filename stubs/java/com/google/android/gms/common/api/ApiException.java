// Stand-in for Play services' API failure (not served here).
package com.google.android.gms.common.api;

/**
 * No getStatusCode here, unlike Play services' ApiException.
 */
public class ApiException extends Exception {

    public ApiException(int statusCode) {
        super("status " + statusCode);
    }
}
