/*
 * Binds the layout_error_bottom_sheet layout, a LinearLayout root with an action button and a
 * message text view, to typed fields. The inflate overloads inflate the layout and pass its root
 * to bind. bind looks up both children by id and builds the binding, or throws naming the first
 * one it cannot find.
 */
package co.taldetor.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.taldetor.sdk.R;

public final class LayoutErrorBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnErrorAction;

  @NonNull
  public final TextView txtErrorMessage;

  private LayoutErrorBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnErrorAction, @NonNull TextView txtErrorMessage) {
    this.rootView = rootView;
    this.btnErrorAction = btnErrorAction;
    this.txtErrorMessage = txtErrorMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutErrorBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Short form with a null parent and no attaching; the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutErrorBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then calling addView keeps the returned root as the inflated
    // LinearLayout; true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.layout_error_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutErrorBottomSheetBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required child view that is missing; id then names it.
    int id;
    missingId: {
      // btnErrorAction is checked before txtErrorMessage, so if both are missing the message names
      // btnErrorAction.
      id = R.id.btnErrorAction;
      Button btnErrorAction = ViewBindings.findChildViewById(rootView, id);
      if (btnErrorAction == null) {
        break missingId;
      }

      id = R.id.txtErrorMessage;
      TextView txtErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtErrorMessage == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root throws ClassCastException.
      return new LayoutErrorBottomSheetBinding((LinearLayout) rootView, btnErrorAction,
          txtErrorMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
