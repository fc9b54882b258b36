/*
 * Robolectric tests of activity_category against the local list server. They cover the cached list
 * followed by the downloaded list for one tag, the message shown for a tag with no entries, the Up
 * button, and the three buttons of the consent dialog. Each test makes sure the server is running
 * and the network is online. It then seeds entries through its own InviteMoreConnection before
 * opening the activity with a tag and a title.
 */
package com.ixvobex.invitemore;

import static com.ixvobex.invitemore.AppTestSupport.texts;
import static com.ixvobex.invitemore.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {
    private Application app;
    private InviteMoreConnection server;

    @Before
    public void setUp() throws Exception {
        // With no arguments the server uses its default port and data. Only the first call in the
        // JVM starts it.
        AppTestSupport.startListServer();
        AppTestSupport.online();
        app = RuntimeEnvironment.getApplication();
        // Used as a client to add entries on the server before the activity downloads them.
        server = new InviteMoreConnection(app);
    }

    /**
     * The tag selects which entries are listed, and the title becomes the activity's title.
     */
    private activity_category open(String tag, String title) {
        Intent intent = new Intent(app, activity_category.class)
                .putExtra(activity_category.ARG_SECTION_NUMBER, tag)
                .putExtra(activity_category.ARG_SECTION_TITLE, title);
        return Robolectric.buildActivity(activity_category.class, intent).setup().get();
    }

    /**
     * True only while the list is visible and some row contains the text.
     */
    private static boolean shows(activity_category activity, String text) {
        RecyclerView list = activity.findViewById(R.id.carddemo_list_base1);
        return list.getVisibility() == View.VISIBLE && texts(list).contains(text);
    }

    @Test
    public void showsTheCacheThenTheTagsDownloadedListAndReloads() throws Exception {
        // The activity reads its cache from this file in the external cache dir before
        // downloading, and writes the downloaded list back to it.
        File cache = new File(app.getExternalCacheDir(), "online.category.list");
        // One entry with the same fields as the server's list entries.
        Files.write(cache.toPath(), ("{\"data\":[{\"line_id\":\"cached_cat\",\"message\":\"\",\"fb_id\":\"\",\"country_code\":\"\","
                + "\"post_count\":1,\"tag_formatted\":\"\",\"pic\":\"\"}]}").getBytes(StandardCharsets.UTF_8));
        // Two entries under different tags, so the test can check that only the opened tag's
        // entries are listed.
        server.addNewLineId("royale_fan", "", "", new String[]{"clash_royale"});
        server.addNewLineId("tsum_fan", "", "", new String[]{"tsum_tsum"});

        activity_category activity = open("clash_royale", "Clash Royale");
        assertEquals("Clash Royale", activity.getTitle().toString());
        // The cached entry is in the list at once, behind the download's progress view.
        RecyclerView list = activity.findViewById(R.id.carddemo_list_base1);
        // The single item is the cached entry, shown before the download finishes.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.error_message).getVisibility());

        waitFor(() -> shows(activity, "royale_fan"));
        // tsum_fan carries a different tag and must not appear.
        assertFalse(shows(activity, "tsum_fan"));
        // The downloaded list has replaced the cached one in the file.
        assertTrue(new String(Files.readAllBytes(cache.toPath()), StandardCharsets.UTF_8).contains("royale_fan"));
        FrameLayout banner = activity.findViewById(R.id.ad_view_container);
        assertTrue(banner.getChildAt(0) instanceof com.google.android.gms.ads.AdView);

        // Added after the first download, so only a reload can bring it into the list.
        server.addNewLineId("royale_second", "", "", new String[]{"clash_royale"});
        shadowOf(activity).clickMenuItem(R.id.action_reload);
        waitFor(() -> shows(activity, "royale_second"));
    }

    @Test
    public void aTagWithNoEntriesShowsNoDataYet() throws Exception {
        File cache = new File(app.getExternalCacheDir(), "online.category.list");
        // No entry is seeded for this tag, so the download returns an empty list.
        activity_category activity = open("country-us", "United States");

        // The cache file appears once the download is stored. The extra idle lets the screen
        // update after that.
        waitFor(cache::exists);
        shadowOf(Looper.getMainLooper()).idle();

        TextView message = activity.findViewById(R.id.error_message);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(app.getString(R.string.no_data_yet), message.getText().toString());
    }

    @Test
    public void upGoesBackToTheMainScreen() {
        activity_category activity = open("tsum_tsum", "Tsum Tsum");

        // android.R.id.home is the Up button in the action bar.
        shadowOf(activity).clickMenuItem(android.R.id.home);

        assertTrue(activity.isFinishing());
    }

    private AlertDialog consentDialog() throws Exception {
        // The consent dialog appears asynchronously after the activity starts, so the test waits
        // for it.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void yesStoresPersonalizedThanksAndReloadsTheBanner() throws Exception {
        activity_category activity = open("tsum_tsum", "Tsum Tsum");
        FrameLayout banner = activity.findViewById(R.id.ad_view_container);
        View firstBanner = banner.getChildAt(0);

        AlertDialog dialog = consentDialog();
        dialog.findViewById(R.id.btn_eu_consent_yes).performClick();

        assertFalse(dialog.isShowing());
        assertEquals(ConsentStatus.PERSONALIZED, ConsentInformation.getInstance(app).getConsentStatus());
        assertEquals(app.getString(R.string.thank_you), ShadowToast.getTextOfLatestToast());
        // Accepting builds a new AdView that replaces the old one, and the container still holds
        // only one child.
        assertNotSame(firstBanner, banner.getChildAt(0));
        assertEquals(1, banner.getChildCount());
    }

    @Test
    public void noStoresNonPersonalizedAndTheDialogDoesNotReturn() throws Exception {
        open("tsum_tsum", "Tsum Tsum");
        AlertDialog dialog = consentDialog();
        dialog.findViewById(R.id.btn_eu_consent_no).performClick();
        assertEquals(ConsentStatus.NON_PERSONALIZED, ConsentInformation.getInstance(app).getConsentStatus());

        // A second opening must not show the dialog again, which is checked by the latest dialog
        // still being the first one.
        activity_category reopened = open("tsum_tsum", "Tsum Tsum");
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        // The stored refusal still holds for the banner on the next opening.
        assertTrue(reopened.mShowNonPersonalizedAdRequests);
    }

    @Test
    public void removeAdsOnlyClosesAndLearnMoreShowsThePrivacyDialog() throws Exception {
        open("tsum_tsum", "Tsum Tsum");
        AlertDialog dialog = consentDialog();

        // Learn more opens a second dialog, titled with the privacy policy, and leaves the consent
        // dialog in place.
        dialog.findViewById(R.id.tv_eu_learn_more).performClick();
        AlertDialog privacy = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(dialog, privacy);
        assertEquals(app.getString(R.string.privacy_policy), shadowOf(privacy).getTitle().toString());

        // Remove ads closes the dialog without storing a choice, so the status stays UNKNOWN.
        dialog.findViewById(R.id.btn_eu_consent_remove_ads).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(ConsentStatus.UNKNOWN, ConsentInformation.getInstance(app).getConsentStatus());
    }
}
