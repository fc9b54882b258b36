/*
 * Builds an android.preference PreferenceManager for the host activity in onCreate, then lets a
 * subclass fill that manager's screen from XML, and binds the screen to a ListView created in
 * onCreateView. Every manager call except findPreference goes through callManager, which looks up
 * a declared method by name and exact parameter types and invokes it on the single manager
 * instance. The calls must come in order: onCreate, then addPreferencesFromResource, then
 * onCreateView. Any reflection failure is rethrown as an IllegalStateException.
 */
package com.ixvobex.invitemore;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Hosts an android.preference screen in an androidx Fragment: a PreferenceManager for the
 * activity, the screen inflated from XML, shown in a ListView that hands clicks to the
 * preferences. The platform keeps these PreferenceManager members hidden, so they are reached
 * by reflection.
 */
public abstract class CustomPreferenceFragment extends Fragment {
    private static final int FIRST_REQUEST_CODE = 100;
    private PreferenceManager preferenceManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Constructor<PreferenceManager> constructor =
                    PreferenceManager.class.getDeclaredConstructor(Activity.class, int.class);
            constructor.setAccessible(true);
            // The hidden constructor takes the activity and an int; FIRST_REQUEST_CODE is the
            // value given for that int.
            preferenceManager = constructor.newInstance(requireActivity(), FIRST_REQUEST_CODE);
        } catch (ReflectiveOperationException e) {
            // Rethrowing means a failed lookup stops fragment creation at once, so no later call
            // runs against a null manager.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(requireActivity());
        list.setId(android.R.id.list);
        // The screen comes from the manager and is null until addPreferencesFromResource has run,
        // so a subclass must add its preferences before the view is created.
        getPreferenceScreen().bind(list);
        return list;
    }

    public void addPreferencesFromResource(int preferencesResId) {
        // The current screen is passed as the root, so a second call adds its preferences to the
        // existing screen rather than replacing it.
        PreferenceScreen screen = (PreferenceScreen) callManager("inflateFromResource",
                new Class<?>[]{Context.class, int.class, PreferenceScreen.class},
                requireActivity(), preferencesResId, getPreferenceScreen());
        // Installs the inflated screen on the manager; getPreferenceScreen and onCreateView read
        // it back from there.
        callManager("setPreferences", new Class<?>[]{PreferenceScreen.class}, screen);
    }

    public PreferenceScreen getPreferenceScreen() {
        return (PreferenceScreen) callManager("getPreferenceScreen", new Class<?>[0]);
    }

    public Preference findPreference(CharSequence key) {
        return preferenceManager.findPreference(key);
    }

    /**
     * getDeclaredMethod needs the exact parameter types, so the types array must match the args in
     * order and count. Void methods return null here.
     */
    private Object callManager(String name, Class<?>[] types, Object... args) {
        try {
            Method method = PreferenceManager.class.getDeclaredMethod(name, types);
            method.setAccessible(true);
            return method.invoke(preferenceManager, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
