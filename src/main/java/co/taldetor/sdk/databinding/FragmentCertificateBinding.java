/*
 * Binds the fragment_certificate layout, a FrameLayout root holding seven text views for the
 * certificate's algorithm, email, names, national code and start and validity values. Both inflate
 * overloads inflate the tree and pass its root to bind. bind looks up all seven children by id
 * before building the object. One absent view aborts the whole bind with an exception, so no
 * partial binding is ever returned.
 */
package co.taldetor.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.taldetor.sdk.R;

public final class FragmentCertificateBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView txtAlgorithm;

  @NonNull
  public final TextView txtEmailAddress;

  @NonNull
  public final TextView txtLatinName;

  @NonNull
  public final TextView txtName;

  @NonNull
  public final TextView txtNationalCode;

  @NonNull
  public final TextView txtStartCertificate;

  @NonNull
  public final TextView txtValidityCertificate;

  private FragmentCertificateBinding(@NonNull FrameLayout rootView, @NonNull TextView txtAlgorithm,
      @NonNull TextView txtEmailAddress, @NonNull TextView txtLatinName, @NonNull TextView txtName,
      @NonNull TextView txtNationalCode, @NonNull TextView txtStartCertificate,
      @NonNull TextView txtValidityCertificate) {
    this.rootView = rootView;
    this.txtAlgorithm = txtAlgorithm;
    this.txtEmailAddress = txtEmailAddress;
    this.txtLatinName = txtLatinName;
    this.txtName = txtName;
    this.txtNationalCode = txtNationalCode;
    this.txtStartCertificate = txtStartCertificate;
    this.txtValidityCertificate = txtValidityCertificate;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCertificateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCertificateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the call returns the layout's root instead of the parent; the parent,
    // when present, supplies only layout params.
    View root = inflater.inflate(R.layout.fragment_certificate, parent, false);
    // A true attachToParent means the parent is dereferenced here, so it must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCertificateBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // The labeled block lets any failed check skip the final return and fall through to the single
    // error path below it.
    missingId: {
      // Lookups follow field order, so when several views are missing only the earliest in this
      // sequence is reported.
      id = R.id.txtAlgorithm;
      TextView txtAlgorithm = ViewBindings.findChildViewById(rootView, id);
      if (txtAlgorithm == null) {
        break missingId;
      }

      id = R.id.txtEmailAddress;
      TextView txtEmailAddress = ViewBindings.findChildViewById(rootView, id);
      if (txtEmailAddress == null) {
        break missingId;
      }

      id = R.id.txtLatinName;
      TextView txtLatinName = ViewBindings.findChildViewById(rootView, id);
      if (txtLatinName == null) {
        break missingId;
      }

      id = R.id.txtName;
      TextView txtName = ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      id = R.id.txtNationalCode;
      TextView txtNationalCode = ViewBindings.findChildViewById(rootView, id);
      if (txtNationalCode == null) {
        break missingId;
      }

      id = R.id.txtStartCertificate;
      TextView txtStartCertificate = ViewBindings.findChildViewById(rootView, id);
      if (txtStartCertificate == null) {
        break missingId;
      }

      // The last of the seven lookups; once it succeeds, every field has a view to receive.
      id = R.id.txtValidityCertificate;
      TextView txtValidityCertificate = ViewBindings.findChildViewById(rootView, id);
      if (txtValidityCertificate == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast; a layout with another root type throws
      // ClassCastException.
      return new FragmentCertificateBinding((FrameLayout) rootView, txtAlgorithm, txtEmailAddress,
          txtLatinName, txtName, txtNationalCode, txtStartCertificate, txtValidityCertificate);
    }
    // id still holds the lookup that failed, so getResourceName turns it into the view's resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
