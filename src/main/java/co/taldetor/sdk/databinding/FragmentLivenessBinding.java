/*
 * Wraps the liveness screen layout, whose root is a FrameLayout, giving typed access to a start
 * button, a nested container, four arrow images, a card, a progress bar, a command text and a
 * timer text. Callers either inflate the layout or bind an existing tree; both end in bind, which
 * checks ten ids in sequence and either builds the binding or throws, naming the first id it could
 * not find. The fields are final and set only by the private constructor.
 */
package co.taldetor.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.taldetor.sdk.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

/**
 * A view synchronously bound to {@code fragment_liveness.xml}.
 * Call {@code inflate} to create a view directly, or {@code bind} to bind it to an already-inflated view.
 */
public final class FragmentLivenessBinding implements ViewBinding {
  /**
   * Unlike the inquiry bindings, the root type here is FrameLayout, so bind expects a FrameLayout
   * view.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnStart;

  /**
   * Declared as FrameLayout, the same type as the root, but it is a separate child found by id
   * beneath the root.
   */
  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ImageView imgArrowBottom;

  @NonNull
  public final ImageView imgArrowLeft;

  @NonNull
  public final ImageView imgArrowRight;

  @NonNull
  public final ImageView imgArrowUp;

  @NonNull
  public final MaterialCardView materialCardView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvCommand;

  /**
   * Typed as MaterialTextView while tvCommand is a plain TextView; the declared types must match
   * the layout's views, or assigning the generic lookup's result fails with ClassCastException.
   */
  @NonNull
  public final MaterialTextView tvTimer;

  private FragmentLivenessBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton btnStart,
      @NonNull FrameLayout fragmentContainer, @NonNull ImageView imgArrowBottom,
      @NonNull ImageView imgArrowLeft, @NonNull ImageView imgArrowRight,
      @NonNull ImageView imgArrowUp, @NonNull MaterialCardView materialCardView,
      @NonNull ProgressBar progressBar, @NonNull TextView tvCommand,
      @NonNull MaterialTextView tvTimer) {
    this.rootView = rootView;
    this.btnStart = btnStart;
    this.fragmentContainer = fragmentContainer;
    this.imgArrowBottom = imgArrowBottom;
    this.imgArrowLeft = imgArrowLeft;
    this.imgArrowRight = imgArrowRight;
    this.imgArrowUp = imgArrowUp;
    this.materialCardView = materialCardView;
    this.progressBar = progressBar;
    this.tvCommand = tvCommand;
    this.tvTimer = tvTimer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLivenessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLivenessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the inflated view; if attachToParent is true it is added to
    // parent afterwards, which fails when parent is null.
    View root = inflater.inflate(R.layout.fragment_liveness, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLivenessBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order, so when several ids are missing only the first, starting
    // from btnStart, is reported.
    missingId: {
      id = R.id.btnStart;
      MaterialButton btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.imgArrowBottom;
      ImageView imgArrowBottom = ViewBindings.findChildViewById(rootView, id);
      if (imgArrowBottom == null) {
        break missingId;
      }

      id = R.id.imgArrowLeft;
      ImageView imgArrowLeft = ViewBindings.findChildViewById(rootView, id);
      if (imgArrowLeft == null) {
        break missingId;
      }

      id = R.id.imgArrowRight;
      ImageView imgArrowRight = ViewBindings.findChildViewById(rootView, id);
      if (imgArrowRight == null) {
        break missingId;
      }

      id = R.id.imgArrowUp;
      ImageView imgArrowUp = ViewBindings.findChildViewById(rootView, id);
      if (imgArrowUp == null) {
        break missingId;
      }

      id = R.id.materialCardView;
      MaterialCardView materialCardView = ViewBindings.findChildViewById(rootView, id);
      if (materialCardView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvCommand;
      TextView tvCommand = ViewBindings.findChildViewById(rootView, id);
      if (tvCommand == null) {
        break missingId;
      }

      id = R.id.tvTimer;
      MaterialTextView tvTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvTimer == null) {
        break missingId;
      }

      // Only reached after all ten views were found; the cast requires rootView to be a
      // FrameLayout.
      return new FragmentLivenessBinding((FrameLayout) rootView, btnStart, fragmentContainer,
          imgArrowBottom, imgArrowLeft, imgArrowRight, imgArrowUp, materialCardView, progressBar,
          tvCommand, tvTimer);
    }
    // id still holds the value of the failed lookup; getResourceName converts it to a readable
    // name for the message, and the NullPointerException signals a layout that lacks a required
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
