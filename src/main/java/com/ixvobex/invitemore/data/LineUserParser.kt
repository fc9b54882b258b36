/*
 * Turns a JSON document with a top-level "data" array into LineUser objects, one per array
 * element. parseFromFile maps the file into memory, decodes it with the platform default charset
 * and hands the text to parseFromJson, which runs parseLineUser on each element. Errors are
 * printed rather than thrown, so callers get an empty or partial list instead of an exception.
 */
package com.ixvobex.invitemore.data

import com.ixvobex.invitemore.model.LineUser
import org.json.JSONObject
import java.io.File
import java.io.FileInputStream
import java.nio.charset.Charset
import java.nio.channels.FileChannel

/**
 * LINE User Data Parser
 */
object LineUserParser {

    /**
     * Parse JSON string to list of LineUser
     */
    fun parseFromJson(jsonString: String): List<LineUser> {
        // Declared outside the try so that users parsed before a failure are still returned.
        val result = mutableListOf<LineUser>()
        try {
            val jsonObj = JSONObject(jsonString)
            val dataArr = jsonObj.getJSONArray("data")

            // A missing "line_id" in any element throws here and ends the loop, so the result
            // holds only the elements before it.
            for (i in 0 until dataArr.length()) {
                val o = dataArr.getJSONObject(i)
                result.add(parseLineUser(o, i))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * Parse JSON file to list of LineUser
     */
    fun parseFromFile(file: File): List<LineUser> {
        // A missing file gives an empty list, the same as a file that fails to parse.
        if (!file.exists()) return emptyList()

        return try {
            FileInputStream(file).use { stream ->
                val fc = stream.channel
                // Maps the whole file read-only from offset 0 to its current size and decodes it
                // in one pass.
                val bb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size())
                val jsonString = Charset.defaultCharset().decode(bb).toString()
                parseFromJson(jsonString)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }
    }

    /**
     * Parse individual LineUser from JSONObject
     */
    private fun parseLineUser(json: JSONObject, index: Int): LineUser {
        // Required field: getString throws if it is absent.
        val lineId = json.getString("line_id")

        // Handle null values
        val message = if (json.isNull("message")) "" else json.optString("message", "")
        // isNull is also true when the key is missing; the check keeps a JSON null from coming
        // through optString as text.
        val fbId = if (json.isNull("fb_id")) "" else json.optString("fb_id", "")
        val countryCode = if (json.isNull("country_code")) "" else json.optString("country_code", "")
        // Absent or non-numeric values become 0.
        val postCount = json.optInt("post_count", 0)
        val pic = if (json.isNull("pic")) "" else json.optString("pic", "")

        // Parse tags
        val tagFormatted = json.optString("tag_formatted", "")
        // For example, "a,,b" gives ["a", "b"]; parts are not trimmed, so "a, b" gives ["a", "
        // b"].
        val tags = if (tagFormatted.isNotEmpty()) {
            tagFormatted.split(",").filter { it.isNotEmpty() }
        } else {
            emptyList()
        }

        // index records the element's position in the "data" array.
        return LineUser(
            lineId = lineId,
            fbId = fbId,
            message = message,
            countryCode = countryCode,
            postCount = postCount,
            pic = pic,
            gameTags = tags,
            index = index
        )
    }

    /**
     * Convert list of LineUsers to ArrayList<HashMap<String, String>>
     */
    fun toHashMapList(users: List<LineUser>): ArrayList<HashMap<String, String>> {
        // Keeps the input order, one map per user.
        return ArrayList(users.map { it.toHashMap() })
    }
}
