/*
 * Gives typed access to the activity_sign layout, with a RelativeLayout root, back and close
 * images and the digital-sign fragment container. The inflate methods create the view tree and
 * delegate to bind. bind checks each required child in turn and throws on the first one it cannot
 * find, so a returned binding is always complete.
 */
package co.taldetor.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.taldetor.sdk.R;

public final class ActivitySignBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final FragmentContainerView navDigitalSignFragment;

  private ActivitySignBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgBack,
      @NonNull ImageView imgClose,
      @NonNull FragmentContainerView navDigitalSignFragment) {
    this.rootView = rootView;
    this.imgBack = imgBack;
    this.imgClose = imgClose;
    this.navDigitalSignFragment = navDigitalSignFragment;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySignBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes the call return the inflated root itself; the parent, if
    // any, is used only to resolve layout params.
    View root = inflater.inflate(R.layout.activity_sign, parent, false);
    // attachToParent set to true is valid only with a non-null parent, which then gets the root
    // added as a child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySignBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      // The id is assigned before each search so the error path can name the view that failed.
      id = R.id.imgBack;
      ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.imgClose;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.nav_digital_sign_fragment;
      FragmentContainerView navDigitalSignFragment = ViewBindings.findChildViewById(rootView, id);
      if (navDigitalSignFragment == null) {
        break missingId;
      }

      // The cast requires the bound view to be a RelativeLayout and throws ClassCastException
      // otherwise.
      return new ActivitySignBinding((RelativeLayout) rootView, imgBack, imgClose,
          navDigitalSignFragment);
    }
    // The break leaves id at the failed lookup, so the message names one view, the earliest
    // missing in the order above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
