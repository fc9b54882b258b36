/*
 * Downloads the online user list, keeps a copy in the app's external cache and parses it into
 * LineUser objects. fetchOnlineUsers checks the network, copies the downloaded file over the cache
 * file and parses that copy. loadCachedUsers reads the same file without network access. Both run
 * on the IO dispatcher, and the choice of cache file depends only on whether gameId is empty.
 */
package com.ixvobex.invitemore.data

import android.content.Context
import com.ixvobex.invitemore.InviteMoreConnection
import com.ixvobex.invitemore.model.LineUser
import com.obrenor.seadroid2.SeafException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

/**
 * Repository for managing LINE user data
 * Handles fetching from server and local caching
 */
class LineUserRepository(private val context: Context) {

    /**
     * Every non-empty gameId shares CATEGORY_CACHE_FILENAME, so each category fetch overwrites the
     * one before it.
     */
    companion object {
        private const val ONLINE_CACHE_FILENAME = "online.list"
        private const val CATEGORY_CACHE_FILENAME = "online.category.list"
    }

    private val connection = InviteMoreConnection(context)
    /**
     * Read again on every access. If it is null, File treats the name as a path relative to the
     * working directory.
     */
    private val cacheDir: File?
        get() = context.externalCacheDir

    /**
     * Fetch online user list from server
     */
    suspend fun fetchOnlineUsers(gameId: String = ""): Result<List<LineUser>> =
        withContext(Dispatchers.IO) {
            try {
                // Ends with a failure before any download is attempted.
                if (!connection.isNetworkOn) {
                    return@withContext Result.failure(
                        Exception("Network not available")
                    )
                }

                // Download from server
                val downloadedFile = connection.getOnlineListToFile(gameId)

                if (downloadedFile != null) {
                    // Copy to cache location
                    val cacheFile = getCacheFile(gameId)
                    // FileOutputStream truncates the old cache file before the bytes are written.
                    copyFile(downloadedFile, cacheFile)

                    // Parse and return
                    val users = LineUserParser.parseFromFile(cacheFile)
                    Result.success(users)
                } else {
                    // A null download result becomes a failure, and the cache is left untouched.
                    Result.failure(Exception("Download failed"))
                }
            } catch (e: SeafException) {
                // Both branches wrap the exception unchanged. A file that copies but fails to
                // parse still gives success with an empty list, because the parser returns rather
                // than throws.
                Result.failure(e)
            } catch (e: Exception) {
                Result.failure(e)
            }
        }

    /**
     * Load cached user list
     */
    suspend fun loadCachedUsers(gameId: String = ""): List<LineUser> =
        withContext(Dispatchers.IO) {
            // Returns an empty list if this category has never been fetched.
            val cacheFile = getCacheFile(gameId)
            LineUserParser.parseFromFile(cacheFile)
        }

    /**
     * Get cache file based on category
     */
    private fun getCacheFile(gameId: String): File {
        val filename = if (gameId.isEmpty()) {
            ONLINE_CACHE_FILENAME
        } else {
            CATEGORY_CACHE_FILENAME
        }
        return File(cacheDir, filename)
    }

    /**
     * Copy file helper
     */
    private fun copyFile(source: File, dest: File) {
        // Both channels are closed by use, including when the transfer throws.
        FileInputStream(source).channel.use { input ->
            FileOutputStream(dest).channel.use { output ->
                input.transferTo(0, input.size(), output)
            }
        }
    }

    /**
     * Check if network is available
     */
    fun isNetworkAvailable(): Boolean = connection.isNetworkOn
}
