/*
 * Builds a vertical list of categories from three parallel string-array resources plus one fixed
 * extra entry, and opens activity_category for the row the user taps. onCreateView reads the
 * arrays, wires the RecyclerView, disables the swipe-refresh widget and calls refreshView.
 * refreshView builds the list only when the fragment is attached and InviteMoreConnection reports
 * a network, and otherwise shows a toast. load_downloaded_items turns each array index into a map,
 * init_list_base_cards hands that list to MyAdapter, and MyAdapter binds titles and installed-app
 * icons and reads the same maps back when a row is clicked.
 */
package com.ixvobex.invitemore;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentCategory extends Fragment
{
    private static final String DEBUG_TAG = "InviteMoreCategory";
    private InviteMoreConnection inviteConnection;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ArrayList<HashMap<String, String>> mapArrayList;
    View rootView;
    MyAdapter myAdapter;
    private RecyclerView mListContainer;
    private Fragment mFragment;
    private View mProgressContainer;
    private final Handler mTimer = new Handler();
    private boolean isTimerStarted = false;
    String[] mGameTagTitleArray;
    String[] mGameTagValueArray;
    String[] mGameTagAppIDArray;
    public static final String ARG_SECTION_NUMBER = "section_number";
    public static final String ARG_SECTION_TITLE = "section_title";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,

                             Bundle savedInstanceState)
    {
        // The three arrays are read with the same index i in load_downloaded_items, so the app-id
        // and value arrays need at least as many entries as the titles array or that loop throws
        // ArrayIndexOutOfBoundsException.
        mGameTagTitleArray = getResources().getStringArray(R.array.pref_game_tag_titles);
        mGameTagValueArray = getResources().getStringArray(R.array.pref_game_tag_values);
        mGameTagAppIDArray = getResources().getStringArray(R.array.pref_game_tag_app_id);

        rootView = inflater.inflate(R.layout.fragment_online, container, false);

        mProgressContainer = rootView.findViewById(R.id.progressContainer);
        mListContainer = rootView.findViewById(R.id.carddemo_list_base1);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mListContainer.setLayoutManager(layoutManager);

        // Pull-to-refresh is not used on this list
        mSwipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_widget);

        mSwipeRefreshLayout.setEnabled(false);

        // The connection must exist before refreshView runs, because refreshView asks it for the
        // network state.
        inviteConnection = new InviteMoreConnection(this.getContext());

        // The list is built synchronously here; isAdded() is already true during onCreateView, so
        // the network check alone decides whether any rows appear.
        refreshView();

        return rootView;
    }


    /**
     * Both refresh and refreshView() end in refreshView(boolean), which rebuilds the list the same
     * way for either flag value.
     */
    public void refresh()
    {
        refreshView(true);
    }

    public void refreshView()
    {
        Log.d(DEBUG_TAG, "Start to refresh view!");
        refreshView(false);
    }

    public void refreshView(boolean refresh)
    {
        // isAdded() guards the getString call and the resource-backed rebuild; a detached fragment
        // builds nothing and only logs a debug line.
        if(isAdded())
        {
            if (inviteConnection.isNetworkOn() == true)
            {
                load_downloaded_items();
            }
            else
            {
                // With no network the current adapter, if any, stays in place; the toast uses the
                // root view's context, so rootView must already be inflated.
                Toast toast = Toast.makeText(rootView.getContext(), getString(R.string.network_down), Toast.LENGTH_LONG);
                toast.show();
            }
        }
        else
            Log.d(DEBUG_TAG, "not is added()");
    }



    private void load_downloaded_items()
    {
        String game_tag_title;
        String package_name;

        // A fresh list is created on every call, so repeated refreshes replace the rows rather
        // than append to them.
        mapArrayList  = new ArrayList<HashMap<String, String>>();

        for (int i = 0; i < mGameTagTitleArray.length; i++)
        {
            // For an app-id entry 60 characters long, the last 14 characters become the package
            // name; an entry of 46 characters or fewer falls back to this app's own package, so
            // that row shows this app's icon.
            game_tag_title = mGameTagTitleArray[i];

            // the package name follows a 46-character prefix in the app id entry
            if (mGameTagAppIDArray[i].length() > 46)
                package_name = mGameTagAppIDArray[i].substring(46);
            else
                package_name = "com.ixvobex.invitemore";

            // Each row is a map with fixed keys: line_id is the shown title, fb_id is the package
            // whose icon is displayed, game_id is the value passed on click, and message is always
            // empty here.
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("line_id", game_tag_title);
            map.put("message", "");
            map.put("fb_id", package_name);
            map.put("game_id", mGameTagValueArray[i]);

            mapArrayList.add(map);
        }

        // insert facebook channel
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("line_id", "Facebook");
        map.put("message", "");
        map.put("fb_id", "com.facebook.katana");
        map.put("game_id", "facebook");
        // Inserting at index 1 makes this the second row, after the first resource entry; this
        // needs a non-empty titles array, or add(1, ...) throws IndexOutOfBoundsException. With
        // three titles the list ends up with four rows.
        mapArrayList.add(1, map);

        init_list_base_cards();
    }

    private void init_list_base_cards()
    {
        // The adapter holds the same list object as mapArrayList, so the positions it binds match
        // the indexes built above.
        myAdapter = new MyAdapter(mapArrayList);
        mListContainer.setAdapter(myAdapter);
    }




    /**
     * Cross-fades between the progress view and the list; while loading, the list is INVISIBLE
     * rather than GONE, so it keeps its layout space. Does nothing before onCreateView has set
     * rootView.
     */
    public void showLoading(boolean loading)
    {
        if (rootView != null)
        {
            if (loading)
            {
                mProgressContainer.startAnimation(
                        AnimationUtils.loadAnimation(rootView.getContext(), android.R.anim.fade_in));
                mListContainer.startAnimation(
                        AnimationUtils.loadAnimation(rootView.getContext(), android.R.anim.fade_out));
                mProgressContainer.setVisibility(View.VISIBLE);
                mListContainer.setVisibility(View.INVISIBLE);
            }
            else
            {
                mProgressContainer.startAnimation(
                        AnimationUtils.loadAnimation(rootView.getContext(), android.R.anim.fade_out));
                mListContainer.startAnimation(
                        AnimationUtils.loadAnimation(rootView.getContext(), android.R.anim.fade_in));
                mProgressContainer.setVisibility(View.GONE);
                mListContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Adapter to bridge the category entries with the list on screen
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder>
    {

        private ArrayList<HashMap<String, String>> mData;

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
        {
            private TextView mTextView;
            private ImageView mImg;

            private ViewHolder(View v) {
                super(v);
                // The holder is the click listener for the whole row view, so onClick finds its
                // row through the current adapter position.
                v.setOnClickListener(this);
                mTextView = v.findViewById(R.id.card_main_inner_simple_title);
                mImg = v.findViewById(R.id.card_thumbnail_img);
            }

            @Override
            public void onClick(View v)
            {
                HashMap<String, String> item_map = mData.get(this.getAdapterPosition());

                if(item_map != null)
                {
                    String title = item_map.get("line_id");
                    String game_id = item_map.get("game_id");

                    Intent i = new Intent();
                    i.setClass(getActivity(), activity_category.class);

                    // The section extra carries the row's game_id unchanged: the matching
                    // pref_game_tag_values entry for resource rows, or the fixed constant for the
                    // inserted entry.
                    Bundle bundle = new Bundle();
                    bundle.putString(ARG_SECTION_NUMBER, game_id);
                    bundle.putString(ARG_SECTION_TITLE, title);
                    i.putExtras(bundle);
                    startActivity(i);
                }
            }
        }

        private MyAdapter(ArrayList<HashMap<String, String>> myDataset)
        {
            mData = myDataset;

        }

        // Create new views (invoked by the layout manager)
        @Override
        public MyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // create a new view
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_simple_row_item, parent, false);

            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position)
        {

            HashMap<String, String> item_map = mData.get(position);

            if(item_map != null)
            {
                String title = item_map.get("line_id");
                String pkgName = item_map.get("fb_id");
                holder.mTextView.setText(title);

                // show the installed app's icon, falling back to the launcher icon
                Drawable appIcon = null;
                // The launcher icon is set first, so a recycled holder never keeps the previous
                // row's icon when the lookup below fails.
                holder.mImg.setImageResource(R.mipmap.ic_launcher);
                try
                {
                    // getApplicationIcon throws NameNotFoundException when the package is not
                    // installed, and the empty catch then leaves the launcher icon in place.
                    appIcon = getContext().getPackageManager().getApplicationIcon(pkgName);
                    holder.mImg.setImageDrawable(appIcon);
                }
                catch (PackageManager.NameNotFoundException e) { }

            }
        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount()
        {
            // Counts every resource row plus the one inserted entry.
            return mData.size();
        }
    }
}
