/*
 * Turns a JSON string into an Avatar by parsing it to a JSONObject and handing that to
 * Avatar.fromJson.
 */
package com.obrenor.seadroid2.avatar;

import com.google.common.collect.Lists;
import com.obrenor.seadroid2.util.Utils;

import java.util.List;

import org.json.JSONObject;

/**
 * Parse user avatars with json
 */
public class AvatarManager {
    private static final String DEBUG_TAG = "AvatarManager";
    private List<Avatar> avatars = Lists.newArrayList();
    public AvatarManager() {
    }

    /**
     * Parse avatar object from string
     * @param jsonString
     * @return
     */
    public Avatar parseAvatar(String jsonString) {
        // A null string, a failed parse and a null result from Avatar.fromJson all end in null, so
        // callers must check for null rather than catch an exception.
        if (jsonString == null) {
            return null;
        }
        JSONObject avatarJson = Utils.parseJsonObject(jsonString);
        if (avatarJson == null) {
            return null;
        }
        Avatar avatar = Avatar.fromJson(avatarJson);
        if (avatar == null) {
            return null;
        }
        return avatar;
    }

}
