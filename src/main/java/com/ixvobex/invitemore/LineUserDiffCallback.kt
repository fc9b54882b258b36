package com.ixvobex.invitemore

import androidx.recyclerview.widget.DiffUtil
import java.util.HashMap

/**
 * DiffUtil callback for efficiently updating RecyclerView with LINE user data.
 * This avoids full list refresh and provides smooth animations.
 */
class LineUserDiffCallback(
    private val oldList: List<HashMap<String, String>>,
    private val newList: List<HashMap<String, String>>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    /**
     * Rows without a line_id compare equal here, since null equals null.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Compare by line_id which should be unique
        return oldList[oldItemPosition]["line_id"] == newList[newItemPosition]["line_id"]
    }

    /**
     * Only called for rows already matched by line_id; changes to keys not listed below do not
     * rebind the row.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]

        // Compare all relevant fields
        return oldItem["line_id"] == newItem["line_id"] &&
               oldItem["message"] == newItem["message"] &&
               oldItem["fb_id"] == newItem["fb_id"] &&
               oldItem["post_count"] == newItem["post_count"]
    }
}
