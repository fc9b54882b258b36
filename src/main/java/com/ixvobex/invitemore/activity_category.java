/*
 * Shows one section's list of cards and a consent-aware banner ad. The list comes from a JSON
 * document that an InviteMoreConnection downloads on a background AsyncTask. The downloaded file
 * is copied to a single file in the external cache directory, and load_downloaded_items parses
 * that file into mapArrayList for a CardAdapter. onCreate shows the cached list first, then starts
 * a refresh, then asks the consent SDK for the user's status. The consent dialog buttons and the
 * stored status set mShowNonPersonalizedAdRequests, which showGoogleAdView reads each time it
 * builds a banner.
 */
package com.ixvobex.invitemore;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.TaskStackBuilder;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.ads.consent.AdProvider;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.obrenor.seadroid2.SeafException;
import com.obrenor.seadroid2.util.ConcurrentAsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The starting Intent must carry ARG_SECTION_TITLE and ARG_SECTION_NUMBER extras. onCreate and
 * startDownloadTimer both read getExtras() without checking it for null.
 */
public class activity_category extends AppCompatActivity {

    private static final String DEBUG_TAG = "InviteMoreCatOL";
    private View mProgressContainer;
    private RecyclerView mListContainer ;
    private TextView mErrorMessage ;
    private ArrayList<HashMap<String, String>> mapArrayList;
    private InviteMoreConnection ic;

    /**
     * Every section number uses this one name. Opening another section therefore replaces the
     * cached list, and load_downloaded_items shows whatever list was cached last until the new
     * download finishes.
     */
    private String APP_ONLINE_CACHE_FILENAME = "online.category.list";
    public static final String ARG_SECTION_TITLE = "section_title";
    public static final String ARG_SECTION_NUMBER = "section_number";

    /**
     * Ads
     */
    FrameLayout mAdViewContainer;
    AdView mAdView;
    private AlertDialog mEuDialog;
    private ConsentForm mForm;
    /**
     * Starts false, so the banner built at the end of onCreate uses personalized requests. The
     * consent paths later set this flag and rebuild the banner.
     */
    public boolean mShowNonPersonalizedAdRequests = false;

    /**
     * string array of game tags.
     * */
    String[] mGameTagTitleArray;
    String[] mGameTagValueArray;

    /**
     * cards
     */
    CardAdapter myAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.fragment_list);

        Bundle extra_message = getIntent().getExtras();
        String titlename = extra_message.getString(ARG_SECTION_TITLE);
        // Set app title
        setTitle(titlename);

        mProgressContainer = findViewById(R.id.progressContainer);

        this.mListContainer = findViewById(R.id.carddemo_list_base1);
        this.mErrorMessage = findViewById(R.id.error_message);

        // set layout manager:
        // Manages the individual items within the RecyclerView. If items become too
        // large for the screen, can scroll them horizontally or vertically.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.mListContainer.setLayoutManager(layoutManager);

        ic = new InviteMoreConnection(getApplicationContext());

        mGameTagTitleArray = getResources().getStringArray(R.array.pref_game_tag_titles);
        mGameTagValueArray = getResources().getStringArray(R.array.pref_game_tag_values);

        // Loading the cache before refreshView lets the last saved list render at once.
        // refreshView then hides it behind the progress view only while the network is on.
        load_downloaded_items();

        // Only refresh on open this
        refreshView();

        // The consent update completes through a listener callback, so the banner below may
        // already be loading when checkConsentForAds runs.
        updateConsent();

        // Set Back Button
        // Show the Up button in the action bar.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        /**
         * Banner
         */
        showGoogleAdView();
    }

    /**
     * Check European union consent
     */
    public void updateConsent(){
        // Asks for the status of the single publisher id taken from resources. On success it hands
        // off to checkConsentForAds and discards its boolean. On failure it only logs, so no
        // dialog appears and the banner keeps the flag's current value.
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String pubId = getString(R.string.publisherIds);
        String[] publisherIds = {pubId};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                Log.i(DEBUG_TAG, "updated consent status: " + consentStatus.toString());
                // user's consent status succesfully updated
                checkConsentForAds();
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // user's consent status failed to update
                Log.e(DEBUG_TAG, "failed to update consent info: " + errorDescription);
            }
        });

    }

    /**
     * Returns true when ads may run without asking and false when the consent dialog was opened.
     * For example, a stored PERSONALIZED status leaves the flag false and does not reload the
     * banner. NON_PERSONALIZED sets it true and rebuilds the banner.
     */
    private boolean checkConsentForAds() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        //Check if the user is in the European Economic Area and if consent is required

        boolean isEea = consentInformation.isRequestLocationInEeaOrUnknown();
        // An unknown location counts as inside the EEA here, so it falls through to the
        // stored-status check and possibly the dialog.
        if (!isEea) {
            // they are not in the European Union so they do not need to make an explicit
            // consent decision to see an ad - skip showing the dialog.
            Log.d(DEBUG_TAG, "User is outside EEA");
            return true;
        }

        // Have we already stored a status for this consent?
        ConsentStatus status = consentInformation.getConsentStatus();
        if (!ConsentStatus.UNKNOWN.equals(status)) {
            // A stored refusal is honoured as the No button does: the banner is reloaded with it.
            mShowNonPersonalizedAdRequests = ConsentStatus.NON_PERSONALIZED.equals(status);
            if (mShowNonPersonalizedAdRequests) showGoogleAdView();
            return true;
        }

        // need to request explicit consent from the user
        Log.d(DEBUG_TAG, "Need to ask for consent");
        // if user is EU/EEA user, show this dialog
        showMyConsentDialog(false);

        return false;
    }

    /**
     * hasNoAds only adds a Close button. The dialog is not cancelable, so the user leaves it
     * through one of its buttons. Yes and No store a status and rebuild the banner. The remove-ads
     * button just closes the dialog, so the status stays UNKNOWN and the dialog returns on the
     * next successful consent update.
     */
    public void showMyConsentDialog(boolean hasNoAds) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final LayoutInflater inflater = getLayoutInflater();
        final View rootView = inflater.inflate(R.layout.eu_consent, null);

        builder.setView(rootView).setCancelable(false);

        if (hasNoAds) {
            builder.setPositiveButton(R.string.dialog_close, null);
        }

        // Kept in a field so the button listeners and onDestroy can cancel this instance.
        mEuDialog = builder.create();
        mEuDialog.show();

        // These views come from the inflated eu_consent layout. Each id must exist there, or
        // setting its listener throws.
        Button mButtonYes = rootView.findViewById(R.id.btn_eu_consent_yes);
        Button mButtonNo = rootView.findViewById(R.id.btn_eu_consent_no);
        Button mButtonDonot = rootView.findViewById(R.id.btn_eu_consent_remove_ads);

        mButtonYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEuDialog.cancel();
                toast(getString(R.string.thank_you), activity_category.this);

                // store the user's current consent status
                ConsentInformation.getInstance(activity_category.this)
                        .setConsentStatus(ConsentStatus.PERSONALIZED);
                mShowNonPersonalizedAdRequests = false;
                showGoogleAdView();
            }
        });
        mButtonNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEuDialog.cancel();
                toast(getString(R.string.thank_you), activity_category.this);
                // store the user's current consent status
                ConsentInformation.getInstance(activity_category.this)
                        .setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                mShowNonPersonalizedAdRequests = true;
                showGoogleAdView();
            }
        });

        mButtonDonot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEuDialog.cancel();
            }
        });
        TextView learnMore = rootView.findViewById(R.id.tv_eu_learn_more);
        learnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                euMoreInfoDialog();
            }
        });
    }

    /**
     * Toast method.
     */
    public void toast(String s, Context c){
        Toast toast = Toast.makeText(c, s, Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Builds a scrollable dialog holding a link to the app's privacy page, a partners heading, and
     * one link per ad provider the consent SDK reports.
     */
    private void euMoreInfoDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        ScrollView sv = new ScrollView(this);
        final LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.setMargins(40, 20, 40, 20);

        // With the privacy URL string U and app name N this becomes <a href=U>N</a>. Html.fromHtml
        // turns it into a span, and LinkMovementMethod makes it open on tap.
        String sourceString = "<a href="+ getString(R.string.privacyurl) +">" + getResources().getString(R.string.app_name) + "</a>";
        final TextView privacyurl = new TextView(this);
        privacyurl.setText(Html.fromHtml(sourceString));
        privacyurl.setMovementMethod(LinkMovementMethod.getInstance());
        root.addView(privacyurl, textParams);

        final TextView googlePartners = new TextView(this);
        googlePartners.setText(R.string.google_partners);
        googlePartners.setPadding(40, 40, 40, 20);
        root.addView(googlePartners);

        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        List<AdProvider> providers = consentInformation.getAdProviders();

        for (AdProvider provider : providers) {
            sourceString = "<a href="+ provider.getPrivacyPolicyUrlString() + ">" + provider.getName()+"</a>";
            TextView temp = new TextView(this);
            temp.setText(Html.fromHtml(sourceString));
            temp.setMovementMethod(LinkMovementMethod.getInstance());
            root.addView(temp, textParams);
        }
        sv.addView(root);
        builder.setTitle(R.string.privacy_policy).setView(sv)
                .setPositiveButton(R.string.dialog_close, null);
        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Show banner ad
     */
    private void showGoogleAdView() {
        // Layouts without this container get no banner, because the method returns before building
        // one.
        mAdViewContainer = findViewById(R.id.ad_view_container);
        if (null == mAdViewContainer)
            return;

        final String adUnitId = getString(R.string.banner_ad_unit_id);

        // Each call builds a new banner through AdMobHelper and replaces mAdView. The consent
        // paths rely on this to reload with the new non-personalized flag. Both load callbacks do
        // nothing.
        mAdView = AdMobHelper.createAndLoadAdaptiveBanner(this,
                mAdViewContainer,
                adUnitId,
                mShowNonPersonalizedAdRequests,
                new AdMobHelper.AdLoadCallback() {
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                    }
                });
    }

    @Override
    public void onDestroy(){
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // cancelled before super.onDestroy.
        if (mEuDialog != null && mEuDialog.isShowing())
            mEuDialog.cancel();

        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_for_category, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home: {
                // Up goes to MainTab2015Activity. When the system says a new task is needed, the
                // parent stack is built and started. Otherwise the activity just finishes and
                // returns to whatever is below it.
                Intent upIntent = new Intent(this, MainTab2015Activity.class);
                if (supportShouldUpRecreateTask(upIntent)) {
                    // This activity is NOT part of this app's task, so create a new task
                    // when navigating up, with a synthesized back stack.
                    TaskStackBuilder.create(this)
                            // Add all of this activity's parents to the back stack
                            .addNextIntentWithParentStack(upIntent)
                            // Navigate up to the closest parent
                            .startActivities();
                } else {
                    // This activity is part of this app's task, so simply
                    // navigate up to the logical parent activity.
                    upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    finish();
                }
                return true;
            }
            // Reload starts a refresh but still lets the superclass handle the item and returns
            // its result.
            case R.id.action_reload: {
                refreshView();
                return super.onOptionsItemSelected(item);
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    // User Refresh

    public void refreshView() {
        Log.d(DEBUG_TAG, "Start to refresh view!");
        refreshView(false);
    }

    /**
     * Network state is checked only here and again inside the task. When offline, a toast appears,
     * the loading view is never shown, and the current list stays.
     */
    public void refreshView(boolean reload) {
        if (this.ic.isNetworkOn()) {
            // Start to download
            showLoading(true);
            startDownloadTimer();
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.network_down), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The section number extra becomes the single String parameter of DownloadTask, read there as
     * params[0].
     */
    public void startDownloadTimer(){
        Bundle extra_message = getIntent().getExtras();
        String tag = extra_message.getString(ARG_SECTION_NUMBER);
        Log.d(DEBUG_TAG, "timer post refresh signal " + System.currentTimeMillis());
        ConcurrentAsyncTask.execute(new DownloadTask(), tag);
    }

    class DownloadTask extends AsyncTask<String, Long, File> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs off the UI thread. It returns null when the network is off at that moment or when
         * getOnlineListToFile throws SeafException. Any other exception is not caught here.
         */
        @Override
        protected File doInBackground(String... params) {
            File tempfile = null;
            try {
                Log.d(DEBUG_TAG, "Start download" + " tag:" + params[0]);
                if (ic.isNetworkOn())
                    tempfile = ic.getOnlineListToFile(params[0]);

            } catch (SeafException e) {
                e.printStackTrace();
            }
            return tempfile;
        }

        @Override
        protected void onPostExecute(File f) {
            // A finished download is saved even if the network has dropped since; without one
            // while offline, only the progress view is cleared.
            if (ic.isNetworkOn() || f != null)
                saveTaskReturnFile(f);
            else
                showLoading(false);
        }

        /**
         * Runs on the UI thread after the task. It hides the progress view, replaces the cache
         * file with the new download, and reloads the list from the cache either way. So after a
         * failed download or a failed copy, the previously cached list is shown again next to the
         * failure toast.
         */
        void  saveTaskReturnFile(File f) {
            showLoading(false);

            if (f != null) {
                Log.d(DEBUG_TAG, "Downloaded file to: " + f.getAbsolutePath());

                // Save downloaded list
                File cacheDir = getApplicationContext().getExternalCacheDir();
                File newf = new File(cacheDir, APP_ONLINE_CACHE_FILENAME);
                try {
                    // The old cache is removed first, so copyFile writes into a fresh file.
                    // delete's result is not checked.
                    newf.delete();
                    copyFile(f, newf);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.download_list_fail), Toast.LENGTH_LONG).show();
                Log.d(DEBUG_TAG, "Download failed");
            }

            // load file
            load_downloaded_items();

        }

        /**
         * Copies all of f1 into f2 through file channels, starting at byte 0 and running for the
         * input's size. Both channels are closed in finally even if the transfer throws.
         */
        void copyFile(File f1, File f2) throws IOException {
            FileInputStream in = new FileInputStream(f1);
            FileChannel inChannel = in.getChannel();
            FileChannel outChannel = null;
            try {
                FileOutputStream out = new FileOutputStream(f2);
                outChannel = out.getChannel();
                inChannel.transferTo(0, inChannel.size(), outChannel);
            } finally {
                if (inChannel != null) {
                    inChannel.close();
                }
                if (outChannel != null) {
                    outChannel.close();
                }
            }
        }
    }

    private void create_root_folder(){

    }

    /**
     * Rebuilds mapArrayList from the cache file on every call. A missing file leaves it empty. A
     * read or parse error keeps only the items added before the error.
     */
    private void load_downloaded_items() {

        mapArrayList = new ArrayList<HashMap<String, String>>();
        // Load current file
        File cacheDir = getApplicationContext().getExternalCacheDir();
        File temp = new File(cacheDir, APP_ONLINE_CACHE_FILENAME);

        if(temp.exists()) {
            // Exist file, analyze
            FileInputStream fis;
            try {
                fis = new FileInputStream(temp);
                try {
                    FileChannel fc = fis.getChannel();
                    // The whole file is mapped read-only and decoded with the platform default
                    // charset into one string.
                    MappedByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
                    // reading and parsing
                    String data = Charset.defaultCharset().decode(bb).toString();
                    fis.close();

                    // The file must be an object whose "data" array holds objects. Each object has
                    // the keys read below, and a missing key throws a JSONException that ends the
                    // loop.
                    JSONObject json = new JSONObject(data);
                    JSONArray dataarray = json.getJSONArray("data");

                    // Loop threw the lines
                    for (int i = 0; i < dataarray.length(); i++) {
                        JSONObject item = dataarray.getJSONObject(i);

                        String line_id = item.getString("line_id");
                        String message = item.getString("message");
                        String fb_id =  item.getString("fb_id");
                        String country_code =  item.getString("country_code");
                        // post_count must be numeric. getInt throws on other values, and the
                        // result is stored as its decimal string.
                        String post_count = String.valueOf(item.getInt("post_count"));
                        String game_tag = item.getString("tag_formatted");
                        String pic =  item.getString("pic");

                        // getString returns the text "null" for a JSON null, so these checks
                        // replace such values with empty strings.
                        if (item.isNull("message")) message = "";
                        if (item.isNull("fb_id")) fb_id = "";
                        if (item.isNull("pic")) pic = "";
                        if (item.isNull("country_code")) country_code = "";
                        if (item.isNull("tag_formatted")) game_tag = "";

                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("line_id", line_id);
                        map.put("message", message);
                        map.put("fb_id", fb_id);
                        map.put("country_code", country_code);
                        map.put("post_count", post_count);
                        map.put("pic", pic);

                        // A tag is split on commas into at most two map entries. For example, "a"
                        // gives game_tag_1=a. "a,b,c" gives game_tag_1=a and game_tag_2=b,
                        // dropping c. "a," gives game_tag_2 as an empty string because the limit
                        // -1 keeps trailing empties. An empty tag adds no game_tag keys.
                        if(game_tag.length() > 0){
                            if(!game_tag.contains(",")){
                                map.put("game_tag_1", game_tag);
                            } else {
                                String[] temp_tag_2 = game_tag.split(",", -1);
                                map.put("game_tag_1", temp_tag_2[0]);
                                map.put("game_tag_2", temp_tag_2[1]);
                            }
                        }

                        mapArrayList.add(map);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    fis.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A new adapter is built from the fresh list each time rather than the old one being
        // updated.
        init_list_base_cards();

        // show message
        if(mapArrayList.size() == 0) {
            mErrorMessage.setVisibility(View.VISIBLE);
            mErrorMessage.setText(getString(R.string.no_data_yet));
        } else {
            mErrorMessage.setVisibility(View.GONE);
        }
    }

    private void init_list_base_cards() {
        // get data
        myAdapter = new CardAdapter(mapArrayList, this.getApplicationContext());

        // Set CustomAdapter as the adapter for RecyclerView.
        this.mListContainer.setAdapter(myAdapter);
    }

    /**
     * The argument chooses the direction of the swap, not whether to animate, since both branches
     * animate. true fades the progress view in and the list out. false does the reverse.
     */
    public void showLoading(boolean animate) {

        if(animate) {
            mProgressContainer.startAnimation(
                    AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.fade_in));
            mListContainer.startAnimation(
                    AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.fade_out));
            mProgressContainer.setVisibility(View.VISIBLE);
            // The list becomes INVISIBLE rather than GONE, so it keeps its layout space while the
            // progress view covers it.
            mListContainer.setVisibility(View.INVISIBLE);
        }else{

            mProgressContainer.startAnimation(
                    AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.fade_out));
            mListContainer.startAnimation(
                    AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.fade_in));
            mProgressContainer.setVisibility(View.GONE);
            mListContainer.setVisibility(View.VISIBLE);
        }
    }
}
