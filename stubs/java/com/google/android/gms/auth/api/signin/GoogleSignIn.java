// Stand-in for Google sign-in (a sign-in service, not rebuilt here): nobody is signed in unless a test's own
// call signs an account in; the sign-in screen is an Intent, and its result is that account or a cancel.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {

    static final int SIGN_IN_REQUIRED = 4;
    static final int SIGN_IN_CANCELLED = 12501;

    private static GoogleSignInAccount sAccount = null;

    /** A test's own call: the account that signs in from now on, or nobody for null. */
    public static void signIn(String email) {
        sAccount = email == null ? null : new GoogleSignInAccount(email);
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    /**
     * Ignores the returned Intent here; Google sign-in reads the account or failure from its
     * extras.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        Log.i("SignIn", "sign-in screen returned " + sAccount);
        return account(SIGN_IN_CANCELLED);
    }

    static Task<GoogleSignInAccount> account(int failureStatus) {
        return sAccount != null ? new Task<>(sAccount, null) : new Task<>(null, new ApiException(failureStatus));
    }
}
