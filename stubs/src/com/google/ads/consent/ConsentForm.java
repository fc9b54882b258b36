/* Stand-in for the Google consent SDK, which no registry here serves: only the members that the app calls. */
package com.google.ads.consent;

public class ConsentForm {
}
