/*
 * Binds the six required views of the fragment_sign_national_card layout, including a CameraView,
 * to typed fields. inflate creates the views and passes the root to bind. bind checks btnCapture,
 * cameraView, ivPlaceHolder, materialCardView2, tvProcessing and tvStepTitle in that order, and
 * throws for the first one that is absent.
 */
package co.taldetor.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.taldetor.sdk.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.otaliastudios.cameraview.CameraView;

/**
 * Only stores references; nothing here starts or stops the camera or sets any view state.
 */
public final class FragmentSignNationalCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnCapture;

  /**
   * The view under this id must be a CameraView or a subclass; any other class fails the typed
   * assignment in bind with ClassCastException.
   */
  @NonNull
  public final CameraView cameraView;

  @NonNull
  public final AppCompatImageView ivPlaceHolder;

  @NonNull
  public final MaterialCardView materialCardView2;

  @NonNull
  public final TextView tvProcessing;

  @NonNull
  public final TextView tvStepTitle;

  private FragmentSignNationalCardBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton btnCapture, @NonNull CameraView cameraView,
      @NonNull AppCompatImageView ivPlaceHolder, @NonNull MaterialCardView materialCardView2,
      @NonNull TextView tvProcessing, @NonNull TextView tvStepTitle) {
    this.rootView = rootView;
    this.btnCapture = btnCapture;
    this.cameraView = cameraView;
    this.ivPlaceHolder = ivPlaceHolder;
    this.materialCardView2 = materialCardView2;
    this.tvProcessing = tvProcessing;
    this.tvStepTitle = tvStepTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignNationalCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root's XML layout parameters are not applied until the caller
    // attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignNationalCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes the parent only for layout parameters and adds the root separately, so inflate
    // returns the layout root. A true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_sign_national_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignNationalCardBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // For example, with cameraView absent, btnCapture is found and id holds R.id.cameraView at the
    // break. The remaining four ids are never searched, and the message ends with the cameraView
    // resource name.
    missingId: {
      id = R.id.btnCapture;
      MaterialButton btnCapture = ViewBindings.findChildViewById(rootView, id);
      if (btnCapture == null) {
        break missingId;
      }

      id = R.id.cameraView;
      CameraView cameraView = ViewBindings.findChildViewById(rootView, id);
      if (cameraView == null) {
        break missingId;
      }

      id = R.id.ivPlaceHolder;
      AppCompatImageView ivPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (ivPlaceHolder == null) {
        break missingId;
      }

      id = R.id.materialCardView2;
      MaterialCardView materialCardView2 = ViewBindings.findChildViewById(rootView, id);
      if (materialCardView2 == null) {
        break missingId;
      }

      id = R.id.tvProcessing;
      TextView tvProcessing = ViewBindings.findChildViewById(rootView, id);
      if (tvProcessing == null) {
        break missingId;
      }

      id = R.id.tvStepTitle;
      TextView tvStepTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStepTitle == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the root must also be a FrameLayout for the
      // cast to pass.
      return new FragmentSignNationalCardBinding((FrameLayout) rootView, btnCapture, cameraView,
          ivPlaceHolder, materialCardView2, tvProcessing, tvStepTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
