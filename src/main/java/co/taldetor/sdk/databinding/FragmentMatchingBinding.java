/*
 * Wraps the matching layout, a LinearLayoutCompat root with two buttons and two result texts
 * paired by number. inflate produces the tree and passes it to bind, which looks up the four views
 * by id, throws naming the first one missing, and otherwise stores them in final fields.
 */
package co.taldetor.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.taldetor.sdk.R;

import com.google.android.material.button.MaterialButton;

/**
 * A view synchronously bound to {@code fragment_matching.xml}.
 * Call {@code inflate} to create a view directly, or {@code bind} to bind it to an already-inflated view.
 */
public final class FragmentMatchingBinding implements ViewBinding {
  /**
   * bind casts the supplied view to LinearLayoutCompat, so bind only works on a tree with that
   * root type.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final MaterialButton btnMatching1;

  @NonNull
  public final MaterialButton btnMatching2;

  @NonNull
  public final TextView tvMatching1Result;

  @NonNull
  public final TextView tvMatching2Result;

  private FragmentMatchingBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MaterialButton btnMatching1, @NonNull MaterialButton btnMatching2,
      @NonNull TextView tvMatching1Result, @NonNull TextView tvMatching2Result) {
    this.rootView = rootView;
    this.btnMatching1 = btnMatching1;
    this.btnMatching2 = btnMatching2;
    this.tvMatching1Result = tvMatching1Result;
    this.tvMatching2Result = tvMatching2Result;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMatchingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, giving a detached view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMatchingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is only used for layout params here; attaching, when requested, happens on the next
    // lines.
    View root = inflater.inflate(R.layout.fragment_matching, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMatchingBinding bind(@NonNull View rootView) {
    int id;
    // Each break exits with id naming the lookup that returned null; reaching the return means
    // none did.
    missingId: {
      id = R.id.btnMatching1;
      MaterialButton btnMatching1 = ViewBindings.findChildViewById(rootView, id);
      if (btnMatching1 == null) {
        break missingId;
      }

      id = R.id.btnMatching2;
      MaterialButton btnMatching2 = ViewBindings.findChildViewById(rootView, id);
      if (btnMatching2 == null) {
        break missingId;
      }

      id = R.id.tvMatching1Result;
      TextView tvMatching1Result = ViewBindings.findChildViewById(rootView, id);
      if (tvMatching1Result == null) {
        break missingId;
      }

      id = R.id.tvMatching2Result;
      TextView tvMatching2Result = ViewBindings.findChildViewById(rootView, id);
      if (tvMatching2Result == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order: the two buttons, then the two result
      // texts.
      return new FragmentMatchingBinding((LinearLayoutCompat) rootView, btnMatching1, btnMatching2,
          tvMatching1Result, tvMatching2Result);
    }
    // For example, a layout without tvMatching2Result passes the first three lookups, breaks on
    // the fourth, and yields a message with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
