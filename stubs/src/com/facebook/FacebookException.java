/* Stand-in for the Facebook SDK: sign-in is not rebuilt here. Only the members that the app calls. */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
