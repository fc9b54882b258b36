package com.ixvobex.invitemore;

import static com.ixvobex.invitemore.AppTestSupport.texts;
import static com.ixvobex.invitemore.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.obrenor.seadroid2.ui.dialog.NewLineIdDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareLineIdTest {
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startListServer();
        AppTestSupport.online();
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    private AlertDialog openShareDialog() throws Exception {
        MainTab2015Activity activity = Robolectric.buildActivity(MainTab2015Activity.class).setup().get();
        activity.findViewById(R.id.fab).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("share_line_id") != null);
        NewLineIdDialog fragment = (NewLineIdDialog) activity.getSupportFragmentManager().findFragmentByTag("share_line_id");
        AlertDialog dialog = (AlertDialog) fragment.getDialog();
        waitFor(dialog::isShowing);
        return dialog;
    }

    private void share(String lineId, String message) {
        prefs.edit().putString(SettingsActivity.PREF_LINE_ID, lineId).putString(SettingsActivity.PREF_FB_ID, "fb42")
                .putString(SettingsActivity.PREF_GAME_TAG_1, "").putString(SettingsActivity.PREF_GAME_TAG_2, "pokemon_go")
                .putString(NewLineIdDialog.PREF_MESSAGE, message).commit();
    }

    private static void send(AlertDialog dialog, String message) {
        ((EditText) dialog.findViewById(R.id.new_dir_name)).setText(message);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void okSendsTheSharedLineIdToTheServerAndCloses() throws Exception {
        share("share_me", "last message");
        AlertDialog dialog = openShareDialog();

        TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals(app.getString(R.string.share_line_id) + " - share_me", title.getText().toString());
        assertEquals("last message", ((EditText) dialog.findViewById(R.id.new_dir_name)).getText().toString());

        String sixty = "0123456789".repeat(6);
        send(dialog, sixty);
        waitFor(() -> !dialog.isShowing());

        assertEquals(sixty, prefs.getString(NewLineIdDialog.PREF_MESSAGE, ""));
        JSONArray data = new JSONObject(new InviteMoreConnection(app).getOnlineList()).getJSONArray("data");
        JSONObject entry = data.getJSONObject(0);
        assertEquals("share_me", entry.getString("line_id"));
        assertEquals("fb42", entry.getString("fb_id"));
        assertEquals(sixty, entry.getString("message"));
        assertEquals("pokemon_go", entry.getString("tag_formatted"));
    }

    @Test
    public void aMessageOverSixtyCharactersIsRefusedAndNotSent() throws Exception {
        share("too_long", "kept");
        AlertDialog dialog = openShareDialog();

        send(dialog, "0123456789".repeat(6) + "x");
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(app.getString(R.string.share_message_max_length)));
        assertEquals("kept", prefs.getString(NewLineIdDialog.PREF_MESSAGE, ""));
        assertFalse(new InviteMoreConnection(app).getOnlineList().contains("too_long"));
    }

    @Test
    public void aMessageTheServerRefusesAsAdultShowsWhyAndStaysOpen() throws Exception {
        share("adult_one", "");
        AlertDialog dialog = openShareDialog();

        send(dialog, "nude pictures");
        String blocked = app.getString(R.string.share_message_blocked_adult);
        waitFor(() -> texts(dialog.getWindow().getDecorView()).contains(blocked));

        assertTrue(dialog.isShowing());
        Button ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        assertTrue(ok.isEnabled());
    }

    @Test
    public void withNoLineIdTheShareButtonOpensTheSettings() throws Exception {
        MainTab2015Activity activity = Robolectric.buildActivity(MainTab2015Activity.class).setup().get();

        activity.findViewById(R.id.fab).performClick();

        assertEquals(SettingsActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
