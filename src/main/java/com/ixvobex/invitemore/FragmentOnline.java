/*
 * Shows a pull-to-refresh card list of online entries fetched from the server through
 * InviteMoreConnection. On creation it first renders whatever list was cached earlier, then starts
 * a refresh. A refresh checks connectivity, shows the spinner and runs DownloadTask off the main
 * thread. The downloaded temporary file is copied to a fixed name in the external cache directory
 * and then parsed by load_downloaded_items, so the list is always built from that cache copy and
 * never straight from the network response. mapArrayList and myAdapter are rebuilt on every load
 * and handed to a fresh CardAdapter.
 */
package com.ixvobex.invitemore;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentOnline extends Fragment {

    private RecyclerView  mListContainer;
    private View mProgressContainer;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    View rootView;

    private static final String DEBUG_TAG = "InviteMoreOnline";

    private InviteMoreConnection ic;
    /**
     * One map per list row, keyed by the JSON field names plus aindex and game_tag_1/game_tag_2;
     * the whole list is replaced, not appended to, on each load.
     */
    private ArrayList<HashMap<String, String>> mapArrayList;
    CardAdapter myAdapter;

    private String APP_ROOT_FOLDER = null;
    /**
     * Name of the cache copy inside getExternalCacheDir(); saveTaskReturnFile writes it and
     * load_downloaded_items reads it, so both rely on this one value.
     */
    private String APP_ONLINE_CACHE_FILENAME = "online.list";

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_online, container, false);
        mProgressContainer =rootView.findViewById(R.id.progressContainer);
        mListContainer = rootView.findViewById(R.id.carddemo_list_base1);
        LinearLayoutManager myLayManager = new LinearLayoutManager(getContext());
        myLayManager.setOrientation(LinearLayoutManager.VERTICAL);
        mListContainer.setLayoutManager(myLayManager);
        ic = new InviteMoreConnection(getContext());
        init_dropdownrefresh();
        // Loading the cached list before refreshView makes the previous download visible at once,
        // even offline or while the new request is still running.
        load_downloaded_items();
        refreshView();
        return rootView;
    }

    private void init_dropdownrefresh() {
        mSwipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_widget);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {
                refreshView();
            }
        });
    }

    /**
     * ActivityCompat.requestPermissions returns at once and its answer arrives later in
     * onRequestPermissionsResult, which checks for this same request code 100; mkdir makes a
     * single folder level and runs only when no directory exists there yet.
     */
    private void create_root_folder() {
        final int PERMISSIONS_REQUEST = 100;
        ActivityCompat.requestPermissions(getActivity(),
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST);
        File myFolder = new File(APP_ROOT_FOLDER);
        if (!myFolder.isDirectory()) {
            myFolder.mkdir();
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Make sure it's our storage permission request
        if (requestCode == 100) {
            // Because && binds tighter than ||, the toast shows when no results came back, or when
            // the first permission is denied and the second is absent or denied too; for example
            // {DENIED, GRANTED} shows nothing.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED
                    && (grantResults.length < 2 || grantResults[1] != PackageManager.PERMISSION_GRANTED)) {
                Toast.makeText(getActivity(), "Permission is denied.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void refreshView() {
        Log.d(DEBUG_TAG, "Start to refresh view!");
        refreshView(false);
    }

    /**
     * Runs only while the fragment is attached, because refreshViewReal needs a context for toasts
     * and string resources.
     */
    public void refreshView(boolean refreshUserAccount) {
        if (isAdded()) {
            refreshViewReal();
        } else {
            Log.d(DEBUG_TAG, "not is added()");
        }
    }

    private void refreshViewReal() {
        // When offline no download starts and the spinner is cleared at once, so a pull-to-refresh
        // gesture does not leave it spinning.
        if (ic.isNetworkOn()) {
            showLoading(true);
            startDownloadTimer();
        } else {
            Toast.makeText(rootView.getContext(), getString(R.string.network_down), Toast.LENGTH_LONG).show();
            showLoading(false);
        }
    }

    public void startDownloadTimer() {
        Log.d(DEBUG_TAG, "timer post refresh signal " + System.currentTimeMillis());
        ConcurrentAsyncTask.execute(new DownloadTask());
    }

    /**
     * Downloads the online list on a background thread and applies the result on the main thread;
     * a null File means there is no download, either because the network was off or because the
     * request threw SeafException.
     */
    private class DownloadTask extends AsyncTask<Void, Void, File> {
        @Override
        protected File doInBackground(Void... params) {
            try {
                File tf = null;
                Log.d(DEBUG_TAG, "Start to calling server API...");
                if (ic.isNetworkOn()) {
                    tf = ic.getOnlineListToFile();
                }
                return tf;
            } catch (SeafException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(File tf) {
            if (isAdded()) {
                // With a file, or while online, the save path runs: it hides the spinner, copies
                // the file or reports failure, and reloads the list. Offline with no file, only
                // the spinner is cleared below, with no toast and no reload.
                if (ic.isNetworkOn() || tf != null) {
                    saveTaskReturnFile(tf);
                }
                if (tf == null) {
                    showLoading(false);
                }
            } else {
                Log.d(DEBUG_TAG, "onPostExecute, but fragment not added!");
            }
        }

        void saveTaskReturnFile(File tf) {
            // Attachment is checked again because this method also calls getContext() and reads
            // string resources.
            if (!isAdded())
                return;
            showLoading(false);
            if (tf != null) {
                Log.d(DEBUG_TAG, "Downloaded file to: " + tf.getAbsolutePath());
                Log.d(DEBUG_TAG, "Downloaded file permissionCheck: " + ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE));
                File myTempFolder = getContext().getExternalCacheDir();
                File tfn = new File(myTempFolder, APP_ONLINE_CACHE_FILENAME);
                try
                {
                    // The old cache copy is removed first and copyFile then writes tfn afresh; if
                    // the copy throws, the stack trace is printed and the list is still loaded
                    // from whatever is left.
                    tfn.delete();
                    copyFile(tf, tfn);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(rootView.getContext(), getString(R.string.download_list_fail), Toast.LENGTH_LONG).show();
                Log.d(DEBUG_TAG, "Download failed");
            }
            // Runs after success and after failure, so a failed download still redraws the list
            // from the last cache copy, which was not deleted.
            load_downloaded_items();
        }

        /**
         * Asks FileChannel.transferTo for the whole source size starting at offset 0, then closes
         * both channels in the finally block, which also covers the case where opening dst throws.
         */
        void copyFile(File src, File dst) throws IOException {
            FileChannel inChannel = new FileInputStream(src).getChannel();
            FileChannel outChannel = null;
            try {
                outChannel = new FileOutputStream(dst).getChannel();
                inChannel.transferTo(0, inChannel.size(), outChannel);
            } finally {
                if (inChannel != null)
                    inChannel.close();
                if (outChannel != null)
                    outChannel.close();
            }
        }
    }

    /**
     * Rebuilds the row list from the cache copy. A missing file gives an empty list. Any read or
     * JSON error stops parsing at that item, but the rows added so far are still shown, because
     * init_list_base_cards runs after the catch.
     */
    private void load_downloaded_items() {
        mapArrayList = new ArrayList<HashMap<String, String>>();

        int i=0;
        HashMap<String, String> map;
        JSONObject myjson = null;
        JSONArray jsonarray = null;

        File myTempFolder = getContext().getExternalCacheDir();
        File myfile = new File(myTempFolder, APP_ONLINE_CACHE_FILENAME);

        try {
            if (myfile.exists()) {
                String s = "";
                FileInputStream myInputStream = new FileInputStream(myfile);
                try {
                    FileChannel fc = myInputStream.getChannel();
                    // Maps the whole file read-only and decodes it with the platform default
                    // charset into one string.
                    MappedByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
                    s = Charset.defaultCharset().decode(bb).toString();
                } finally {
                    myInputStream.close();
                }
                myjson = new JSONObject(s);
                // The top-level object must hold a data array of item objects; if that key is
                // missing, an exception is thrown and the list stays empty.
                jsonarray = myjson.getJSONArray("data");

                for (i = 0; i < jsonarray.length(); i++) {
                    JSONObject item = jsonarray.getJSONObject(i);
                    String line_id = item.getString("line_id");
                    String message = item.getString("message");
                    String fb_id = item.getString("fb_id");
                    String country_code = item.getString("country_code");
                    // getString and getInt throw when a key is missing, which ends the loop;
                    // post_count must be numeric and is stored as its decimal text.
                    String post_count = String.valueOf(item.getInt("post_count"));
                    String tag_formatted = item.getString("tag_formatted");
                    String pic = item.getString("pic");

                    // getString returns the text null for a JSON null, so these optional fields
                    // are reset to empty strings; line_id and post_count get no such handling.
                    if (item.isNull("message")) {
                        message = "";
                    }
                    if (item.isNull("fb_id")) {
                        fb_id = "";
                    }
                    if (item.isNull("pic")) {
                        pic = "";
                    }
                    if (item.isNull("country_code")) {
                        country_code = "";
                    }
                    if (item.isNull("tag_formatted")) {
                        tag_formatted = "";
                    }
                    map = new HashMap<String, String>();
                    map.put("line_id", line_id);
                    map.put("message", message);
                    map.put("fb_id", fb_id);
                    map.put("country_code", country_code);
                    map.put("post_count", post_count);
                    map.put("pic", pic);
                    // aindex records the item's position in the data array as text; for example,
                    // the third item gets 2.
                    map.put("aindex", String.valueOf(i));
                    if (tag_formatted.length() > 0) {
                        if (!tag_formatted.contains(",")) {
                            map.put("game_tag_1", tag_formatted);
                        } else {
                            // Limit -1 keeps empty pieces, and only the first two pieces are
                            // stored: rpg,fps,moba gives game_tag_1 rpg and game_tag_2 fps, and
                            // rpg, gives an empty game_tag_2.
                            String game_tags[] = tag_formatted.split(",", -1);
                            map.put("game_tag_1", game_tags[0]);
                            map.put("game_tag_2", game_tags[1]);
                        }
                    }
                    mapArrayList.add(map);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        init_list_base_cards();
    }

    private void init_list_base_cards() {
        // A new CardAdapter over the freshly built list replaces the previous adapter on every
        // load.
        myAdapter = new CardAdapter(mapArrayList,getContext());
        mListContainer.setAdapter(myAdapter);
    }
    /**
     * Swaps between the progress view and the list with cross-fade animations and keeps the swipe
     * spinner in step. While loading, the list is INVISIBLE rather than GONE, so it keeps its
     * layout space. If rootView is still null, before onCreateView, it only logs.
     */
    public void showLoading(boolean show) {
        if (rootView != null) {
            mSwipeRefreshLayout.setRefreshing(show);
            if (show) {
                mProgressContainer.startAnimation(
                        AnimationUtils.loadAnimation(rootView.getContext(),
                                android.R.anim.fade_in));
                mListContainer.startAnimation(
                        AnimationUtils.loadAnimation(rootView.getContext(),
                                android.R.anim.fade_out));
                mProgressContainer.setVisibility(View.VISIBLE);
                mListContainer.setVisibility(View.INVISIBLE);
            } else {
                mProgressContainer.startAnimation(
                        AnimationUtils.loadAnimation(rootView.getContext(),
                                android.R.anim.fade_out));
                mListContainer.startAnimation(
                        AnimationUtils.loadAnimation(rootView.getContext(),
                                android.R.anim.fade_in));
                mProgressContainer.setVisibility(View.GONE);
                mListContainer.setVisibility(View.VISIBLE);
            }
        } else {
            Log.d(DEBUG_TAG, "timer flag stop!");
        }
    }
}
