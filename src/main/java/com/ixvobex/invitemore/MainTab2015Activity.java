/*
 * Sets up the main screen: a ViewPager with three tabs supplied by SectionsPagerAdapter, a
 * floating button that shares the stored LINE ID, a menu entry leading to SettingsActivity, and an
 * adaptive banner. shareLineId reads the default SharedPreferences that the settings screen
 * writes. With no LINE ID stored it opens the settings instead. Otherwise it collects the nonempty
 * game tags and passes them to NewLineIdDialog, together with the FB ID and the saved message.
 */
package com.ixvobex.invitemore;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ixvobex.invitemore.databinding.ActivityMainTab2015Binding;
import com.obrenor.seadroid2.ui.dialog.NewLineIdDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: the online, category and country lists on tabs, the share button and the
 * banner.
 */
public class MainTab2015Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        ActivityMainTab2015Binding binding = ActivityMainTab2015Binding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.container.setAdapter(new SectionsPagerAdapter(getSupportFragmentManager()));
        // The tab labels come from the adapter's getPageTitle, so the adapter must be set before
        // this call.
        binding.tabs.setupWithViewPager(binding.container);
        binding.fab.setOnClickListener(v -> shareLineId());

        // No load callback is passed, so the banner's load result is not observed here.
        AdMobHelper.createAndLoadAdaptiveBanner(this, binding.adViewContainer,
                getString(R.string.banner_ad_unit_id), false, null);
    }

    /**
     * Opens the share dialog with the stored LINE ID, or the settings while none is stored.
     */
    private void shareLineId() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String lineId = prefs.getString(SettingsActivity.PREF_LINE_ID, "");
        // The default "" makes a missing key and an empty value the same case, and both lead to
        // the settings screen.
        if (lineId.length() == 0) {
            startActivity(new Intent(this, SettingsActivity.class));
            return;
        }
        // Empty tags are left out. For example, tag 1 "tsum" with an empty tag 2 gives the array
        // ["tsum"].
        List<String> tags = new ArrayList<>();
        for (String key : new String[]{SettingsActivity.PREF_GAME_TAG_1, SettingsActivity.PREF_GAME_TAG_2}) {
            String tag = prefs.getString(key, "");
            if (tag.length() > 0) {
                tags.add(tag);
            }
        }
        NewLineIdDialog dialog = new NewLineIdDialog();
        // init has to run before show, since the dialog builds its view from these values.
        dialog.init(lineId, prefs.getString(SettingsActivity.PREF_FB_ID, ""), tags.toArray(new String[0]),
                prefs.getString(NewLineIdDialog.PREF_MESSAGE, ""));
        dialog.show(getSupportFragmentManager(), "share_line_id");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private class SectionsPagerAdapter extends FragmentPagerAdapter {
        SectionsPagerAdapter(FragmentManager fm) {
            // With this behavior only the visible page reaches the resumed state, while the other
            // pages stay started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 and 1 get their own fragments, and every other position, in practice 2,
            // gets the country list.
            switch (position) {
                case 0:
                    return new FragmentOnlineKt();
                case 1:
                    return new FragmentCategory();
                default:
                    return new FragmentCountry();
            }
        }

        @Override
        public int getCount() {
            // Must agree with getItem and the titles array. A count of 4 would make
            // getPageTitle(3) throw ArrayIndexOutOfBoundsException.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Same order as getItem: online, category, country.
            int[] titles = {R.string.tab_online, R.string.tab_category, R.string.tab_country};
            return getString(titles[position]);
        }
    }
}
