/*
 * Binds the views of the start screen into one object. Its fields hold start and resume buttons, a
 * with-card check box, a text view, and inputs with their layouts for an external reference, a
 * key, a phone number and a URL. Either inflate overload inflates the layout and passes its root
 * to bind, which also accepts an existing tree. bind looks up the twelve views by id in field
 * order and returns a binding only when all are present. Otherwise it throws, naming the first
 * missing id.
 */
package co.taldetor.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.taldetor.sdk.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Root view returned by getRoot. bind casts its argument to FrameLayout, so the layout's root
   * has to be one.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnResume;

  @NonNull
  public final MaterialButton btnStart;

  @NonNull
  public final CheckBox cbWithCard;

  @NonNull
  public final TextInputEditText etExternalReference;

  @NonNull
  public final TextInputEditText etKey;

  /**
   * Unlike the other fields, this one is looked up by the id et_phone_number rather than an id
   * spelled like the field, so that is the id the layout must carry.
   */
  @NonNull
  public final TextInputEditText etPhoneNumber;

  @NonNull
  public final TextInputEditText etUrl;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextInputLayout tilExternalReference;

  @NonNull
  public final TextInputLayout tilKey;

  @NonNull
  public final TextInputLayout tilPhoneNumber;

  @NonNull
  public final TextInputLayout tilUrl;

  /**
   * Private, and called only from bind after every lookup has succeeded, so all thirteen fields
   * are non-null.
   */
  private FragmentHomeBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton btnResume,
      @NonNull MaterialButton btnStart, @NonNull CheckBox cbWithCard,
      @NonNull TextInputEditText etExternalReference, @NonNull TextInputEditText etKey,
      @NonNull TextInputEditText etPhoneNumber, @NonNull TextInputEditText etUrl,
      @NonNull TextView textView, @NonNull TextInputLayout tilExternalReference,
      @NonNull TextInputLayout tilKey, @NonNull TextInputLayout tilPhoneNumber,
      @NonNull TextInputLayout tilUrl) {
    this.rootView = rootView;
    this.btnResume = btnResume;
    this.btnStart = btnStart;
    this.cbWithCard = cbWithCard;
    this.etExternalReference = etExternalReference;
    this.etKey = etKey;
    this.etPhoneNumber = etPhoneNumber;
    this.etUrl = etUrl;
    this.textView = textView;
    this.tilExternalReference = tilExternalReference;
    this.tilKey = tilKey;
    this.tilPhoneNumber = tilPhoneNumber;
    this.tilUrl = tilUrl;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching. The returned root has no container yet, and the
    // caller adds it where needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the inflater returns the layout root rather than the parent.
    // Attaching, when asked for, happens on the next line instead.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // Requires a non-null parent whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in field order. If etKey and etUrl are both absent, only etKey is reported,
    // because the block stops there.
    missingId: {
      id = R.id.btnResume;
      MaterialButton btnResume = ViewBindings.findChildViewById(rootView, id);
      if (btnResume == null) {
        break missingId;
      }

      id = R.id.btnStart;
      MaterialButton btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.cbWithCard;
      CheckBox cbWithCard = ViewBindings.findChildViewById(rootView, id);
      if (cbWithCard == null) {
        break missingId;
      }

      id = R.id.etExternalReference;
      TextInputEditText etExternalReference = ViewBindings.findChildViewById(rootView, id);
      if (etExternalReference == null) {
        break missingId;
      }

      id = R.id.etKey;
      TextInputEditText etKey = ViewBindings.findChildViewById(rootView, id);
      if (etKey == null) {
        break missingId;
      }

      // The id here differs in spelling from the field name. Renaming it in the layout without
      // changing this line makes bind throw with this id's name.
      id = R.id.et_phone_number;
      TextInputEditText etPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (etPhoneNumber == null) {
        break missingId;
      }

      id = R.id.etUrl;
      TextInputEditText etUrl = ViewBindings.findChildViewById(rootView, id);
      if (etUrl == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.tilExternalReference;
      TextInputLayout tilExternalReference = ViewBindings.findChildViewById(rootView, id);
      if (tilExternalReference == null) {
        break missingId;
      }

      id = R.id.tilKey;
      TextInputLayout tilKey = ViewBindings.findChildViewById(rootView, id);
      if (tilKey == null) {
        break missingId;
      }

      id = R.id.tilPhoneNumber;
      TextInputLayout tilPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (tilPhoneNumber == null) {
        break missingId;
      }

      id = R.id.tilUrl;
      TextInputLayout tilUrl = ViewBindings.findChildViewById(rootView, id);
      if (tilUrl == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned a view. The cast throws ClassCastException
      // if rootView is not a FrameLayout.
      return new FragmentHomeBinding((FrameLayout) rootView, btnResume, btnStart, cbWithCard,
          etExternalReference, etKey, etPhoneNumber, etUrl, textView, tilExternalReference, tilKey,
          tilPhoneNumber, tilUrl);
    }
    // Only a break reaches this point, so id names the first view not found. A missing btnStart
    // yields a message ending in a name of the form package:id/btnStart.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
