/*
 * Binds dialog_share_line_id, a LinearLayout holding a policy TextView, a delete ImageView, an
 * EditText and a TextInputLayout. inflate expands the layout, optionally attaches it, and passes
 * the root to bind. bind finds the four children by id in field order and throws
 * NullPointerException naming the first missing one, so a returned binding has no null views.
 */
package com.ixvobex.invitemore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.ixvobex.invitemore.R;

public final class DialogShareLineIdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView conentPolicy;

  @NonNull
  public final ImageView ivDeleteNewDirName;

  @NonNull
  public final EditText newDirName;

  @NonNull
  public final TextInputLayout newDirNameHint;

  private DialogShareLineIdBinding(@NonNull LinearLayout rootView, @NonNull TextView conentPolicy,
      @NonNull ImageView ivDeleteNewDirName, @NonNull EditText newDirName,
      @NonNull TextInputLayout newDirNameHint) {
    this.rootView = rootView;
    this.conentPolicy = conentPolicy;
    this.ivDeleteNewDirName = ivDeleteNewDirName;
    this.newDirName = newDirName;
    this.newDirNameHint = newDirNameHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShareLineIdBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root layout params stay unresolved and the view is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShareLineIdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_share_line_id, parent, false);
    // A true flag requires a non-null parent, since attachment is done by this addView rather than
    // by the inflater.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShareLineIdBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the shared error below.
    int id;
    missingId: {
      id = R.id.conentPolicy;
      TextView conentPolicy = ViewBindings.findChildViewById(rootView, id);
      if (conentPolicy == null) {
        break missingId;
      }

      // Lookups search every level below the root, so the EditText is found even when it is nested
      // inside another view.
      id = R.id.iv_delete_new_dir_name;
      ImageView ivDeleteNewDirName = ViewBindings.findChildViewById(rootView, id);
      if (ivDeleteNewDirName == null) {
        break missingId;
      }

      id = R.id.new_dir_name;
      EditText newDirName = ViewBindings.findChildViewById(rootView, id);
      if (newDirName == null) {
        break missingId;
      }

      // Checked after new_dir_name, so if both are missing the error names new_dir_name.
      id = R.id.new_dir_name_hint;
      TextInputLayout newDirNameHint = ViewBindings.findChildViewById(rootView, id);
      if (newDirNameHint == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a different root type throws ClassCastException.
      return new DialogShareLineIdBinding((LinearLayout) rootView, conentPolicy,
          ivDeleteNewDirName, newDirName, newDirNameHint);
    }
    // Names the first lookup that failed, e.g. "com.ixvobex.invitemore:id/conentPolicy".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
