/* Stand-in for the Facebook SDK: sign-in is not rebuilt here. Only the members that the app calls. */
package com.facebook;

import android.content.Intent;

import com.facebook.login.LoginResult;

/** Holds the login callback that LoginManager answers; no login activity returns results here. */
public class CallbackManager {
    public FacebookCallback<LoginResult> loginCallback;

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
