package com.ixvobex.invitemore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.facebook.AccessToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private Application app;
    private SharedPreferences prefs;
    private SettingsActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    private void start() {
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SettingsActivity.SettingsFragment fragment() {
        return (SettingsActivity.SettingsFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.settings_fragment_container);
    }

    private Preference pref(String key) {
        return fragment().findPreference(key);
    }

    /** Taps the row of the preference, as a finger on the list would. */
    private void tap(String key) {
        ListView list = (ListView) fragment().getView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == pref(key)) {
                list.performItemClick(null, i, adapter.getItemId(i));
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void summariesShowTheStoredValues() {
        prefs.edit().putString(SettingsActivity.PREF_LINE_ID, "my.line_id")
                .putString(SettingsActivity.PREF_GAME_TAG_1, "tsum_tsum")
                .putString(SettingsActivity.PREF_LINE_MID, "u123").commit();
        start();

        assertEquals("my.line_id", pref(SettingsActivity.PREF_LINE_ID).getSummary().toString());
        assertEquals("Tsum Tsum", pref(SettingsActivity.PREF_GAME_TAG_1).getSummary().toString());
        assertEquals(app.getString(R.string.settings_account_link_facebook_hint),
                pref(SettingsActivity.SETTINGS_ACCOUNT_LINK_FACEBOOK_KEY).getSummary().toString());
        assertEquals(app.getString(R.string.settings_account_link_line_logout_short),
                pref(SettingsActivity.SETTINGS_ACCOUNT_LINK_LINE_KEY).getSummary().toString());
        assertEquals("3.13.1", pref(SettingsActivity.SETTINGS_ABOUT_VERSION_KEY).getSummary().toString());
        assertEquals(app.getString(R.string.title_setting), activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void lineIdIsLowercasedAndChecked() {
        start();
        EditTextPreference lineId = (EditTextPreference) pref(SettingsActivity.PREF_LINE_ID);
        assertEquals("", lineId.getText());

        lineId.getEditText().setText("HeLLo.World");
        assertEquals("hello.world", lineId.getEditText().getText().toString());

        lineId.setText("good_id");
        assertEquals("good_id", lineId.getSummary().toString());

        lineId.setText("bad id!");
        assertEquals(app.getString(R.string.pref_line_id_invalid_format), ShadowToast.getTextOfLatestToast());
        assertEquals("good_id", lineId.getText());

        lineId.setText("abc");
        assertEquals(app.getString(R.string.pref_line_id_invalid_length), ShadowToast.getTextOfLatestToast());
        lineId.setText("a23456789012345678901");
        assertEquals(app.getString(R.string.pref_line_id_invalid_length), ShadowToast.getTextOfLatestToast());
        assertEquals("good_id", lineId.getText());

        lineId.setText("abcd");
        lineId.setText(app.getString(R.string.pref_line_id_default));
        assertEquals("abcd", prefs.getString(SettingsActivity.PREF_LINE_ID, ""));
    }

    @Test
    public void gameTagsAreChosenFromTheTagList() {
        start();
        for (String key : new String[]{SettingsActivity.PREF_GAME_TAG_1, SettingsActivity.PREF_GAME_TAG_2}) {
            ListPreference tag = (ListPreference) pref(key);
            assertArrayEquals(app.getResources().getStringArray(R.array.pref_game_tag_titles), tag.getEntries());

            tag.setValue("pokemon_go");

            assertEquals("Pokémon GO", tag.getSummary().toString());
            assertEquals("pokemon_go", prefs.getString(key, ""));
        }
    }

    @Test
    public void facebookLinksAndUnlinksThroughTheSignInStandIn() {
        start();
        tap(SettingsActivity.SETTINGS_ACCOUNT_LINK_FACEBOOK_KEY);
        assertEquals("", prefs.getString(SettingsActivity.PREF_FB_ID, ""));

        AccessToken.setCurrentAccessToken(new AccessToken("10042", new Date(System.currentTimeMillis() + 3600_000)));
        tap(SettingsActivity.SETTINGS_ACCOUNT_LINK_FACEBOOK_KEY);
        assertEquals("10042", prefs.getString(SettingsActivity.PREF_FB_ID, ""));
        assertEquals(app.getString(R.string.settings_account_unlink_facebook_hint),
                pref(SettingsActivity.SETTINGS_ACCOUNT_LINK_FACEBOOK_KEY).getSummary().toString());

        tap(SettingsActivity.SETTINGS_ACCOUNT_LINK_FACEBOOK_KEY);
        assertEquals("", prefs.getString(SettingsActivity.PREF_FB_ID, ""));
        assertEquals(app.getString(R.string.settings_account_link_facebook_hint),
                pref(SettingsActivity.SETTINGS_ACCOUNT_LINK_FACEBOOK_KEY).getSummary().toString());
        assertNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    public void signOutAsksThenClearsTheAccountAndReturnsToTheMainScreen() {
        prefs.edit().putString(SettingsActivity.PREF_LINE_ID, "leaving").putString(SettingsActivity.PREF_FB_ID, "77")
                .putString(SettingsActivity.PREF_GAME_TAG_2, "tsum_tsum").putString(SettingsActivity.PREF_LINE_MID, "u1").commit();
        start();

        tap(SettingsActivity.SETTINGS_ACCOUNT_SIGN_OUT_KEY);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        for (String key : new String[]{SettingsActivity.PREF_LINE_ID, SettingsActivity.PREF_FB_ID,
                SettingsActivity.PREF_GAME_TAG_2, SettingsActivity.PREF_LINE_MID}) {
            assertEquals("", prefs.getString(key, "x"));
        }
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainTab2015Activity.class.getName(), main.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void authorWebsiteAndUp() {
        start();

        tap(SettingsActivity.SETTINGS_ABOUT_AUTHOR_KEY);
        AlertDialog author = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) author.findViewById(android.R.id.message)).getText().toString().contains("3.13.1"));

        tap(SettingsActivity.SETTINGS_ABOUT_WEBSITE_KEY);
        Intent site = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals(app.getString(R.string.app_website_url), site.getDataString());

        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
