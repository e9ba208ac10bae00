/*
 * Binds the four required views of the fragment_result_digital_sign layout. inflate builds the
 * layout and passes its root to bind, which looks up btnNext, imgResult, txtResult and txtVerified
 * in that order. bind then either wraps the views or throws naming the first one absent.
 */
package co.taldetor.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.taldetor.sdk.R;

import com.google.android.material.button.MaterialButton;

/**
 * Every public field is non-null, because the private constructor is reached only after bind has
 * found all four views.
 */
public final class FragmentResultDigitalSignBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnNext;

  @NonNull
  public final ImageView imgResult;

  @NonNull
  public final TextView txtResult;

  @NonNull
  public final TextView txtVerified;

  private FragmentResultDigitalSignBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton btnNext, @NonNull ImageView imgResult, @NonNull TextView txtResult,
      @NonNull TextView txtVerified) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.imgResult = imgResult;
    this.txtResult = txtResult;
    this.txtVerified = txtVerified;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentResultDigitalSignBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentResultDigitalSignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that LayoutInflater returns the layout root itself. The
    // optional attach is done separately below and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_result_digital_sign, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentResultDigitalSignBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // id is set before each lookup. If txtResult is missing, the break leaves id equal to
    // R.id.txtResult, and txtVerified is never searched for.
    missingId: {
      id = R.id.btnNext;
      MaterialButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.imgResult;
      ImageView imgResult = ViewBindings.findChildViewById(rootView, id);
      if (imgResult == null) {
        break missingId;
      }

      id = R.id.txtResult;
      TextView txtResult = ViewBindings.findChildViewById(rootView, id);
      if (txtResult == null) {
        break missingId;
      }

      id = R.id.txtVerified;
      TextView txtVerified = ViewBindings.findChildViewById(rootView, id);
      if (txtVerified == null) {
        break missingId;
      }

      // The cast needs the layout root to be a FrameLayout; any other root type throws
      // ClassCastException here.
      return new FragmentResultDigitalSignBinding((FrameLayout) rootView, btnNext, imgResult,
          txtResult, txtVerified);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
