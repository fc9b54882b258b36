/*
 * Binds activity_main_tab2015, whose root is a CoordinatorLayout, to typed fields for an ad
 * container, an app bar, a ViewPager, a floating action button and a tab strip. inflate expands
 * the layout without attaching it, optionally adds it to the parent, then hands the root to bind.
 * bind looks up each child by id in a fixed order and throws NullPointerException naming the first
 * one absent, so a constructed binding never holds a null view.
 */
package com.ixvobex.invitemore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.ixvobex.invitemore.R;

public final class ActivityMainTab2015Binding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout adViewContainer;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ViewPager container;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final CoordinatorLayout mainContent;

  @NonNull
  public final TabLayout tabs;

  private ActivityMainTab2015Binding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout adViewContainer, @NonNull AppBarLayout appbar,
      @NonNull ViewPager container, @NonNull FloatingActionButton fab,
      @NonNull CoordinatorLayout mainContent, @NonNull TabLayout tabs) {
    this.rootView = rootView;
    this.adViewContainer = adViewContainer;
    this.appbar = appbar;
    this.container = container;
    this.fab = fab;
    this.mainContent = mainContent;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainTab2015Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes have nothing to resolve against and the view
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainTab2015Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main_tab2015, parent, false);
    // Adding here, not through the inflater, keeps root as the layout's own top view for bind. A
    // true flag with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainTab2015Binding bind(@NonNull View rootView) {
    // Any missing view breaks out to the shared error below.
    int id;
    missingId: {
      // Lookups run in field order. If both ad_view_container and tabs are missing, only
      // ad_view_container is reported, because the first break ends the search.
      id = R.id.ad_view_container;
      FrameLayout adViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (adViewContainer == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.container;
      ViewPager container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      // mainContent is the root itself, taken by cast instead of lookup because findChildViewById
      // does not match the root view. It and rootView are the same object.
      CoordinatorLayout mainContent = (CoordinatorLayout) rootView;

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      return new ActivityMainTab2015Binding((CoordinatorLayout) rootView, adViewContainer, appbar,
          container, fab, mainContent, tabs);
    }
    // Reports the last id assigned, which is the missing one. With no fab this reads
    // "com.ixvobex.invitemore:id/fab".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
