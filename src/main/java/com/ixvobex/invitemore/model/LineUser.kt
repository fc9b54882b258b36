/*
 * Holds one user's profile and flattens it into a string map with fixed snake_case keys, numbers
 * turned to text.
 */
package com.ixvobex.invitemore.model

data class LineUser(
    val lineId: String,
    val fbId: String = "",
    val message: String = "",
    val countryCode: String = "",
    val postCount: Int = 0,
    val pic: String = "",
    val gameTags: List<String> = listOf(),
    val index: Int = 0
){
    /**
     * Null when gameTags is empty; tags past the second never reach the map.
     */
    val gameTag1 get() = gameTags.getOrNull(0)

    val gameTag2 get() = gameTags.getOrNull(1)

    /**
     * A missing tag becomes an empty string; e.g. one tag gives game_tag_2 "".
     */
    fun toHashMap(): HashMap<String, String> = hashMapOf(
        "line_id" to lineId,
        "fb_id" to fbId,
        "message" to message,
        "country_code" to countryCode,
        "post_count" to postCount.toString(),
        "pic" to pic,
        "aindex" to index.toString(),
        "game_tag_1" to (gameTag1 ?: ""),
        "game_tag_2" to (gameTag2 ?: "")
    )


}
