// Stand-in for Google's sign-in client (a sign-in service, not rebuilt here).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    GoogleSignInClient() {
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        Log.i("SignIn", "silent sign-in");
        return GoogleSignIn.account(GoogleSignIn.SIGN_IN_REQUIRED);
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }
}
