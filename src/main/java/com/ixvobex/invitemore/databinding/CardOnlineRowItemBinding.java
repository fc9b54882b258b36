/*
 * Binds card_online_row_item, a CardView with a thumbnail, a title, a message, a country code, two
 * game tags, a block button and a block layout, to public final fields. inflate expands the
 * layout, optionally attaches it to the parent, and passes the root to bind. bind resolves the
 * eight child views by id in a fixed order and throws NullPointerException naming the first
 * missing one, so every field is non-null in a returned binding. The CardView root is taken by
 * cast rather than by lookup.
 */
package com.ixvobex.invitemore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvobex.invitemore.R;

public final class CardOnlineRowItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button btnBlock;

  @NonNull
  public final TextView cardMainInnerCountryCode;

  @NonNull
  public final TextView cardMainInnerGameTag1;

  @NonNull
  public final TextView cardMainInnerGameTag2;

  @NonNull
  public final TextView cardMainInnerSimpleMessage;

  @NonNull
  public final TextView cardMainInnerSimpleTitle;

  @NonNull
  public final ImageView cardThumbnailImg;

  /**
   * Same object as rootView, since bind assigns both from the cast root.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final LinearLayout layoutBlock;

  /**
   * Private, so bind is the only way to build one, and its null checks always run before a binding
   * exists.
   */
  private CardOnlineRowItemBinding(@NonNull CardView rootView, @NonNull Button btnBlock,
      @NonNull TextView cardMainInnerCountryCode, @NonNull TextView cardMainInnerGameTag1,
      @NonNull TextView cardMainInnerGameTag2, @NonNull TextView cardMainInnerSimpleMessage,
      @NonNull TextView cardMainInnerSimpleTitle, @NonNull ImageView cardThumbnailImg,
      @NonNull CardView cardView, @NonNull LinearLayout layoutBlock) {
    this.rootView = rootView;
    this.btnBlock = btnBlock;
    this.cardMainInnerCountryCode = cardMainInnerCountryCode;
    this.cardMainInnerGameTag1 = cardMainInnerGameTag1;
    this.cardMainInnerGameTag2 = cardMainInnerGameTag2;
    this.cardMainInnerSimpleMessage = cardMainInnerSimpleMessage;
    this.cardMainInnerSimpleTitle = cardMainInnerSimpleTitle;
    this.cardThumbnailImg = cardThumbnailImg;
    this.cardView = cardView;
    this.layoutBlock = layoutBlock;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardOnlineRowItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the card's layout_* attributes such as margins are not resolved and
    // the view is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardOnlineRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.card_online_row_item, parent, false);
    // Attaching after inflation keeps root pointing at the card itself for bind. Requesting
    // attachment with a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardOnlineRowItemBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the shared error below.
    int id;
    missingId: {
      // A view found anywhere under the card counts, not just a direct child, because
      // findChildViewById calls findViewById on each child.
      id = R.id.btnBlock;
      Button btnBlock = ViewBindings.findChildViewById(rootView, id);
      if (btnBlock == null) {
        break missingId;
      }

      id = R.id.card_main_inner_country_code;
      TextView cardMainInnerCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (cardMainInnerCountryCode == null) {
        break missingId;
      }

      id = R.id.card_main_inner_game_tag_1;
      TextView cardMainInnerGameTag1 = ViewBindings.findChildViewById(rootView, id);
      if (cardMainInnerGameTag1 == null) {
        break missingId;
      }

      id = R.id.card_main_inner_game_tag_2;
      TextView cardMainInnerGameTag2 = ViewBindings.findChildViewById(rootView, id);
      if (cardMainInnerGameTag2 == null) {
        break missingId;
      }

      id = R.id.card_main_inner_simple_message;
      TextView cardMainInnerSimpleMessage = ViewBindings.findChildViewById(rootView, id);
      if (cardMainInnerSimpleMessage == null) {
        break missingId;
      }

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

      // The root is the card itself. findChildViewById skips the root, so a lookup for it would
      // return null and wrongly fail.
      CardView cardView = (CardView) rootView;

      id = R.id.layoutBlock;
      LinearLayout layoutBlock = ViewBindings.findChildViewById(rootView, id);
      if (layoutBlock == null) {
        break missingId;
      }

      // rootView and cardView receive the same CardView. The cast throws ClassCastException if the
      // layout's root is another type.
      return new CardOnlineRowItemBinding((CardView) rootView, btnBlock, cardMainInnerCountryCode,
          cardMainInnerGameTag1, cardMainInnerGameTag2, cardMainInnerSimpleMessage,
          cardMainInnerSimpleTitle, cardThumbnailImg, cardView, layoutBlock);
    }
    // id is the lookup that failed. getResourceName turns it into "package:id/name", e.g.
    // "com.ixvobex.invitemore:id/layoutBlock".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
