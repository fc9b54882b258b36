/*
 * Binds card_simple_row_item, a CardView holding a title TextView and a thumbnail ImageView.
 * inflate expands the layout and passes its root to bind. bind looks up both children by id, takes
 * the card itself by cast, and throws NullPointerException naming the first absent child.
 */
package com.ixvobex.invitemore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvobex.invitemore.R;

public final class CardSimpleRowItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView cardMainInnerSimpleTitle;

  @NonNull
  public final ImageView cardThumbnailImg;

  @NonNull
  public final CardView cardView;

  private CardSimpleRowItemBinding(@NonNull CardView rootView,
      @NonNull TextView cardMainInnerSimpleTitle, @NonNull ImageView cardThumbnailImg,
      @NonNull CardView cardView) {
    this.rootView = rootView;
    this.cardMainInnerSimpleTitle = cardMainInnerSimpleTitle;
    this.cardThumbnailImg = cardThumbnailImg;
    this.cardView = cardView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardSimpleRowItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the card's layout params are not resolved and it is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardSimpleRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.card_simple_row_item, parent, false);
    // A true flag needs a non-null parent, because attachment is done here by addView instead of
    // by the inflater.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardSimpleRowItemBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the shared error below.
    int id;
    missingId: {
      // The title is checked before the thumbnail, so if both are missing the error names only the
      // title.
      id = R.id.card_main_inner_simple_title;
      TextView cardMainInnerSimpleTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardMainInnerSimpleTitle == null) {
        break missingId;
      }

      id = R.id.card_thumbnail_img;
      ImageView cardThumbnailImg = ViewBindings.findChildViewById(rootView, id);
      if (cardThumbnailImg == null) {
        break missingId;
      }

      // Cast rather than looked up, as findChildViewById never matches the root. The card and
      // rootView end up as the same object.
      CardView cardView = (CardView) rootView;

      return new CardSimpleRowItemBinding((CardView) rootView, cardMainInnerSimpleTitle,
          cardThumbnailImg, cardView);
    }
    // Names the missing view, e.g. "com.ixvobex.invitemore:id/card_thumbnail_img".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
