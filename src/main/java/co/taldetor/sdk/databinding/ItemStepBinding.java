/*
 * Binds the item_step layout, a MaterialCardView root holding three image views and two text
 * views, to typed fields. Both inflate overloads inflate the layout and hand its root to bind.
 * bind looks up each child by id and either builds the binding or throws, naming the first view it
 * cannot find. The private constructor sets every field once, so a returned binding always holds
 * all five views.
 */
package co.taldetor.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.taldetor.sdk.R;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

public final class ItemStepBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final AppCompatImageView appCompatImageView;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final AppCompatImageView ivIndicator;

  @NonNull
  public final MaterialTextView tvEnglishStepTitle;

  @NonNull
  public final TextView tvStepTitle;

  private ItemStepBinding(@NonNull MaterialCardView rootView,
      @NonNull AppCompatImageView appCompatImageView, @NonNull AppCompatImageView ivIcon,
      @NonNull AppCompatImageView ivIndicator, @NonNull MaterialTextView tvEnglishStepTitle,
      @NonNull TextView tvStepTitle) {
    this.rootView = rootView;
    this.appCompatImageView = appCompatImageView;
    this.ivIcon = ivIcon;
    this.ivIndicator = ivIndicator;
    this.tvEnglishStepTitle = tvEnglishStepTitle;
    this.tvStepTitle = tvStepTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStepBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the root gets no layout params from a container and
    // the caller must add getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the parent supply layout params while the root stays the
    // inflated card, not the parent; attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_step, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStepBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required child view that is missing; id then names it.
    int id;
    missingId: {
      // The lookups run in field order, so when both appCompatImageView and ivIcon are missing,
      // the message names appCompatImageView.
      id = R.id.appCompatImageView;
      AppCompatImageView appCompatImageView = ViewBindings.findChildViewById(rootView, id);
      if (appCompatImageView == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ivIndicator;
      AppCompatImageView ivIndicator = ViewBindings.findChildViewById(rootView, id);
      if (ivIndicator == null) {
        break missingId;
      }

      id = R.id.tvEnglishStepTitle;
      MaterialTextView tvEnglishStepTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEnglishStepTitle == null) {
        break missingId;
      }

      id = R.id.tvStepTitle;
      TextView tvStepTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStepTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a MaterialCardView; any other root type throws
      // ClassCastException here.
      return new ItemStepBinding((MaterialCardView) rootView, appCompatImageView, ivIcon,
          ivIndicator, tvEnglishStepTitle, tvStepTitle);
    }
    // getResourceName turns the int id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
