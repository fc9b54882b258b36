/*
 * Builds the settings screen: Facebook account linking, sign-out, a Line ID text field with
 * normalising and validation, and an about section. onCreate registers a Facebook login callback
 * first, then swaps a new SettingsFragment into the layout's container. The Facebook login result
 * reaches the activity through onActivityResult, which hands it to callbackManager. A successful
 * login stores the user id and reloads the fragment so its summaries are rebuilt. The activity and
 * fragment share state only through the default SharedPreferences keys declared here, and the
 * fragment listens for changes to them between onResume and onPause.
 */
package com.ixvobex.invitemore;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.text.Html;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SettingsActivity extends AppCompatActivity {
    private static final String DEBUG_TAG = "SettingsActivity";
    /**
     * Preference keys matched by the fragment. The ones passed to findPreference in
     * SettingsFragment.onCreate must exist in the loaded screen, because the result is used
     * without a null check.
     */
    public static final String SETTINGS_ACCOUNT_LINK_FACEBOOK_KEY = "account_link_facebook_key";
    public static final String SETTINGS_ACCOUNT_SIGN_OUT_KEY = "account_sign_out_key";
    public static final String SETTINGS_ACCOUNT_LINK_LINE_KEY = "account_link_line_key";
    public static final String SETTINGS_ABOUT_VERSION_KEY = "settings_about_version_key";
    public static final String SETTINGS_ABOUT_AUTHOR_KEY = "settings_about_author_key";
    public static final String SETTINGS_ABOUT_WEBSITE_KEY = "settings_about_website_key";

    /**
     * SharedPreferences keys for stored account data. Throughout this code an empty string means
     * not set: reads default to "" and unlink and sign-out write "".
     */
    public static final String PREF_FB_ID = "pref_fb_id_key";
    public static final String PREF_GAME_TAG_1 = "pref_game_tag_1_key";
    public static final String PREF_GAME_TAG_2 = "pref_game_tag_2_key";
    public static final String PREF_LINE_ID = "pref_line_id_key";

    /**
     * Line session fields, all cleared together by resetLineLoginInfo, with the expiry stored as a
     * long and reset to 0. A non-empty PREF_LINE_MID is what isLineLoggedIn treats as logged in.
     */
    public static final String PREF_LINE_MID = "pref_line_mid_key";
    public static final String PREF_LINE_ACCESS_TOKEN = "pref_line_accesstoken_key";
    public static final String PREF_LINE_REFRESH_TOKEN = "pref_line_refreshtoken_key";
    public static final String PREF_LINE_EXPIRE = "pref_line_Expire_key";
    public static final String PREF_LINE_DISPLAYNAME = "pref_line_displayname_key";
    public static final String PREF_LINE_PICTUREURL = "pref_line_pictureurl_key";
    public static final String PREF_LINE_STATUSMESSAGE = "pref_line_statusmessage_key";

    // Shows the entry of a list preference, or the raw value otherwise, as summary
    private static Preference.OnPreferenceChangeListener sBindPreferenceSummaryToValueListener =
            new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object value) {
                    String stringValue = value.toString();
                    if (preference instanceof ListPreference) {
                        ListPreference listPreference = (ListPreference) preference;
                        // findIndexOfValue gives -1 when the value is not one of the entry values,
                        // and that case yields a null summary instead of indexing the entries
                        // array.
                        int index = listPreference.findIndexOfValue(stringValue);
                        preference.setSummary(index >= 0 ? listPreference.getEntries()[index] : null);
                    } else {
                        preference.setSummary(stringValue);
                    }
                    // Returning true accepts the change, so the new value is persisted.
                    return true;
                }
            };

    /**
     * Created in init_facebook_setting before any login can start. onActivityResult forwards to it
     * unconditionally, so it must be set by then.
     */
    CallbackManager callbackManager;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        // Init FB SDK for Prefernece btn
        init_facebook_setting();
        // The layout has to be set before load_setting_fragment, since the transaction targets
        // R.id.settings_fragment_container inside it.
        setContentView(R.layout.settings_activity_layout);
        load_setting_fragment();

        ActionBar at = getSupportActionBar();
        // The up arrow enabled here is handled in onOptionsItemSelected, which finishes the
        // activity.
        at.setDisplayHomeAsUpEnabled(true);
        at.setTitle(R.string.title_setting);


    }

    /**
     * Replaces whatever is in the container with a fresh SettingsFragment, so its onCreate runs
     * again and every summary is rebuilt from the current preferences. saveFacebookID relies on
     * this as its refresh.
     */
    public void load_setting_fragment() {
        final FragmentTransaction t = getSupportFragmentManager()
                .beginTransaction();
        final SettingsFragment settingsFragment = new SettingsFragment();
        t.replace(R.id.settings_fragment_container, settingsFragment);
        t.commit();
    }

    private void init_facebook_setting() {
        callbackManager = CallbackManager.Factory.create();
        // Registers the callback on the shared LoginManager. Results reach it only when
        // onActivityResult passes them into callbackManager.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // Save FB id into preferences after login
                        String fb_id = loginResult.getAccessToken().getUserId();
                        // An empty user id is not stored, so the preference stays empty and the
                        // link button keeps offering to log in.
                        if (fb_id.length() > 0) {
                            saveFacebookID(fb_id);
                        }
                    }

                    @Override
                    public void onCancel() {
                        // A cancelled login while a valid token still exists writes that token's
                        // user id again, which keeps the stored id and the link summary consistent
                        // with the session.
                        if (isLoggedIn()) {
                            // Login cancelled while an account is already logged in
                            String fb_id = AccessToken.getCurrentAccessToken().getUserId();
                            if (fb_id.length() > 0) {
                                // re write fb id no matter it exists
                                saveFacebookID(fb_id);
                            }
                        }
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        // Errors only show a toast and leave the stored id and fragment unchanged.
                        Toast.makeText(getApplicationContext(), "Login Error:" + exception.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });

        if (isLoggedIn()) {
            AccessToken.getCurrentAccessToken().getUserId().length();
        }
    }

    private void saveFacebookID(String fb_id) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor edit = pref.edit();
        edit.putString(PREF_FB_ID, fb_id);
        // commit writes synchronously, so the id is already stored when the reloaded fragment
        // reads it back in updatePrefSummary.
        edit.commit();
        load_setting_fragment(); // force refresh
    }

    public boolean isLoggedIn() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // A null token (never logged in, or logged out) or an expired token both give false.
        return (accessToken != null) && (!accessToken.isExpired());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Facebook login result arrives as an activity result. Without this forward, none of
        // the FacebookCallback methods registered above would run.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home or up arrow finishes this activity rather than navigating to a parent; super is
        // still called afterwards.
        if(item.getItemId()==android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private static void bindPreferenceSummaryToValue(Preference preference) {
        preference.setOnPreferenceChangeListener(sBindPreferenceSummaryToValueListener);
        // Calls the listener once right away with the stored string (default "") so the summary
        // shows the current value before any change happens.
        sBindPreferenceSummaryToValueListener.onPreferenceChange(preference,
                PreferenceManager.getDefaultSharedPreferences(preference.getContext())
                        .getString(preference.getKey(), ""));
    }

    /**
     * Loads R.xml.settings, wires the click handlers and the Line ID input filter, and keeps
     * summaries in sync by listening to SharedPreferences while resumed. It reads and writes the
     * same default preferences as the outer activity.
     */
    public static class SettingsFragment extends CustomPreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

        private static final String DEBUG_TAG = "SettingsFragment";
        /**
         * Assigned in onAttach and used for dialogs, package info and preference access, so it is
         * only valid after the fragment is attached.
         */
        private SettingsActivity mActivity;
        /**
         * Filled in onCreate and reused as the format argument of the author dialog.
         */
        private String appVersion; // app version

        @Override
        public void onAttach(final Activity activity) {
            super.onAttach(activity);
            // The cast requires the host activity to be a SettingsActivity.
            mActivity = (SettingsActivity) getActivity();
        }

        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Must run before the summary loop and the findPreference calls below, which all
            // depend on the loaded preference screen.
            addPreferencesFromResource(R.xml.settings);

            // Set summaries to the current values
            for (int i = 0; i < getPreferenceScreen().getPreferenceCount(); i++) {
                initSummary(getPreferenceScreen().getPreference(i));
            }

            // Set facebook account link
            findPreference(SETTINGS_ACCOUNT_LINK_FACEBOOK_KEY).setOnPreferenceClickListener(
                    new Preference.OnPreferenceClickListener() {

                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            // Link state comes from the stored id, not the SDK token: a non-empty
                            // PREF_FB_ID means linked, and a click then unlinks.
                            String facebook_id = getFacebookAccountFromPref();

                            if (facebook_id.length()>0) {
                                // Link already, try unbind FB account
                                unbindFacebookAccount();
                                Log.d(DEBUG_TAG, "unlink fb_id");
                            } else {
                                // Not yet, link now
                                LoginManager.getInstance().logInWithReadPermissions(SettingsFragment.this.getActivity(), Arrays.asList("public_profile"));
                            }
                            return true;
                        }
                    });

            // Set sign out button
            findPreference(SETTINGS_ACCOUNT_SIGN_OUT_KEY).setOnPreferenceClickListener(
                    new Preference.OnPreferenceClickListener() {

                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            // Sign-out happens only from the positive button; building and showing
                            // the dialog changes nothing.
                            AlertDialog.Builder signout_alert_dialog_builder = new AlertDialog.Builder(
                                    mActivity);
                            signout_alert_dialog_builder
                                    .setTitle(
                                            getString(R.string.settings_account_sign_out_title));
                            signout_alert_dialog_builder
                                    .setMessage(
                                            getString(R.string.settings_account_sign_out_confirm));
                            // confirm button
                            signout_alert_dialog_builder
                                    .setPositiveButton(
                                            getString(R.string.confirm),
                                            new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Preferences are cleared with synchronous commits
                                                    // before navigating, so the next screen reads the
                                                    // signed-out state.
                                                    signOutCurrentAccount();
                                                    // back to main menu
                                                    Intent intent = new Intent(mActivity, MainTab2015Activity.class);
                                                    // With CLEAR_TOP, if MainTab2015Activity is already
                                                    // in the task, the activities above it are finished
                                                    // and it is brought forward. This activity then
                                                    // finishes as well.
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    mActivity.startActivity(intent);
                                                    mActivity.finish();
                                                }
                                            });
                            // cancel button
                            signout_alert_dialog_builder
                                    .setNegativeButton(
                                            getString(R.string.cancel),
                                            new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Cancelling only dismisses the dialog; no
                                                    // preference is touched.
                                                    dialog.dismiss();
                                                }
                                            });

                            AlertDialog signout_alert = signout_alert_dialog_builder
                                    .create();
                            signout_alert.show();
                            return true;
                        }
                    });

            // LINE ID input filter: convert upper case to lower case
            EditTextPreference linePref = (EditTextPreference) findPreference(PREF_LINE_ID);
            // setFilters replaces the EditText's whole filter array with this single filter, which
            // runs on every edit in the Line ID dialog.
            linePref.getEditText().setFilters(
                    new InputFilter[] { new InputFilter() {

                        @Override
                        public CharSequence filter(CharSequence source, int start,
                                                   int end, Spanned dest, int dstart, int dend) {

                            // Scans the inserted range [start, end). If any character is
                            // uppercase, the whole range is lowercased and returned; for example,
                            // typing or pasting "AbC" inserts "abc". Otherwise it falls through
                            // and keeps the input.
                            for (int i = start; i < end; i++) {
                                if (Character.isUpperCase(source.charAt(i))) {
                                    char[] v = new char[end - start];
                                    // Copies only the inserted slice out of the CharSequence so it
                                    // can be lowercased as a String.
                                    TextUtils.getChars(source, start, end, v, 0);
                                    String lowerCase = new String(v)
                                            .toLowerCase();

                                    // For styled input, spans from the source range are copied
                                    // onto the lowercased text at offset 0, so text that carries
                                    // spans keeps them.
                                    if (source instanceof Spanned) {
                                        SpannableString sp = new SpannableString(
                                                lowerCase);
                                        TextUtils.copySpansFrom(
                                                (Spanned) source, start, end,
                                                null, sp, 0);
                                        return sp;
                                    } else {
                                        return lowerCase;
                                    }
                                }
                            }

                            return null; // keep original
                        }
                    } });

            // Get Package version string
            PackageInfo pInfo;
            // Reads versionName for this package. On NameNotFoundException it falls back to the
            // not_available string, so both the version summary and the author dialog always have
            // a value.
            try {
                pInfo = mActivity.getPackageManager().getPackageInfo(
                        mActivity.getPackageName(), 0);
                appVersion = pInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(DEBUG_TAG, "app version name not found exception");
                appVersion = getString(R.string.not_available);
            }
            findPreference(SETTINGS_ABOUT_VERSION_KEY).setSummary(appVersion);

            // Set about author
            findPreference(SETTINGS_ABOUT_AUTHOR_KEY).setOnPreferenceClickListener(
                    new Preference.OnPreferenceClickListener() {

                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            AlertDialog.Builder alert_dialog_builder = new AlertDialog.Builder(
                                    mActivity);
                            // The author message is an HTML string resource formatted with
                            // appVersion, then converted by Html.fromHtml so its tags render as
                            // styled text.
                            alert_dialog_builder.setMessage(Html.fromHtml(getString(
                                    R.string.settings_about_author_info,
                                    appVersion)));
                            AlertDialog author_info_alert = alert_dialog_builder
                                    .create();
                            author_info_alert.show();
                            return true;
                        }
                    });

            // Set about website button
            findPreference(SETTINGS_ABOUT_WEBSITE_KEY).setOnPreferenceClickListener(
                    new Preference.OnPreferenceClickListener() {

                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            // Opens the website URL from resources with ACTION_VIEW, leaving the
                            // choice of app to the system.
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(getString(R.string.app_website_url)));
                            startActivity(i);
                            return true;
                        }
                    });
        }

        public boolean isLineLoggedIn() {
            // for UI purpose, check mid is empty
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mActivity);
            String mid = pref.getString(PREF_LINE_MID, "");
            // Only a non-empty stored mid counts as logged in; the stored expiry is not consulted.
            // resetLineLoginInfo writes "" here, which reads as logged out.
            if (mid != null && mid.length()>0) {
                return true;
            } else {
                return false;
            }
        }

        private String getFacebookAccountFromPref() {
            SharedPreferences pref = PreferenceManager
                    .getDefaultSharedPreferences(mActivity);
            // Returns "" when nothing was stored or after unlink or sign-out, so callers test
            // length() > 0.
            return pref.getString(PREF_FB_ID, "");
        }

        private void unbindFacebookAccount() {
            // Each step is in its own try, so a failure while clearing the stored id does not stop
            // the SDK logout below.
            try {
                SharedPreferences pref = PreferenceManager
                        .getDefaultSharedPreferences(mActivity);
                SharedPreferences.Editor edit = pref.edit();

                // Clear preference for FB
                edit.putString(PREF_FB_ID, "");
                edit.commit();

                // Update
                Preference fb_key = findPreference(SETTINGS_ACCOUNT_LINK_FACEBOOK_KEY);
                // Sets the summary directly to the link hint so the button shows the unlinked
                // state at once.
                fb_key.setSummary(getString(R.string.settings_account_link_facebook_hint));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Remove Login Manager
            try {
                LoginManager.getInstance().logOut();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void signOutCurrentAccount() {

            // Remove Line login info
            resetLineLoginInfo();

            // Remove FB & Preference Login info
            {
                SharedPreferences pref = PreferenceManager
                        .getDefaultSharedPreferences(mActivity);
                SharedPreferences.Editor edit = pref.edit();
                edit.putString(PREF_LINE_ID, "");
                edit.putString(PREF_FB_ID, "");
                edit.putString(PREF_GAME_TAG_1, "");
                edit.putString(PREF_GAME_TAG_2, "");
                edit.commit();
            }

            // Remove Login Manager
            try {
                LoginManager.getInstance().logOut();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        public void resetLineLoginInfo() {
            SharedPreferences pref = PreferenceManager
                    .getDefaultSharedPreferences(mActivity);
            SharedPreferences.Editor edit = pref.edit();

            // Writes empty values instead of removing keys, so readers that default to "" see the
            // same state either way; the expiry goes to 0.
            edit.putString(PREF_LINE_MID, "");
            edit.putString(PREF_LINE_ACCESS_TOKEN, "");
            edit.putString(PREF_LINE_REFRESH_TOKEN, "");
            edit.putLong(PREF_LINE_EXPIRE, 0);
            edit.putString(PREF_LINE_DISPLAYNAME, "");
            edit.putString(PREF_LINE_PICTUREURL, "");
            edit.putString(PREF_LINE_STATUSMESSAGE, "");

            edit.commit();
        }


        @Override
        public void onResume() {
            super.onResume();
            PreferenceScreen prefScreen = getPreferenceScreen();
            SharedPreferences sharedPref = prefScreen.getSharedPreferences();
            // Registered only while resumed and unregistered in onPause, so the listener does not
            // outlive the visible fragment. Summaries are rebuilt in onCreate anyway.
            sharedPref
                    .registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onPause() {
            super.onPause();
            PreferenceScreen prefScreen = getPreferenceScreen();
            SharedPreferences sharedPref = prefScreen.getSharedPreferences();
            sharedPref
                    .unregisterOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onSharedPreferenceChanged(
                SharedPreferences sharedPreferences, String key) {
            // findPreference returns null for stored keys that are not on the screen, such as the
            // Line session fields; updatePrefSummary ignores null.
            updatePrefSummary(findPreference(key));
        }

        /**
         * Set summaries to the current values
         */
        private void initSummary(Preference p) {
            // Only PreferenceCategory is descended into. Any other item, including another kind of
            // group, is passed to updatePrefSummary as a single preference.
            if (p instanceof PreferenceCategory) {
                // It's a category & iterate the children
                PreferenceCategory cat = (PreferenceCategory) p;
                for (int i = 0; i < cat.getPreferenceCount(); i++) {
                    initSummary(cat.getPreference(i));
                }
            } else {
                updatePrefSummary(p);
            }
        }

        /**
         * Update preference summary
         */
        private void updatePrefSummary(Preference p) {
            if (p == null)
                return;

            if (p instanceof ListPreference) {
                ListPreference listPref = (ListPreference) p;
                // The summary becomes the label of the selected entry, or null when no value
                // matches.
                p.setSummary(listPref.getEntry());
            }

            // Update Facebook Account Summary
            if (p.getKey().equalsIgnoreCase(SETTINGS_ACCOUNT_LINK_FACEBOOK_KEY)) {
                String facebook_id = getFacebookAccountFromPref();
                if (facebook_id.length() > 0) {
                    p.setSummary(getString(R.string.settings_account_unlink_facebook_hint));
                } else {
                    p.setSummary(getString(R.string.settings_account_link_facebook_hint));
                }
            }

            // Update Line Login/LogoutButton
            if (p.getKey().equalsIgnoreCase(SETTINGS_ACCOUNT_LINK_LINE_KEY)) {
                // The cast requires the preference under this key to be a LineLoginPreference; its
                // text switches between logout and login from the stored mid.
                if (isLineLoggedIn()) {
                    ((LineLoginPreference) p).setText(getString(R.string.settings_account_link_line_logout_short));
                } else {
                    ((LineLoginPreference) p).setText(getString(R.string.settings_account_link_line_login_short));
                }
            }

            // Line ID checks run only on non-empty text, after lowercasing. For example, "Ab"
            // becomes "ab", passes the pattern, and fails the 4 to 20 length check with a toast.
            // "a!" fails both checks and shows both toasts. A value equal to the default string is
            // rejected with no toast.
            if (p instanceof EditTextPreference) {
                EditTextPreference editTextPref = (EditTextPreference) p;
                String data = editTextPref.getText();
                // change lowercase
                data = data.toLowerCase();

                boolean okay = true;
                // Line ID validation
                if (p.getKey().equalsIgnoreCase(PREF_LINE_ID) && data.length() > 0) {
                    // check default or not
                    if (data
                            .equalsIgnoreCase(getString(R.string.pref_line_id_default))) {
                        okay = false;
                    } else {
                        // check regex format
                        if (!isValidLINEIDFormat(data)) {
                            okay = false;
                            Toast.makeText(
                                    getActivity().getApplicationContext(),
                                    getString(R.string.pref_line_id_invalid_format),
                                    Toast.LENGTH_SHORT).show();
                        }
                        // check length
                        if (data.length() < 4 || data.length() > 20) {
                            okay = false;
                            Toast.makeText(
                                    getActivity().getApplicationContext(),
                                    getString(R.string.pref_line_id_invalid_length),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                if (okay) {
                    // On success the summary shows the lowercased text.
                    p.setSummary(data);
                } else {
                    String previous = "";
                    try {
                        // The last accepted value lives in the summary and is restored from there.
                        // If the summary is null, the exception is caught and previous stays "".
                        previous = p.getSummary()
                                .toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // setText persists the value, which fires onSharedPreferenceChanged again
                    // while resumed, so the restored value is checked once more; an empty restored
                    // value skips Line ID validation.
                    editTextPref.setText(previous);
                }
            }
        }

        public boolean isValidLINEIDFormat(String lineID) {
            boolean isValid = false;
            // The whole string must be one or more digits, lowercase letters, dots, hyphens or
            // underscores. "user.name_1" matches; "User" and "" do not. The pattern is compiled on
            // every call.
            String expression = "^[0-9a-z.\\-_]+$";
            Pattern pattern = Pattern.compile(expression);
            Matcher matcher = pattern.matcher(lineID);
            if (matcher.matches()) {
                isValid = true;
            }
            return isValid;
        }

    } // class SettingsFragment

}
