/*
 * Shows one category's users in a vertical RecyclerView, first from a cached copy and then from an
 * online fetch, both keyed by the game id read from the launching intent's extras. onCreate wires
 * the views, builds the repository and adapter, then starts the cache load followed by the
 * refresh. Both run as coroutines in lifecycleScope and both feed rows through
 * updateDataWithDiffUtil, which edits in place the one currentData list the adapter holds. The
 * empty-state message and the loading fades are updated around those loads. A banner ad is placed
 * in its container, and the action bar's up and reload items go to the parent screen or start a
 * new refresh.
 */
package com.ixvobex.invitemore

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.TaskStackBuilder
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdView
import com.ixvobex.invitemore.data.LineUserParser
import com.ixvobex.invitemore.data.LineUserRepository
import kotlinx.coroutines.launch

/**
 * An activity showing the list of users for one category.
 */
class ActivityCategoryKt : AppCompatActivity() {
    /**
     * The adapter holds this same list object, so it is only cleared and refilled, never
     * reassigned; a new list would leave the adapter showing the old one.
     */
    private var currentData: ArrayList<HashMap<String, String>> = ArrayList()
    private var progressContainer: View? = null
    private var listContainer: RecyclerView? = null
    private var errorMessage: TextView? = null
    private var adapter: CardAdapter? = null
    private var repository: LineUserRepository? = null
    /**
     * Stays empty when there are no extras or the key is absent, and that empty value is what the
     * cache load and the fetch then receive.
     */
    private var gameId: String = ""
    private var adView: AdView? = null
    private var adViewContainer: FrameLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.fragment_list)

        // 設定 ActionBar 的 Title
        val extras = intent.extras
        if (null != extras) {
            val title = extras.getString(ARG_SECTION_TITLE)
            setTitle(title)
            gameId = extras.getString(ARG_SECTION_NUMBER) ?: ""
        }
        
        progressContainer = findViewById<View>(R.id.progressContainer)
        listContainer = findViewById<RecyclerView>(R.id.carddemo_list_base1)
        errorMessage = findViewById<TextView>(R.id.error_message)

        listContainer?.apply {
            layoutManager = LinearLayoutManager(this@ActivityCategoryKt, LinearLayoutManager.VERTICAL, false)
        }
        
        // Built with the application context, so the repository gets no reference to this
        // activity.
        repository = LineUserRepository(this.applicationContext)
        
        // 初始化 Adapter
        initAdapter()

        // 1. 先載入快取資料
        loadCachedData()
        
        // 2. 刷新資料
        refreshView()

        //讓左上角可以點選回上一頁
        getSupportActionBar()?.setDisplayHomeAsUpEnabled(true)
        this.showGoogleAdView()
    }

    private fun initAdapter() {
        // Receives currentData itself rather than a copy, which is why later in-place edits plus
        // the dispatched diff are enough to update the list.
        adapter = CardAdapter(currentData, applicationContext)
        listContainer?.adapter = adapter
    }

    private fun showGoogleAdView() {
        val container = findViewById<FrameLayout>(R.id.ad_view_container)
        adViewContainer = container
        // Without an ad container in the layout no banner is requested and adView stays null.
        if (container != null) {
            val adUnitId = getString(R.string.banner_ad_unit_id)
            adView = AdMobHelper.createAndLoadAdaptiveBanner(this, container, adUnitId, false, null)
        }
    }

    private fun loadCachedData() {
        lifecycleScope.launch {
            val repo = repository ?: return@launch
            val cached = repo.loadCachedUsers(gameId)
            // A null cache leaves the list and the empty-state message untouched until the refresh
            // finishes.
            if (cached != null) {
                updateDataWithDiffUtil(LineUserParser.toHashMapList(cached))
                updateEmptyState()
            }
        }
    }

    fun refreshView() {
        val repo = repository
        // The network check comes first: offline, no coroutine is launched, a toast is shown and
        // the progress view is hidden so the list (possibly cached rows) stays visible.
        if (repo != null && repo.isNetworkAvailable()) {
            showLoading(true)
            Log.d(TAG, "Start to refresh view with gameId: $gameId")

            lifecycleScope.launch {
                val repo = repository ?: return@launch
                // The Result decides the path: success replaces all rows, failure keeps the
                // current rows (such as cached ones) and only shows a toast.
                repo.fetchOnlineUsers(gameId)
                    .onSuccess { users ->
                        Log.d(TAG, "Fetched ${users.size} users")
                        // 更新 UI 與快取
                        updateDataWithDiffUtil(LineUserParser.toHashMapList(users))
                    }
                    .onFailure { error ->
                        Log.e(TAG, "Failed to fetch users: ${error.message}")
                        Toast.makeText(this@ActivityCategoryKt, getString(R.string.download_list_fail), Toast.LENGTH_LONG).show()
                    }
                
                // Runs after either branch, so the spinner is hidden and the empty message is
                // rechecked whether the fetch succeeded or failed.
                showLoading(false)
                updateEmptyState()
            }
        } else {
            Toast.makeText(this, getString(R.string.network_down), Toast.LENGTH_LONG).show()
            showLoading(false)
        }
    }

    private fun updateDataWithDiffUtil(newData: ArrayList<HashMap<String, String>>) {
        // The diff must be computed before currentData is cleared, because the callback reads the
        // old list; clearing first would diff against an empty list and report every row as
        // inserted.
        val diffCallback = LineUserDiffCallback(currentData, newData)
        val diffResult = DiffUtil.calculateDiff(diffCallback)

        currentData.clear()
        currentData.addAll(newData)
        
        // Dispatched only after the list holds the new rows, so the adapter reads the new data
        // when it is notified; for example, three old rows and four new ones that keep the first
        // three would give one insertion, not a full redraw.
        adapter?.let { diffResult.dispatchUpdatesTo(it) }
    }

    private fun updateEmptyState() {
        if (currentData.isEmpty()) {
            errorMessage?.visibility = View.VISIBLE
            errorMessage?.text = getString(R.string.no_data_yet)
        } else {
            errorMessage?.visibility = View.GONE
        }
    }
    
    /**
     * Fades start before the visibility change; the list uses INVISIBLE so it keeps its layout
     * space, while the progress view uses GONE and takes none.
     */
    private fun showLoading(show: Boolean) {
        if (show) {
            // Fade In Progress, Fade Out List
            progressContainer?.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in))
            listContainer?.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out))
            progressContainer?.visibility = View.VISIBLE
            listContainer?.visibility = View.INVISIBLE
        } else {
            // Fade Out Progress, Fade In List
            progressContainer?.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out))
            listContainer?.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in))
            progressContainer?.visibility = View.GONE
            listContainer?.visibility = View.VISIBLE
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        getMenuInflater().inflate(R.menu.menu_for_category, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.getItemId()
        // The action bar's up arrow, enabled in onCreate, arrives as android.R.id.home.
        if (id == android.R.id.home) {
            val upIntent = Intent(this, MainTab2015Activity::class.java)
            if (supportShouldUpRecreateTask(upIntent)) {
                // This activity is NOT part of this app's task, so create a new task
                // when navigating up, with a synthesized back stack.
                TaskStackBuilder.create(this)
                        // Add all of this activity's parents to the back stack
                        .addNextIntentWithParentStack(upIntent)
                        // Navigate up to the closest parent
                        .startActivities()
            } else {
                // This activity is part of this app's task, so simply
                // close it and return to the previous screen.
                upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                finish()
            }
            return true
        } else if (id == R.id.action_reload) {
            // Reload goes through the same network check and fetch as the first load.
            refreshView()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * The intent extra holding the section title.
         */
        const val ARG_SECTION_TITLE: String = "section_title"

        /**
         * The intent extra holding the section number (game id).
         */
        const val ARG_SECTION_NUMBER: String = "section_number"
        
        private const val TAG = "ActivityCategoryKt"
    }
}
