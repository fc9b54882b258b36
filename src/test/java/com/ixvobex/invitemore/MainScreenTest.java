package com.ixvobex.invitemore;

import static com.ixvobex.invitemore.AppTestSupport.texts;
import static com.ixvobex.invitemore.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private Application app;
    private InviteMoreConnection server;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startListServer();
        app = RuntimeEnvironment.getApplication();
        server = new InviteMoreConnection(app);
    }

    private MainTab2015Activity start() {
        return Robolectric.buildActivity(MainTab2015Activity.class).setup().get();
    }

    private static <T extends Fragment> T fragment(MainTab2015Activity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type + " not shown");
    }

    private static RecyclerView list(Fragment fragment) {
        return fragment.getView().findViewById(R.id.carddemo_list_base1);
    }

    /** Whether the list, scrolled to its top as a user would, shows the text. */
    private static boolean shows(RecyclerView list, String text) {
        list.scrollToPosition(0);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.getVisibility() == View.VISIBLE && texts(list).contains(text);
    }

    @Test
    public void startShowsTabsShareButtonAndBannerAndStartsTheStandIns() throws Exception {
        AppTestSupport.offline();
        MainTab2015Activity activity = start();

        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Online", tabs.getTabAt(0).getText().toString());
        assertEquals("Category", tabs.getTabAt(1).getText().toString());
        assertEquals("Country", tabs.getTabAt(2).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fab).getVisibility());
        FrameLayout banner = activity.findViewById(R.id.ad_view_container);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        waitFor(() -> ShadowLog.getLogsForTag("InviteMoreApp").stream()
                .anyMatch(log -> log.msg.equals("AdMob RequestConfiguration set")));
        assertTrue(ShadowLog.getLogsForTag("AppEventsLogger").stream()
                .anyMatch(log -> log.msg.equals("activateApp com.ixvobex.invitemore")));
    }

    @Test
    public void onlineListShowsTheCacheThenDownloadsAndCachesTheList() throws Exception {
        File cache = new File(app.getExternalCacheDir(), "online.list");
        Files.write(cache.toPath(), ("{\"data\":[{\"line_id\":\"cached_one\",\"message\":\"from cache\",\"fb_id\":\"\","
                + "\"country_code\":\"jp\",\"post_count\":1,\"tag_formatted\":\"\",\"pic\":\"\"}]}")
                .getBytes(StandardCharsets.UTF_8));
        server.addNewLineId("online_one", "", "play with me", new String[]{"tsum_tsum", "pokemon_go"});
        AppTestSupport.online();

        MainTab2015Activity activity = start();
        RecyclerView list = list(fragment(activity, FragmentOnlineKt.class));
        waitFor(() -> shows(list, "online_one"));

        assertTrue(texts(list).containsAll(java.util.List.of("play with me", "Tsum Tsum", "Pokémon GO")));
        assertTrue(new String(Files.readAllBytes(cache.toPath()), StandardCharsets.UTF_8).contains("online_one"));
        assertTrue(!texts(list).contains("cached_one"));
    }

    @Test
    public void onlineListShowsTheCacheAndTheNetworkToastWhenOffline() throws Exception {
        Files.write(new File(app.getExternalCacheDir(), "online.list").toPath(),
                "{\"data\":[{\"line_id\":\"cached_two\",\"country_code\":\"tw\"}]}".getBytes(StandardCharsets.UTF_8));
        AppTestSupport.offline();

        RecyclerView list = list(fragment(start(), FragmentOnlineKt.class));
        waitFor(() -> shows(list, "cached_two"));

        assertTrue(texts(list).contains("tw"));
        assertEquals(app.getString(R.string.network_down), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedDownloadShowsItsToast() throws Exception {
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(InviteMoreConnection.PREF_TOKEN_ID, "no-such-token").commit();
        AppTestSupport.online();

        start();

        waitFor(() -> app.getString(R.string.download_list_fail).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void pullToRefreshDownloadsAgain() throws Exception {
        AppTestSupport.online();
        FragmentOnlineKt online = fragment(start(), FragmentOnlineKt.class);
        RecyclerView list = list(online);
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() > 0);
        server.addNewLineId("refreshed_one", "", "new here", new String[0]);

        SwipeRefreshLayout swipe = online.getView().findViewById(R.id.swipe_refresh_widget);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();

        waitFor(() -> shows(list, "refreshed_one"));
    }

    @Test
    public void tappingACardCopiesTheLineIdAndOpensTheAddFriendPage() throws Exception {
        server.addNewLineId("tap_me", "", "", new String[0]);
        AppTestSupport.online();
        RecyclerView list = list(fragment(start(), FragmentOnlineKt.class));
        waitFor(() -> shows(list, "tap_me"));

        list.getChildAt(0).performClick();

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("tap_me", clipboard.getText().toString());
        assertEquals("tap_me", ShadowToast.getTextOfLatestToast());
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://line.me/R/ti/p/~tap_me", intent.getDataString());
    }

    @Test
    public void categoriesListEachGameTagWithFacebookSecondAndOpenTheirList() throws Exception {
        AppTestSupport.online();
        RecyclerView list = list(fragment(start(), FragmentCategory.class));
        waitFor(() -> list.getChildCount() > 1);

        String[] titles = app.getResources().getStringArray(R.array.pref_game_tag_titles);
        assertEquals(titles.length + 1, list.getAdapter().getItemCount());
        assertEquals(java.util.List.of(titles[0], "Facebook", titles[1]), texts(list).subList(0, 3));

        list.getChildAt(0).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(activity_category.class.getName(), intent.getComponent().getClassName());
        assertEquals("monster_strike", intent.getStringExtra(activity_category.ARG_SECTION_NUMBER));
        assertEquals(titles[0], intent.getStringExtra(activity_category.ARG_SECTION_TITLE));
    }

    @Test
    public void countriesListEachCountryWithItsFlagAndOpenTheirList() throws Exception {
        AppTestSupport.online();
        MainTab2015Activity activity = start();
        ((ViewPager) activity.findViewById(R.id.container)).setCurrentItem(2);
        RecyclerView list = list(fragment(activity, FragmentCountry.class));
        waitFor(() -> list.getChildCount() > 0);

        assertEquals(app.getResources().getStringArray(R.array.country_code).length, list.getAdapter().getItemCount());
        assertEquals("Taiwan", texts(list).get(0));
        assertNotNull(((ImageView) list.getChildAt(0).findViewById(R.id.card_thumbnail_img)).getDrawable());

        list.getChildAt(0).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(activity_category.class.getName(), intent.getComponent().getClassName());
        assertEquals("country-tw", intent.getStringExtra(activity_category.ARG_SECTION_NUMBER));
        assertEquals("Taiwan", intent.getStringExtra(activity_category.ARG_SECTION_TITLE));
    }
}
