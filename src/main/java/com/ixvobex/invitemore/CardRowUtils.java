/*
 * Maps stored game-tag values to display titles using two parallel string-array resources, both
 * read once in the constructor. The value at index i has its title at index i.
 */
package com.ixvobex.invitemore;

import android.content.Context;

public class CardRowUtils {
    private String[] mGameTagTitleArray = null;
    private String[] mGameTagValueArray = null;

    private Context mContext = null;

    public CardRowUtils(Context context) {
        mContext = context;
        mGameTagTitleArray = context.getResources().getStringArray(R.array.pref_game_tag_titles);
        mGameTagValueArray = context.getResources().getStringArray(R.array.pref_game_tag_values);
    }

    public String getGameTagTitleByValue(String value) {
        // null or unknown value returns ""
        if(value != null) {
            for (int i = 0; i < mGameTagValueArray.length; i++) {
                // Matching ignores case and the first match wins. For example, with values
                // {"fps","rpg"} and titles {"Shooter","Role-play"}, the value "RPG" matches index
                // 1 and returns "Role-play".
                if (value.equalsIgnoreCase(mGameTagValueArray[i])) {
                    return mGameTagTitleArray[i];
                }
            }
        }

        return "";
    }
}
