/*
 * Binds the layout_loading_screen layout, a RelativeLayout root with a circular progress indicator
 * and a text view, to typed fields. inflate builds the view tree and bind resolves both children
 * by id. bind returns a complete binding or throws NullPointerException carrying the resource name
 * of the first missing child.
 */
package co.taldetor.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.taldetor.sdk.R;

import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class LayoutLoadingScreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CircularProgressIndicator indicatorNationalCode;

  @NonNull
  public final TextView text;

  private LayoutLoadingScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull CircularProgressIndicator indicatorNationalCode, @NonNull TextView text) {
    this.rootView = rootView;
    this.indicatorNationalCode = indicatorNationalCode;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLoadingScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the caller must add getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLoadingScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_loading_screen, parent, false);
    // Attaching after inflating keeps the binding's root as the layout's RelativeLayout rather
    // than the parent; a null parent with attachToParent true throws here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLoadingScreenBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required child view that is missing; id then names it.
    int id;
    missingId: {
      // The indicator is resolved first; if it is absent, the text lookup never runs.
      id = R.id.indicatorNationalCode;
      CircularProgressIndicator indicatorNationalCode = ViewBindings.findChildViewById(rootView, id);
      if (indicatorNationalCode == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The cast needs the root to be a RelativeLayout; any other root throws ClassCastException.
      return new LayoutLoadingScreenBinding((RelativeLayout) rootView, indicatorNationalCode, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
