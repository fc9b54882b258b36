package com.ixvobex.invitemore;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

/**
 * The LINE login row; its text says whether a tap logs in or out.
 */
public class LineLoginPreference extends Preference {
    public LineLoginPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText(String text) {
        setSummary(text);
    }
}
