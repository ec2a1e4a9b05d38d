// Stand-in for a Google account that has signed in (a sign-in service, not rebuilt here).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    private final String mEmail;

    GoogleSignInAccount(String email) {
        mEmail = email;
    }

    @Override
    public String toString() {
        return mEmail;
    }
}
