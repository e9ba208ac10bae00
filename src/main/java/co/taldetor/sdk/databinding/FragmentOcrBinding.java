/*
 * Holds typed references to the seventeen required views of the fragment_ocr layout, so screen
 * code can reach the form fields without repeated lookups. inflate turns the layout into views and
 * hands the root to bind. bind looks up each id in a fixed order, then either wraps the views in a
 * new instance or throws naming the first id it could not find. An instance only stores
 * references; no method here changes the bound views.
 */
package co.taldetor.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.taldetor.sdk.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Instances come only from bind, since the constructor is private, so every public field refers to
 * a view that bind found under the root.
 */
public final class FragmentOcrBinding implements ViewBinding {
  /**
   * The FrameLayout that bind received; it is kept private and is reachable only through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnNext;

  @NonNull
  public final TextInputEditText edtBookIdSerial2Digits;

  @NonNull
  public final TextInputEditText edtBookIdSerial6Digits;

  /**
   * edtDay, edtMonth and edtYear are typed as plain EditText, unlike the national code and serial
   * fields, which are TextInputEditText paired by name with til fields.
   */
  @NonNull
  public final EditText edtDay;

  @NonNull
  public final EditText edtMonth;

  @NonNull
  public final TextInputEditText edtNationalCardSerial;

  @NonNull
  public final TextInputEditText edtNationalCode;

  @NonNull
  public final EditText edtYear;

  @NonNull
  public final CircularProgressIndicator indicatorBirthDate;

  @NonNull
  public final CircularProgressIndicator indicatorNationalCardSerial;

  @NonNull
  public final CircularProgressIndicator indicatorNationalCode;

  @NonNull
  public final LinearLayout layBirtDate;

  @NonNull
  public final LinearLayout layBookIdSerial;

  @NonNull
  public final TextInputLayout tilBookIdSerial2Digits;

  @NonNull
  public final TextInputLayout tilBookIdSerial6Digits;

  @NonNull
  public final TextInputLayout tilMationalCardSerial;

  @NonNull
  public final TextInputLayout tilNationalCode;

  /**
   * Stores each view exactly as bind passes it; every argument has already been checked for null
   * there, so no further validation happens here.
   */
  private FragmentOcrBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton btnNext,
      @NonNull TextInputEditText edtBookIdSerial2Digits,
      @NonNull TextInputEditText edtBookIdSerial6Digits, @NonNull EditText edtDay,
      @NonNull EditText edtMonth, @NonNull TextInputEditText edtNationalCardSerial,
      @NonNull TextInputEditText edtNationalCode, @NonNull EditText edtYear,
      @NonNull CircularProgressIndicator indicatorBirthDate,
      @NonNull CircularProgressIndicator indicatorNationalCardSerial,
      @NonNull CircularProgressIndicator indicatorNationalCode, @NonNull LinearLayout layBirtDate,
      @NonNull LinearLayout layBookIdSerial, @NonNull TextInputLayout tilBookIdSerial2Digits,
      @NonNull TextInputLayout tilBookIdSerial6Digits,
      @NonNull TextInputLayout tilMationalCardSerial, @NonNull TextInputLayout tilNationalCode) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.edtBookIdSerial2Digits = edtBookIdSerial2Digits;
    this.edtBookIdSerial6Digits = edtBookIdSerial6Digits;
    this.edtDay = edtDay;
    this.edtMonth = edtMonth;
    this.edtNationalCardSerial = edtNationalCardSerial;
    this.edtNationalCode = edtNationalCode;
    this.edtYear = edtYear;
    this.indicatorBirthDate = indicatorBirthDate;
    this.indicatorNationalCardSerial = indicatorNationalCardSerial;
    this.indicatorNationalCode = indicatorNationalCode;
    this.layBirtDate = layBirtDate;
    this.layBookIdSerial = layBookIdSerial;
    this.tilBookIdSerial2Digits = tilBookIdSerial2Digits;
    this.tilBookIdSerial6Digits = tilBookIdSerial6Digits;
    this.tilMationalCardSerial = tilMationalCardSerial;
    this.tilNationalCode = tilNationalCode;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same object bind received, already cast to FrameLayout.
    return rootView;
  }

  @NonNull
  public static FragmentOcrBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's own layout parameters from the XML are not applied until
    // the caller attaches it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOcrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when a parent is given. The parent still supplies
    // layout parameters, and LayoutInflater then returns the layout's own root rather than the
    // parent, which is what bind needs.
    View root = inflater.inflate(R.layout.fragment_ocr, parent, false);
    // When attachToParent is true, the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOcrBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Each lookup sets id before searching. A break out of this labeled block therefore leaves id
    // holding the resource that was not found. Reaching the return is the only path that avoids
    // the exception.
    missingId: {
      id = R.id.btnNext;
      // findChildViewById searches the views under rootView and yields null, not an exception,
      // when none has this id.
      MaterialButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.edtBookIdSerial2Digits;
      TextInputEditText edtBookIdSerial2Digits = ViewBindings.findChildViewById(rootView, id);
      if (edtBookIdSerial2Digits == null) {
        break missingId;
      }

      id = R.id.edtBookIdSerial6Digits;
      TextInputEditText edtBookIdSerial6Digits = ViewBindings.findChildViewById(rootView, id);
      if (edtBookIdSerial6Digits == null) {
        break missingId;
      }

      // The order of these checks decides which id is reported. If both edtDay and tilNationalCode
      // are absent, id holds R.id.edtDay at the break, so the message names edtDay and
      // tilNationalCode is never searched.
      id = R.id.edtDay;
      EditText edtDay = ViewBindings.findChildViewById(rootView, id);
      if (edtDay == null) {
        break missingId;
      }

      id = R.id.edtMonth;
      EditText edtMonth = ViewBindings.findChildViewById(rootView, id);
      if (edtMonth == null) {
        break missingId;
      }

      id = R.id.edtNationalCardSerial;
      TextInputEditText edtNationalCardSerial = ViewBindings.findChildViewById(rootView, id);
      if (edtNationalCardSerial == null) {
        break missingId;
      }

      id = R.id.edtNationalCode;
      TextInputEditText edtNationalCode = ViewBindings.findChildViewById(rootView, id);
      if (edtNationalCode == null) {
        break missingId;
      }

      id = R.id.edtYear;
      EditText edtYear = ViewBindings.findChildViewById(rootView, id);
      if (edtYear == null) {
        break missingId;
      }

      id = R.id.indicatorBirthDate;
      CircularProgressIndicator indicatorBirthDate = ViewBindings.findChildViewById(rootView, id);
      if (indicatorBirthDate == null) {
        break missingId;
      }

      id = R.id.indicatorNationalCardSerial;
      CircularProgressIndicator indicatorNationalCardSerial = ViewBindings.findChildViewById(rootView, id);
      if (indicatorNationalCardSerial == null) {
        break missingId;
      }

      id = R.id.indicatorNationalCode;
      CircularProgressIndicator indicatorNationalCode = ViewBindings.findChildViewById(rootView, id);
      if (indicatorNationalCode == null) {
        break missingId;
      }

      id = R.id.layBirtDate;
      LinearLayout layBirtDate = ViewBindings.findChildViewById(rootView, id);
      if (layBirtDate == null) {
        break missingId;
      }

      id = R.id.layBookIdSerial;
      LinearLayout layBookIdSerial = ViewBindings.findChildViewById(rootView, id);
      if (layBookIdSerial == null) {
        break missingId;
      }

      id = R.id.tilBookIdSerial2Digits;
      TextInputLayout tilBookIdSerial2Digits = ViewBindings.findChildViewById(rootView, id);
      if (tilBookIdSerial2Digits == null) {
        break missingId;
      }

      id = R.id.tilBookIdSerial6Digits;
      TextInputLayout tilBookIdSerial6Digits = ViewBindings.findChildViewById(rootView, id);
      if (tilBookIdSerial6Digits == null) {
        break missingId;
      }

      id = R.id.tilMationalCardSerial;
      TextInputLayout tilMationalCardSerial = ViewBindings.findChildViewById(rootView, id);
      if (tilMationalCardSerial == null) {
        break missingId;
      }

      id = R.id.tilNationalCode;
      TextInputLayout tilNationalCode = ViewBindings.findChildViewById(rootView, id);
      if (tilNationalCode == null) {
        break missingId;
      }

      // The cast needs the layout root to be a FrameLayout. A root of another type passes every
      // lookup and then throws ClassCastException here.
      return new FragmentOcrBinding((FrameLayout) rootView, btnNext, edtBookIdSerial2Digits,
          edtBookIdSerial6Digits, edtDay, edtMonth, edtNationalCardSerial, edtNationalCode, edtYear,
          indicatorBirthDate, indicatorNationalCardSerial, indicatorNationalCode, layBirtDate,
          layBookIdSerial, tilBookIdSerial2Digits, tilBookIdSerial6Digits,
          tilMationalCardSerial, tilNationalCode);
    }
    // getResourceName gives the full package:type/entry form, so the message names the exact id
    // that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    // No partly built binding is ever returned; the failure surfaces as this exception instead.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
