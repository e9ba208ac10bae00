/*
 * Binds the fragment_sign layout's button, card and SignatureInputView to typed fields. inflate
 * builds the views, and bind looks up btnExport, cardSign and signInputView in that order. bind
 * then builds an instance, or throws for the first view that is absent.
 */
package co.taldetor.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.taldetor.sdk.R;
import co.dalvevel.sdk.shenas.widget.SignatureInputView;

import com.google.android.material.button.MaterialButton;

/**
 * Each public field is non-null, since the private constructor is called only after all three
 * lookups succeed.
 */
public final class FragmentSignBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnExport;

  @NonNull
  public final CardView cardSign;

  @NonNull
  public final SignatureInputView signInputView;

  private FragmentSignBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton btnExport,
      @NonNull CardView cardSign, @NonNull SignatureInputView signInputView) {
    this.rootView = rootView;
    this.btnExport = btnExport;
    this.cardSign = cardSign;
    this.signInputView = signInputView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the layout root comes back. A true attachToParent then adds it, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_sign, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // If btnExport is found but cardSign is not, id holds R.id.cardSign at the break.
    // signInputView is never looked up, and the message names cardSign.
    missingId: {
      id = R.id.btnExport;
      MaterialButton btnExport = ViewBindings.findChildViewById(rootView, id);
      if (btnExport == null) {
        break missingId;
      }

      id = R.id.cardSign;
      CardView cardSign = ViewBindings.findChildViewById(rootView, id);
      if (cardSign == null) {
        break missingId;
      }

      id = R.id.signInputView;
      SignatureInputView signInputView = ViewBindings.findChildViewById(rootView, id);
      if (signInputView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout.
      return new FragmentSignBinding((FrameLayout) rootView, btnExport, cardSign, signInputView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
