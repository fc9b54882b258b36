/*
 * Binds eu_consent, a ScrollView containing yes, no and remove-ads buttons, a LinearLayout and a
 * learn-more TextView, to public final fields. inflate expands the layout and passes its root to
 * bind. bind resolves the five children by id in a fixed order and throws NullPointerException
 * naming the first missing one. The ScrollView root is held privately and returned by getRoot.
 */
package com.ixvobex.invitemore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvobex.invitemore.R;

public final class EuConsentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnEuConsentNo;

  @NonNull
  public final Button btnEuConsentRemoveAds;

  @NonNull
  public final Button btnEuConsentYes;

  @NonNull
  public final LinearLayout llEuConsent;

  @NonNull
  public final TextView tvEuLearnMore;

  private EuConsentBinding(@NonNull ScrollView rootView, @NonNull Button btnEuConsentNo,
      @NonNull Button btnEuConsentRemoveAds, @NonNull Button btnEuConsentYes,
      @NonNull LinearLayout llEuConsent, @NonNull TextView tvEuLearnMore) {
    this.rootView = rootView;
    this.btnEuConsentNo = btnEuConsentNo;
    this.btnEuConsentRemoveAds = btnEuConsentRemoveAds;
    this.btnEuConsentYes = btnEuConsentYes;
    this.llEuConsent = llEuConsent;
    this.tvEuLearnMore = tvEuLearnMore;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static EuConsentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the ScrollView's layout params are not resolved and it is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EuConsentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.eu_consent, parent, false);
    // Attachment is done here, after inflation, so bind always gets the ScrollView itself. A true
    // flag with a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EuConsentBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the shared error below.
    int id;
    missingId: {
      // The no button is checked first, so a layout missing both it and the yes button reports
      // btn_eu_consent_no.
      id = R.id.btn_eu_consent_no;
      Button btnEuConsentNo = ViewBindings.findChildViewById(rootView, id);
      if (btnEuConsentNo == null) {
        break missingId;
      }

      id = R.id.btn_eu_consent_remove_ads;
      Button btnEuConsentRemoveAds = ViewBindings.findChildViewById(rootView, id);
      if (btnEuConsentRemoveAds == null) {
        break missingId;
      }

      id = R.id.btn_eu_consent_yes;
      Button btnEuConsentYes = ViewBindings.findChildViewById(rootView, id);
      if (btnEuConsentYes == null) {
        break missingId;
      }

      // The LinearLayout is found at any depth below the ScrollView, since findChildViewById
      // searches each child's subtree, not only direct children.
      id = R.id.ll_eu_consent;
      LinearLayout llEuConsent = ViewBindings.findChildViewById(rootView, id);
      if (llEuConsent == null) {
        break missingId;
      }

      id = R.id.tv_eu_learn_more;
      TextView tvEuLearnMore = ViewBindings.findChildViewById(rootView, id);
      if (tvEuLearnMore == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ScrollView, or ClassCastException is thrown.
      return new EuConsentBinding((ScrollView) rootView, btnEuConsentNo, btnEuConsentRemoveAds,
          btnEuConsentYes, llEuConsent, tvEuLearnMore);
    }
    // e.g. "com.ixvobex.invitemore:id/btn_eu_consent_yes" when that button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
