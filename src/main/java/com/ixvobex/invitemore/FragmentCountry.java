/*
 * Shows a vertical list of countries built from two parallel string-array resources and opens
 * activity_category for the tapped country. onCreateView loads the titles and codes, sets up the
 * RecyclerView with the swipe-refresh widget disabled, and calls refreshView. refreshView rebuilds
 * the list only when the fragment is attached and InviteMoreConnection reports a network, and
 * otherwise shows a toast. Each row's flag image is found at bind time from a drawable name built
 * on its country code, and a click passes that code on with a country- prefix.
 */
package com.ixvobex.invitemore;

import android.content.Intent;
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

public class FragmentCountry extends Fragment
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
    String[] mCountryTitleArray;
    String[] mCountryCodeArray;
    public static final String ARG_SECTION_NUMBER = "section_number";
    public static final String ARG_SECTION_TITLE = "section_title";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,

                             Bundle savedInstanceState)
    {
        // The loop in load_downloaded_items runs over the code array and reads the titles array
        // with the same index, so country_titles needs at least as many entries as country_code;
        // any extra titles are never shown.
        mCountryTitleArray = getResources().getStringArray(R.array.country_titles);
        mCountryCodeArray = getResources().getStringArray(R.array.country_code);

        rootView = inflater.inflate(R.layout.fragment_online, container, false);

        mProgressContainer = rootView.findViewById(R.id.progressContainer);
        mListContainer = rootView.findViewById(R.id.carddemo_list_base1);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mListContainer.setLayoutManager(layoutManager);

        // Pull-to-refresh is not used on this list
        mSwipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_widget);

        mSwipeRefreshLayout.setEnabled(false);

        // Created before refreshView, which asks it whether the network is on.
        inviteConnection = new InviteMoreConnection(this.getContext());

        // Runs inside onCreateView, where isAdded() is already true, so the network state alone
        // decides whether rows are built.
        refreshView();

        return rootView;
    }


    /**
     * Behaves like refreshView(); both end in refreshView(boolean), and the flag does not change
     * what it does.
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
        // A detached fragment skips the rebuild, so getString is never called without a host.
        if(isAdded())
        {
            if (inviteConnection.isNetworkOn() == true)
            {
                load_downloaded_items();
            }
            else
            {
                // Offline, the existing adapter and its rows are left unchanged.
                Toast toast = Toast.makeText(rootView.getContext(), getString(R.string.network_down), Toast.LENGTH_LONG);
                toast.show();
            }
        }
        else
            Log.d(DEBUG_TAG, "not is added()");
    }



    private void load_downloaded_items()
    {
        String country_title;

        // Each call builds a new list and then a new adapter, so repeated refreshes replace the
        // rows instead of duplicating them.
        mapArrayList  = new ArrayList<HashMap<String, String>>();

        for (int i = 0; i < mCountryCodeArray.length; i++)
        {
            country_title = mCountryTitleArray[i];

            // Rows use the same keys as the category list but have no fb_id; game_id holds the
            // country code, which is used for both the flag lookup and the click extra.
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("line_id", country_title);
            map.put("message", "");
            map.put("game_id", mCountryCodeArray[i]);

            mapArrayList.add(map);
        }

        init_list_base_cards();
    }

    private void init_list_base_cards()
    {
        myAdapter = new MyAdapter(mapArrayList);
        mListContainer.setAdapter(myAdapter);
    }




    /**
     * Fades the progress view in and the list out, or the reverse; the list is hidden with
     * INVISIBLE so its space is kept. Has no effect until rootView exists.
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
     * Adapter to bridge the country entries with the list on screen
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
                // The whole row view is clickable, and the holder finds the tapped entry by its
                // adapter position.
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

                    Bundle bundle = new Bundle();
                    // The prefix marks the value as a country for the receiving activity; for
                    // example, a code of de is sent as country-de, with the country title as the
                    // section title.
                    bundle.putString(ARG_SECTION_NUMBER, "country-" + game_id);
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
                String game_id = item_map.get("game_id");
                holder.mTextView.setText(title);

                // look up the flag drawable by the country code
                String drawableName = "flag_" + game_id;

                // For code de this looks up flag_de in this app's package; getIdentifier returns 0
                // when no drawable has that name, and that 0 is passed to setImageResource as is.
                int resID = getResources().getIdentifier(drawableName , "drawable", getContext().getPackageName());

                holder.mImg.setImageResource(resID);
            }
        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount()
        {
            // One row per entry in the country code array.
            return mData.size();
        }
    }
}
