/*
 * Binds the activity_grid_view_main layout to typed fields. inflate expands the layout and hands
 * its root to bind, which finds each required child by id and throws NullPointerException naming
 * the first one absent. The result holds the root LinearLayout, a GridView and a nested
 * LinearLayout, and all of them are non-null once construction succeeds.
 */
package com.ixvobex.invitemore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvobex.invitemore.R;

public final class ActivityGridViewMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GridView gridView;

  @NonNull
  public final LinearLayout mainLayout;

  private ActivityGridViewMainBinding(@NonNull LinearLayout rootView,
      @NonNull GridView gridView, @NonNull LinearLayout mainLayout) {
    this.rootView = rootView;
    this.gridView = gridView;
    this.mainLayout = mainLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGridViewMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing null as parent leaves the root's layout_* attributes with nothing to resolve
    // against, and the view comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGridViewMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_grid_view_main, parent, false);
    // Attachment is done here rather than by the inflater, so bind always sees the layout's own
    // root. A true flag needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGridViewMainBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the shared error below.
    int id;
    missingId: {
      id = R.id.gridView;
      GridView gridView = ViewBindings.findChildViewById(rootView, id);
      if (gridView == null) {
        break missingId;
      }

      // findChildViewById searches below the root, not the root itself, so mainLayout must be a
      // nested view distinct from rootView.
      id = R.id.mainLayout;
      LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException.
      return new ActivityGridViewMainBinding((LinearLayout) rootView, gridView, mainLayout);
    }
    // id still holds the lookup that failed, so the message names it, e.g.
    // "com.ixvobex.invitemore:id/gridView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
