/*
 * Shows users in a vertically scrolling RecyclerView that the user can refresh by swiping. Views
 * and the repository are set up in onCreateView, which first shows the cached users and then
 * fetches fresh ones from the network. Both results pass through updateDataWithDiffUtil, which
 * replaces the contents of currentData in place and sends the computed changes to the adapter.
 * Each coroutine is tied to the view lifecycle, and onDestroyView drops the view references.
 */
package com.ixvobex.invitemore

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixvobex.invitemore.data.LineUserParser
import com.ixvobex.invitemore.data.LineUserRepository
import java.util.ArrayList
import java.util.HashMap
import kotlinx.coroutines.launch

class FragmentOnlineKt : Fragment() {

    /**
     * Passed to CardAdapter in initAdapter and afterwards only changed in place with clear and
     * addAll, never reassigned, so the list given to the adapter keeps up with each update.
     */
    private var currentData = ArrayList<HashMap<String, String>>()
    private var rootView: View? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var progressContainer: View? = null
    private var listContainer: RecyclerView? = null
    private var adapter: CardAdapter? = null
    private var repository: LineUserRepository? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_online, container, false)
        progressContainer = rootView?.findViewById(R.id.progressContainer)
        listContainer = rootView?.findViewById(R.id.carddemo_list_base1)

        // Setup RecyclerView layout manager
        listContainer?.apply {
            layoutManager = LinearLayoutManager(this@FragmentOnlineKt.context).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
        }

        // Stays null if the fragment has no context; loadCachedData then does nothing, and
        // refreshView takes the no-network branch because null == true is false.
        repository = context?.let { LineUserRepository(it) }

        initSwipeRefresh()
        // Must run before loadCachedData and refreshView, because updateDataWithDiffUtil
        // dereferences adapter with !!.
        initAdapter()
        // The cached load and the network fetch run as separate coroutines, and each result
        // replaces the whole list, so whichever finishes last is what stays on screen.
        loadCachedData()
        refreshView()

        return rootView
    }

    private fun initSwipeRefresh() {
        swipeRefreshLayout = rootView?.findViewById(R.id.swipe_refresh_widget)
        swipeRefreshLayout?.setOnRefreshListener {
            refreshView()
        }
    }

    private fun initAdapter() {
        adapter = CardAdapter(currentData, context)
        listContainer?.adapter = adapter
    }

    private fun loadCachedData() {
        // Use a coroutine from the fragment's lifecycle scope
        // This ensures the coroutine is cancelled when onDestroyView() is called
        viewLifecycleOwner.lifecycleScope.launch {
            val cachedDataRaw = repository?.loadCachedUsers()
            if (cachedDataRaw != null) {
                val cachedData = LineUserParser.toHashMapList(cachedDataRaw)
                updateDataWithDiffUtil(cachedData)
            }
        }
    }

    /**
     * Also called by the swipe-refresh listener; the isAdded check keeps getString and
     * viewLifecycleOwner from being used on a detached fragment.
     */
    fun refreshView() {
        if (!isAdded) {
            Log.d(TAG, "Fragment not added, skipping refresh")
            return
        }

        if (repository?.isNetworkAvailable() == true) {
            showLoading(true)

            // Use a coroutine from the fragment's lifecycle scope
            // This ensures the coroutine is cancelled when onDestroyView() is called
            viewLifecycleOwner.lifecycleScope.launch {
                val result = repository?.fetchOnlineUsers() ?: return@launch

                result.onSuccess { lineUsers ->
                    Log.d(TAG, "Fetched ${lineUsers.size} users")
                    val dataRaw = LineUserParser.toHashMapList(lineUsers)
                    updateDataWithDiffUtil(dataRaw)
                }.onFailure { e ->
                    Log.e(TAG, "Failed to fetch users: ${e.message}")
                    Toast.makeText(context, getString(R.string.download_list_fail), Toast.LENGTH_LONG).show()
                }

                // Runs after either the success or the failure branch, so the spinner and progress
                // view are hidden in both cases.
                showLoading(false)
            }

        } else {
            Toast.makeText(context, getString(R.string.network_down), Toast.LENGTH_LONG).show()
            // On the no-network path this still stops the refresh indicator that the swipe gesture
            // turned on.
            showLoading(false)
        }
    }

    /**
     * Update data using DiffUtil for smooth animations.
     */
    private fun updateDataWithDiffUtil(newData: ArrayList<HashMap<String, String>>) {
        // The callback reads currentData itself as the old list, so the diff must be computed
        // before currentData is cleared; for example, old [a, b] and new [b, c] by line_id gives
        // one removal (a) and one insertion (c).
        val diffCallback = LineUserDiffCallback(currentData, newData)
        val diffResult = DiffUtil.calculateDiff(diffCallback)

        currentData.clear()
        currentData.addAll(newData)

        // Dispatched only after currentData holds the new items, so the adapter's notify calls
        // match the data it reads.
        diffResult.dispatchUpdatesTo(adapter!!)
    }

    private fun showLoading(show: Boolean) {
        // Returns early once onDestroyView has cleared rootView, so no animation is started on a
        // destroyed view.
        val context = rootView?.context ?: return

        swipeRefreshLayout?.isRefreshing = show

        if (show) {
            progressContainer?.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in))
            listContainer?.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out))
            progressContainer?.visibility = View.VISIBLE
            // INVISIBLE keeps the list's layout space while loading, whereas the progress view is
            // set to GONE when hidden.
            listContainer?.visibility = View.INVISIBLE
        } else {
            progressContainer?.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out))
            listContainer?.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in))
            progressContainer?.visibility = View.GONE
            listContainer?.visibility = View.VISIBLE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clear view references to prevent memory leaks and crashes
        rootView = null
        // adapter and repository are kept, so a recreated view builds new ones in onCreateView.
        progressContainer = null
        listContainer = null
        swipeRefreshLayout = null

        // Note: Coroutines using viewLifecycleOwner.lifecycleScope will be automatically cancelled
        // when the view is destroyed, preventing crashes from accessing destroyed views
    }

    companion object {
        private const val TAG = "FragmentOnlineKt"
    }
}
