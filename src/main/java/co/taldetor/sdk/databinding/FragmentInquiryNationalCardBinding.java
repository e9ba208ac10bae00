/*
 * Wraps the view tree of the national-card inquiry layout so callers reach its button, three text
 * inputs with their wrapping layouts, a card and a title through typed final fields instead of
 * repeated id lookups. Both inflate overloads lead into bind, which resolves every child by id,
 * stops at the first one that is absent and otherwise builds the instance through the private
 * constructor. Fields are set once, so a binding reflects the tree it was built from, and each
 * inflate or bind call gives a new, independent object.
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
 * A view synchronously bound to {@code fragment_inquiry_national_card.xml}.
 * Call {@code inflate} to create a view directly, or {@code bind} to bind it to an already-inflated view.
 */
public final class FragmentInquiryNationalCardBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; bind casts the passed view to this type, so the
   * layout's top element must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnInquiryNational;

  @NonNull
  public final TextInputEditText etBirthDate;

  @NonNull
  public final TextInputEditText etNationalCode;

  @NonNull
  public final TextInputEditText etSerial;

  @NonNull
  public final MaterialCardView materialCardView3;

  @NonNull
  public final TextInputLayout tilBirthDate;

  @NonNull
  public final TextInputLayout tilNationalCode;

  @NonNull
  public final TextInputLayout tilSerial;

  @NonNull
  public final TextView tvStepTitle;

  /**
   * Private so an instance only comes from bind, after every view has been found non-null; it just
   * stores the references.
   */
  private FragmentInquiryNationalCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnInquiryNational, @NonNull TextInputEditText etBirthDate,
      @NonNull TextInputEditText etNationalCode, @NonNull TextInputEditText etSerial,
      @NonNull MaterialCardView materialCardView3, @NonNull TextInputLayout tilBirthDate,
      @NonNull TextInputLayout tilNationalCode, @NonNull TextInputLayout tilSerial,
      @NonNull TextView tvStepTitle) {
    this.rootView = rootView;
    this.btnInquiryNational = btnInquiryNational;
    this.etBirthDate = etBirthDate;
    this.etNationalCode = etNationalCode;
    this.etSerial = etSerial;
    this.materialCardView3 = materialCardView3;
    this.tilBirthDate = tilBirthDate;
    this.tilNationalCode = tilNationalCode;
    this.tilSerial = tilSerial;
    this.tvStepTitle = tvStepTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInquiryNationalCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInquiryNationalCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params suited to
    // parent without adding the view; attaching is done separately below, and needs parent to be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_inquiry_national_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInquiryNationalCardBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block is a single exit for lookup failures: each break leaves id holding the id
    // just looked up, which the code after the block turns into the error message.
    missingId: {
      id = R.id.btnInquiryNational;
      // findChildViewById searches beneath rootView rather than matching rootView itself; a null
      // result means the layout lacks a view with that id.
      MaterialButton btnInquiryNational = ViewBindings.findChildViewById(rootView, id);
      if (btnInquiryNational == null) {
        break missingId;
      }

      id = R.id.etBirthDate;
      TextInputEditText etBirthDate = ViewBindings.findChildViewById(rootView, id);
      if (etBirthDate == null) {
        break missingId;
      }

      id = R.id.etNationalCode;
      TextInputEditText etNationalCode = ViewBindings.findChildViewById(rootView, id);
      if (etNationalCode == null) {
        break missingId;
      }

      id = R.id.etSerial;
      TextInputEditText etSerial = ViewBindings.findChildViewById(rootView, id);
      if (etSerial == null) {
        break missingId;
      }

      id = R.id.materialCardView3;
      MaterialCardView materialCardView3 = ViewBindings.findChildViewById(rootView, id);
      if (materialCardView3 == null) {
        break missingId;
      }

      id = R.id.tilBirthDate;
      TextInputLayout tilBirthDate = ViewBindings.findChildViewById(rootView, id);
      if (tilBirthDate == null) {
        break missingId;
      }

      id = R.id.tilNationalCode;
      TextInputLayout tilNationalCode = ViewBindings.findChildViewById(rootView, id);
      if (tilNationalCode == null) {
        break missingId;
      }

      id = R.id.tilSerial;
      TextInputLayout tilSerial = ViewBindings.findChildViewById(rootView, id);
      if (tilSerial == null) {
        break missingId;
      }

      id = R.id.tvStepTitle;
      TextView tvStepTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStepTitle == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new FragmentInquiryNationalCardBinding((ConstraintLayout) rootView, btnInquiryNational,
          etBirthDate, etNationalCode, etSerial, materialCardView3, tilBirthDate, tilNationalCode,
          tilSerial, tvStepTitle);
    }
    // getResourceName gives the full package:type/entry name, so a missing etSerial, for example,
    // is reported by its id name rather than its raw integer; the lookup order decides which id is
    // named when several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
