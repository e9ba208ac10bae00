/*
 * Binds the dialog_image_text layout: a LinearLayout root with an error image, a success image and
 * a text view. Inflation creates the tree and hands it to bind. bind locates all three children by
 * id or throws, so users of the binding can read any field without a null check.
 */
package co.taldetor.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.taldetor.sdk.R;

public final class DialogImageTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView dialogImageError;

  @NonNull
  public final ImageView dialogImageSuccess;

  @NonNull
  public final TextView dialogText;

  private DialogImageTextBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView dialogImageError, @NonNull ImageView dialogImageSuccess,
      @NonNull TextView dialogText) {
    this.rootView = rootView;
    this.dialogImageError = dialogImageError;
    this.dialogImageSuccess = dialogImageSuccess;
    this.dialogText = dialogText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogImageTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogImageTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The result is the layout's own root because attach is false here; a supplied parent only
    // informs the root's layout params.
    View root = inflater.inflate(R.layout.dialog_image_text, parent, false);
    // A parent must be given when attachToParent is true, since addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogImageTextBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      // Recording each id before its lookup lets the error path name whichever view was absent.
      id = R.id.dialogImageError;
      ImageView dialogImageError = ViewBindings.findChildViewById(rootView, id);
      if (dialogImageError == null) {
        break missingId;
      }

      id = R.id.dialogImageSuccess;
      ImageView dialogImageSuccess = ViewBindings.findChildViewById(rootView, id);
      if (dialogImageSuccess == null) {
        break missingId;
      }

      id = R.id.dialogText;
      TextView dialogText = ViewBindings.findChildViewById(rootView, id);
      if (dialogText == null) {
        break missingId;
      }

      // The cast holds only when the layout's root is a LinearLayout; any other root type throws
      // ClassCastException.
      return new DialogImageTextBinding((LinearLayout) rootView, dialogImageError,
          dialogImageSuccess, dialogText);
    }
    // Only the first view that failed, in the order searched above, is named, because the block
    // exits on that first miss.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
