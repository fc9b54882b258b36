/*
 * Binds fragment_list, a RelativeLayout holding an ad container, a RecyclerView, an error TextView
 * and a progress LinearLayout. inflate expands the layout, optionally attaches it, and hands the
 * root to bind. bind finds the four children by id in field order and throws NullPointerException
 * naming the first missing one, so every field of a returned binding is non-null.
 */
package com.ixvobex.invitemore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvobex.invitemore.R;

public final class FragmentListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout adViewContainer;

  @NonNull
  public final RecyclerView carddemoListBase1;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final LinearLayout progressContainer;

  private FragmentListBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout adViewContainer, @NonNull RecyclerView carddemoListBase1,
      @NonNull TextView errorMessage, @NonNull LinearLayout progressContainer) {
    this.rootView = rootView;
    this.adViewContainer = adViewContainer;
    this.carddemoListBase1 = carddemoListBase1;
    this.errorMessage = errorMessage;
    this.progressContainer = progressContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root layout params go unresolved and the view is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_list, parent, false);
    // Attaching after inflation keeps root as the RelativeLayout for bind. A true flag with a null
    // parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentListBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the shared error below.
    int id;
    missingId: {
      // ad_view_container is checked first, so a layout missing both it and error_message reports
      // ad_view_container.
      id = R.id.ad_view_container;
      FrameLayout adViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (adViewContainer == null) {
        break missingId;
      }

      // The result is typed as RecyclerView. A view with this id of another type fails with
      // ClassCastException on assignment, not with the missing-view error.
      id = R.id.carddemo_list_base1;
      RecyclerView carddemoListBase1 = ViewBindings.findChildViewById(rootView, id);
      if (carddemoListBase1 == null) {
        break missingId;
      }

      id = R.id.error_message;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.progressContainer;
      LinearLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or the cast throws ClassCastException.
      return new FragmentListBinding((RelativeLayout) rootView, adViewContainer, carddemoListBase1,
          errorMessage, progressContainer);
    }
    // e.g. "com.ixvobex.invitemore:id/progressContainer" when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
