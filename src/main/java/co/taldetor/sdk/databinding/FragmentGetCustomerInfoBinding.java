/*
 * Binds the views of the customer details form into one object. Its fields hold an issue-location
 * autocomplete field with its drop-down image, email, Latin first and last name, phone and
 * phone-prefix inputs, each with its layout, plus a marital-status radio group with married and
 * single buttons, grade and job spinners and a next button. The inflate overloads inflate the
 * layout and hand its root to bind, and bind also accepts an existing tree. bind resolves all
 * nineteen views by id in field order, then either returns a binding with every field filled or
 * throws, naming the first missing id.
 */
package co.taldetor.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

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

public final class FragmentGetCustomerInfoBinding implements ViewBinding {
  /**
   * Root of the bound tree and the value of getRoot. Because bind casts the view it receives, the
   * layout's root must be a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialAutoCompleteTextView actvIssueLocationTable;

  @NonNull
  public final MaterialButton btnNext;

  @NonNull
  public final TextInputEditText edtEmail;

  @NonNull
  public final TextInputEditText edtLatinFirstName;

  @NonNull
  public final TextInputEditText edtLatinLastName;

  @NonNull
  public final TextInputEditText edtPhoneNumber;

  @NonNull
  public final TextInputEditText edtPrePhoneNumber;

  @NonNull
  public final ImageView imgDropIssueLocationTable;

  /**
   * The group and its two buttons are found independently by id. bind does not check that the
   * buttons sit inside the group, so each of the three is required on its own.
   */
  @NonNull
  public final RadioGroup radioGroupMarital;

  @NonNull
  public final RadioButton radioMarried;

  @NonNull
  public final RadioButton radioSingle;

  @NonNull
  public final AppCompatSpinner spnGrade;

  @NonNull
  public final AppCompatSpinner spnJob;

  @NonNull
  public final TextInputLayout tilEmail;

  @NonNull
  public final TextInputLayout tilIssueLocationTable;

  @NonNull
  public final TextInputLayout tilLatinFirstName;

  @NonNull
  public final TextInputLayout tilLatinLastName;

  @NonNull
  public final TextInputLayout tilPhoneNumber;

  @NonNull
  public final TextInputLayout tilPrePhoneNumber;

  /**
   * Only bind calls this, and only once every lookup has returned a view, so none of the twenty
   * fields is ever null.
   */
  private FragmentGetCustomerInfoBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialAutoCompleteTextView actvIssueLocationTable,
      @NonNull MaterialButton btnNext, @NonNull TextInputEditText edtEmail,
      @NonNull TextInputEditText edtLatinFirstName, @NonNull TextInputEditText edtLatinLastName,
      @NonNull TextInputEditText edtPhoneNumber, @NonNull TextInputEditText edtPrePhoneNumber,
      @NonNull ImageView imgDropIssueLocationTable, @NonNull RadioGroup radioGroupMarital,
      @NonNull RadioButton radioMarried, @NonNull RadioButton radioSingle,
      @NonNull AppCompatSpinner spnGrade, @NonNull AppCompatSpinner spnJob,
      @NonNull TextInputLayout tilEmail, @NonNull TextInputLayout tilIssueLocationTable,
      @NonNull TextInputLayout tilLatinFirstName, @NonNull TextInputLayout tilLatinLastName,
      @NonNull TextInputLayout tilPhoneNumber, @NonNull TextInputLayout tilPrePhoneNumber) {
    this.rootView = rootView;
    this.actvIssueLocationTable = actvIssueLocationTable;
    this.btnNext = btnNext;
    this.edtEmail = edtEmail;
    this.edtLatinFirstName = edtLatinFirstName;
    this.edtLatinLastName = edtLatinLastName;
    this.edtPhoneNumber = edtPhoneNumber;
    this.edtPrePhoneNumber = edtPrePhoneNumber;
    this.imgDropIssueLocationTable = imgDropIssueLocationTable;
    this.radioGroupMarital = radioGroupMarital;
    this.radioMarried = radioMarried;
    this.radioSingle = radioSingle;
    this.spnGrade = spnGrade;
    this.spnJob = spnJob;
    this.tilEmail = tilEmail;
    this.tilIssueLocationTable = tilIssueLocationTable;
    this.tilLatinFirstName = tilLatinFirstName;
    this.tilLatinLastName = tilLatinLastName;
    this.tilPhoneNumber = tilPhoneNumber;
    this.tilPrePhoneNumber = tilPrePhoneNumber;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGetCustomerInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, this call gives the root no layout params from a container, so its layout_
    // attributes from the XML are not applied here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGetCustomerInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, because inflate with true would return the parent instead
    // of the layout root that bind needs. The parent is still passed so the root's layout params
    // are built for that container.
    View root = inflater.inflate(R.layout.fragment_get_customer_info, parent, false);
    // Callers that pass attachToParent as true must also pass a non-null parent, because addView
    // is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree that holds these ids, whether inflated here or elsewhere. Each lookup
   * uses ViewBindings.findChildViewById, which searches the descendants of rootView.
   */
  @NonNull
  public static FragmentGetCustomerInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The order of the lookups decides which id gets reported when several are absent. With both
      // edtEmail and spnJob missing, the block stops at edtEmail and spnJob is never looked up.
      id = R.id.actvIssueLocationTable;
      MaterialAutoCompleteTextView actvIssueLocationTable = ViewBindings.findChildViewById(rootView, id);
      if (actvIssueLocationTable == null) {
        break missingId;
      }

      id = R.id.btnNext;
      MaterialButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.edtEmail;
      TextInputEditText edtEmail = ViewBindings.findChildViewById(rootView, id);
      if (edtEmail == null) {
        break missingId;
      }

      id = R.id.edtLatinFirstName;
      TextInputEditText edtLatinFirstName = ViewBindings.findChildViewById(rootView, id);
      if (edtLatinFirstName == null) {
        break missingId;
      }

      id = R.id.edtLatinLastName;
      TextInputEditText edtLatinLastName = ViewBindings.findChildViewById(rootView, id);
      if (edtLatinLastName == null) {
        break missingId;
      }

      id = R.id.edtPhoneNumber;
      TextInputEditText edtPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (edtPhoneNumber == null) {
        break missingId;
      }

      id = R.id.edtPrePhoneNumber;
      TextInputEditText edtPrePhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (edtPrePhoneNumber == null) {
        break missingId;
      }

      id = R.id.imgDropIssueLocationTable;
      ImageView imgDropIssueLocationTable = ViewBindings.findChildViewById(rootView, id);
      if (imgDropIssueLocationTable == null) {
        break missingId;
      }

      // A missing group is reported before either button is checked, since the group comes first
      // in the order.
      id = R.id.radioGroupMarital;
      RadioGroup radioGroupMarital = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupMarital == null) {
        break missingId;
      }

      id = R.id.radioMarried;
      RadioButton radioMarried = ViewBindings.findChildViewById(rootView, id);
      if (radioMarried == null) {
        break missingId;
      }

      id = R.id.radioSingle;
      RadioButton radioSingle = ViewBindings.findChildViewById(rootView, id);
      if (radioSingle == null) {
        break missingId;
      }

      id = R.id.spnGrade;
      AppCompatSpinner spnGrade = ViewBindings.findChildViewById(rootView, id);
      if (spnGrade == null) {
        break missingId;
      }

      id = R.id.spnJob;
      AppCompatSpinner spnJob = ViewBindings.findChildViewById(rootView, id);
      if (spnJob == null) {
        break missingId;
      }

      id = R.id.tilEmail;
      TextInputLayout tilEmail = ViewBindings.findChildViewById(rootView, id);
      if (tilEmail == null) {
        break missingId;
      }

      id = R.id.tilIssueLocationTable;
      TextInputLayout tilIssueLocationTable = ViewBindings.findChildViewById(rootView, id);
      if (tilIssueLocationTable == null) {
        break missingId;
      }

      id = R.id.tilLatinFirstName;
      TextInputLayout tilLatinFirstName = ViewBindings.findChildViewById(rootView, id);
      if (tilLatinFirstName == null) {
        break missingId;
      }

      id = R.id.tilLatinLastName;
      TextInputLayout tilLatinLastName = ViewBindings.findChildViewById(rootView, id);
      if (tilLatinLastName == null) {
        break missingId;
      }

      id = R.id.tilPhoneNumber;
      TextInputLayout tilPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (tilPhoneNumber == null) {
        break missingId;
      }

      id = R.id.tilPrePhoneNumber;
      TextInputLayout tilPrePhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (tilPrePhoneNumber == null) {
        break missingId;
      }

      // All nineteen views were found. The cast throws ClassCastException if rootView is not a
      // FrameLayout, even though every child lookup succeeded.
      return new FragmentGetCustomerInfoBinding((FrameLayout) rootView, actvIssueLocationTable,
          btnNext, edtEmail, edtLatinFirstName, edtLatinLastName, edtPhoneNumber,
          edtPrePhoneNumber, imgDropIssueLocationTable, radioGroupMarital, radioMarried,
          radioSingle, spnGrade, spnJob, tilEmail, tilIssueLocationTable, tilLatinFirstName,
          tilLatinLastName, tilPhoneNumber, tilPrePhoneNumber);
    }
    // Only a break reaches this line, so id is the first absent view. For instance, a layout
    // lacking tilPrePhoneNumber gives a message ending in a name of the form
    // package:id/tilPrePhoneNumber.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
