/*
 * Binds the views of the customer address form into one object. Its public final fields hold a
 * city autocomplete field, a state spinner, address and postal code inputs with their layouts, a
 * drop-down image and a next button. Both inflate overloads inflate the layout and pass its root
 * to bind, and bind can also be called on a tree the caller already has. bind finds each view by
 * id in a fixed order and either returns a binding with every field set or throws, naming the
 * first id it could not find.
 */
package co.taldetor.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.taldetor.sdk.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentGetCustomerAddressInfoBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot. bind casts the view it is given to FrameLayout,
   * so the layout's root must be one.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialAutoCompleteTextView actvHomeCity;

  @NonNull
  public final MaterialButton btnNext;

  @NonNull
  public final TextInputEditText edtHomeAddress;

  @NonNull
  public final TextInputEditText edtHomePostalCode;

  @NonNull
  public final ImageView imgDropHomeCit;

  @NonNull
  public final AppCompatSpinner spnState;

  @NonNull
  public final TextInputLayout tilHomeAddress;

  @NonNull
  public final TextInputLayout tilHomeCity;

  @NonNull
  public final TextInputLayout tilHomePostalCode;

  /**
   * Private, so bind is the only way to build an instance, which is why every field can be marked
   * non-null.
   */
  private FragmentGetCustomerAddressInfoBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialAutoCompleteTextView actvHomeCity, @NonNull MaterialButton btnNext,
      @NonNull TextInputEditText edtHomeAddress, @NonNull TextInputEditText edtHomePostalCode,
      @NonNull ImageView imgDropHomeCit, @NonNull AppCompatSpinner spnState,
      @NonNull TextInputLayout tilHomeAddress, @NonNull TextInputLayout tilHomeCity,
      @NonNull TextInputLayout tilHomePostalCode) {
    this.rootView = rootView;
    this.actvHomeCity = actvHomeCity;
    this.btnNext = btnNext;
    this.edtHomeAddress = edtHomeAddress;
    this.edtHomePostalCode = edtHomePostalCode;
    this.imgDropHomeCit = imgDropHomeCit;
    this.spnState = spnState;
    this.tilHomeAddress = tilHomeAddress;
    this.tilHomeCity = tilHomeCity;
    this.tilHomePostalCode = tilHomePostalCode;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGetCustomerAddressInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGetCustomerAddressInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching even when attachToParent is true, because inflate with true
    // returns the parent rather than the layout root, and bind needs the root. The parent is still
    // passed so the root gets layout params suited to it.
    View root = inflater.inflate(R.layout.fragment_get_customer_address_info, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGetCustomerAddressInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.actvHomeCity;
      MaterialAutoCompleteTextView actvHomeCity = ViewBindings.findChildViewById(rootView, id);
      if (actvHomeCity == null) {
        break missingId;
      }

      id = R.id.btnNext;
      MaterialButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.edtHomeAddress;
      TextInputEditText edtHomeAddress = ViewBindings.findChildViewById(rootView, id);
      if (edtHomeAddress == null) {
        break missingId;
      }

      id = R.id.edtHomePostalCode;
      TextInputEditText edtHomePostalCode = ViewBindings.findChildViewById(rootView, id);
      if (edtHomePostalCode == null) {
        break missingId;
      }

      id = R.id.imgDropHomeCit;
      ImageView imgDropHomeCit = ViewBindings.findChildViewById(rootView, id);
      if (imgDropHomeCit == null) {
        break missingId;
      }

      id = R.id.spnState;
      AppCompatSpinner spnState = ViewBindings.findChildViewById(rootView, id);
      if (spnState == null) {
        break missingId;
      }

      id = R.id.tilHomeAddress;
      TextInputLayout tilHomeAddress = ViewBindings.findChildViewById(rootView, id);
      if (tilHomeAddress == null) {
        break missingId;
      }

      id = R.id.tilHomeCity;
      TextInputLayout tilHomeCity = ViewBindings.findChildViewById(rootView, id);
      if (tilHomeCity == null) {
        break missingId;
      }

      id = R.id.tilHomePostalCode;
      TextInputLayout tilHomePostalCode = ViewBindings.findChildViewById(rootView, id);
      if (tilHomePostalCode == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed. The cast throws ClassCastException if
      // rootView is not a FrameLayout.
      return new FragmentGetCustomerAddressInfoBinding((FrameLayout) rootView, actvHomeCity,
          btnNext, edtHomeAddress, edtHomePostalCode, imgDropHomeCit, spnState, tilHomeAddress,
          tilHomeCity, tilHomePostalCode);
    }
    // Reached only through a break, with id still holding the view that was not found. For
    // example, if btnNext is absent, id is R.id.btnNext and getResourceName returns a name of the
    // form package:id/btnNext. Views later in the order are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
