/*
 * Holds typed references to the fragment_get_create_deposite_info layout: a FrameLayout root with
 * a next button, a card list, home and new address radio buttons and two text input fields, each
 * an edit text inside its own layout. The inflate overloads build the tree and defer to bind. bind
 * resolves all eight children by id and throws on the first one missing, so a binding exists only
 * when every view was found.
 */
package co.taldetor.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.taldetor.sdk.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentGetCreateDepositeInfoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnNext;

  /**
   * Each input is bound twice, as the edit text and as its enclosing TextInputLayout, and each
   * half needs its own id in the layout.
   */
  @NonNull
  public final TextInputEditText edtSendAddress;

  @NonNull
  public final TextInputEditText edtSendPostalCode;

  @NonNull
  public final ListView listViewCard;

  @NonNull
  public final RadioButton radioHomeAddress;

  @NonNull
  public final RadioButton radioNewAddress;

  @NonNull
  public final TextInputLayout tilSendAddress;

  @NonNull
  public final TextInputLayout tilSendPostalCode;

  private FragmentGetCreateDepositeInfoBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton btnNext, @NonNull TextInputEditText edtSendAddress,
      @NonNull TextInputEditText edtSendPostalCode, @NonNull ListView listViewCard,
      @NonNull RadioButton radioHomeAddress, @NonNull RadioButton radioNewAddress,
      @NonNull TextInputLayout tilSendAddress, @NonNull TextInputLayout tilSendPostalCode) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.edtSendAddress = edtSendAddress;
    this.edtSendPostalCode = edtSendPostalCode;
    this.listViewCard = listViewCard;
    this.radioHomeAddress = radioHomeAddress;
    this.radioNewAddress = radioNewAddress;
    this.tilSendAddress = tilSendAddress;
    this.tilSendPostalCode = tilSendPostalCode;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGetCreateDepositeInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGetCreateDepositeInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root rather than the parent; a non-null
    // parent is used only to resolve layout params.
    View root = inflater.inflate(R.layout.fragment_get_create_deposite_info, parent, false);
    // attachToParent true requires a non-null parent, since the root is then added to it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGetCreateDepositeInfoBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // A failed check breaks out of this block, skipping the constructor call and reaching the
    // error path with id unchanged.
    missingId: {
      // Searches run in field order, so when several views are missing only the first one found
      // missing is named.
      id = R.id.btnNext;
      MaterialButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.edtSendAddress;
      TextInputEditText edtSendAddress = ViewBindings.findChildViewById(rootView, id);
      if (edtSendAddress == null) {
        break missingId;
      }

      id = R.id.edtSendPostalCode;
      TextInputEditText edtSendPostalCode = ViewBindings.findChildViewById(rootView, id);
      if (edtSendPostalCode == null) {
        break missingId;
      }

      id = R.id.listViewCard;
      ListView listViewCard = ViewBindings.findChildViewById(rootView, id);
      if (listViewCard == null) {
        break missingId;
      }

      // The two radio buttons are looked up separately; bind does not check whether they share a
      // group.
      id = R.id.radioHomeAddress;
      RadioButton radioHomeAddress = ViewBindings.findChildViewById(rootView, id);
      if (radioHomeAddress == null) {
        break missingId;
      }

      id = R.id.radioNewAddress;
      RadioButton radioNewAddress = ViewBindings.findChildViewById(rootView, id);
      if (radioNewAddress == null) {
        break missingId;
      }

      id = R.id.tilSendAddress;
      TextInputLayout tilSendAddress = ViewBindings.findChildViewById(rootView, id);
      if (tilSendAddress == null) {
        break missingId;
      }

      // Final lookup; reaching the constructor call means all eight views were found.
      id = R.id.tilSendPostalCode;
      TextInputLayout tilSendPostalCode = ViewBindings.findChildViewById(rootView, id);
      if (tilSendPostalCode == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root; a layout whose root is another type throws
      // ClassCastException.
      return new FragmentGetCreateDepositeInfoBinding((FrameLayout) rootView, btnNext,
          edtSendAddress, edtSendPostalCode, listViewCard, radioHomeAddress, radioNewAddress,
          tilSendAddress, tilSendPostalCode);
    }
    // getResourceName turns the failed id into a resource name, so the exception names the single
    // view that stopped the bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
