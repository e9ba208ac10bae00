/*
 * Wraps the phone-ownership inquiry layout, exposing its inquiry button, national-code input and
 * its wrapping layout, a card and a step title as typed final fields. inflate builds the layout
 * and hands the result to bind, which finds each view by id in a fixed order, throws on the first
 * absent one and otherwise constructs the binding.
 */
package co.taldetor.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.taldetor.sdk.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * A view synchronously bound to {@code fragment_inquiry_phone_ownership.xml}.
 * Call {@code inflate} to create a view directly, or {@code bind} to bind it to an already-inflated view.
 */
public final class FragmentInquiryPhoneOwnershipBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given view to ConstraintLayout, so only a tree with that
   * root type can be bound.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnInquiryMobile;

  @NonNull
  public final TextInputEditText etNationalCode;

  @NonNull
  public final MaterialCardView materialCardView4;

  @NonNull
  public final TextInputLayout tilNationalCode;

  @NonNull
  public final TextView tvStepTitle;

  private FragmentInquiryPhoneOwnershipBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnInquiryMobile, @NonNull TextInputEditText etNationalCode,
      @NonNull MaterialCardView materialCardView4, @NonNull TextInputLayout tilNationalCode,
      @NonNull TextView tvStepTitle) {
    this.rootView = rootView;
    this.btnInquiryMobile = btnInquiryMobile;
    this.etNationalCode = etNationalCode;
    this.materialCardView4 = materialCardView4;
    this.tilNationalCode = tilNationalCode;
    this.tvStepTitle = tvStepTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInquiryPhoneOwnershipBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the view is created detached and without
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInquiryPhoneOwnershipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the inflater returns the layout's own root; the optional add
    // below requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_inquiry_phone_ownership, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInquiryPhoneOwnershipBinding bind(@NonNull View rootView) {
    int id;
    // Any break lands after this block with id still set to the view that was not found.
    missingId: {
      id = R.id.btnInquiryMobile;
      MaterialButton btnInquiryMobile = ViewBindings.findChildViewById(rootView, id);
      if (btnInquiryMobile == null) {
        break missingId;
      }

      id = R.id.etNationalCode;
      TextInputEditText etNationalCode = ViewBindings.findChildViewById(rootView, id);
      if (etNationalCode == null) {
        break missingId;
      }

      id = R.id.materialCardView4;
      MaterialCardView materialCardView4 = ViewBindings.findChildViewById(rootView, id);
      if (materialCardView4 == null) {
        break missingId;
      }

      id = R.id.tilNationalCode;
      TextInputLayout tilNationalCode = ViewBindings.findChildViewById(rootView, id);
      if (tilNationalCode == null) {
        break missingId;
      }

      id = R.id.tvStepTitle;
      TextView tvStepTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStepTitle == null) {
        break missingId;
      }

      // All five lookups returned non-null, matching the NonNull fields.
      return new FragmentInquiryPhoneOwnershipBinding((ConstraintLayout) rootView, btnInquiryMobile,
          etNationalCode, materialCardView4, tilNationalCode, tvStepTitle);
    }
    // For example, if tilNationalCode is absent, id is R.id.tilNationalCode here and the message
    // ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
