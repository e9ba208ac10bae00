/*
 * Binds the ten required views of the fragment_show_fee layout to typed fields. inflate turns the
 * layout into views and passes the root to bind. bind searches for each id in field order and
 * stops at the first one that is absent, throwing with its resource name. Otherwise it builds an
 * instance through the private constructor. The home and shipping groups each get a layout, an
 * inquiry text, an address text and a postal text, all bound the same way.
 */
package co.taldetor.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.taldetor.sdk.R;

import com.google.android.material.button.MaterialButton;

/**
 * Holds references only; no method here reads or changes the text or visibility of the views it
 * stores.
 */
public final class FragmentShowFeeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnNext;

  /**
   * imgCard is typed as AppCompatImageView, so the view under that id must be that class or a
   * subclass. Otherwise the typed assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final AppCompatImageView imgCard;

  @NonNull
  public final LinearLayout layInquiryAddressHome;

  @NonNull
  public final LinearLayout layInquiryAddressShipping;

  @NonNull
  public final TextView txtHomeAddress;

  @NonNull
  public final TextView txtHomePostal;

  @NonNull
  public final TextView txtInquiryAddressHome;

  @NonNull
  public final TextView txtInquiryAddressShipping;

  @NonNull
  public final TextView txtShippingAddress;

  @NonNull
  public final TextView txtShippingPostal;

  private FragmentShowFeeBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton btnNext,
      @NonNull AppCompatImageView imgCard, @NonNull LinearLayout layInquiryAddressHome,
      @NonNull LinearLayout layInquiryAddressShipping, @NonNull TextView txtHomeAddress,
      @NonNull TextView txtHomePostal, @NonNull TextView txtInquiryAddressHome,
      @NonNull TextView txtInquiryAddressShipping, @NonNull TextView txtShippingAddress,
      @NonNull TextView txtShippingPostal) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.imgCard = imgCard;
    this.layInquiryAddressHome = layInquiryAddressHome;
    this.layInquiryAddressShipping = layInquiryAddressShipping;
    this.txtHomeAddress = txtHomeAddress;
    this.txtHomePostal = txtHomePostal;
    this.txtInquiryAddressHome = txtInquiryAddressHome;
    this.txtInquiryAddressShipping = txtInquiryAddressShipping;
    this.txtShippingAddress = txtShippingAddress;
    this.txtShippingPostal = txtShippingPostal;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShowFeeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the caller decides where the returned root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShowFeeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters. Attaching is done by addView below so that
    // inflate returns the layout root. A true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_show_fee, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShowFeeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Ten lookups run in field order. For example, if only txtHomePostal is missing, the first
    // five lookups succeed, id is R.id.txtHomePostal at the break, and the message names that id.
    missingId: {
      id = R.id.btnNext;
      MaterialButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.imgCard;
      AppCompatImageView imgCard = ViewBindings.findChildViewById(rootView, id);
      if (imgCard == null) {
        break missingId;
      }

      id = R.id.layInquiryAddressHome;
      LinearLayout layInquiryAddressHome = ViewBindings.findChildViewById(rootView, id);
      if (layInquiryAddressHome == null) {
        break missingId;
      }

      id = R.id.layInquiryAddressShipping;
      LinearLayout layInquiryAddressShipping = ViewBindings.findChildViewById(rootView, id);
      if (layInquiryAddressShipping == null) {
        break missingId;
      }

      id = R.id.txtHomeAddress;
      TextView txtHomeAddress = ViewBindings.findChildViewById(rootView, id);
      if (txtHomeAddress == null) {
        break missingId;
      }

      id = R.id.txtHomePostal;
      TextView txtHomePostal = ViewBindings.findChildViewById(rootView, id);
      if (txtHomePostal == null) {
        break missingId;
      }

      id = R.id.txtInquiryAddressHome;
      TextView txtInquiryAddressHome = ViewBindings.findChildViewById(rootView, id);
      if (txtInquiryAddressHome == null) {
        break missingId;
      }

      id = R.id.txtInquiryAddressShipping;
      TextView txtInquiryAddressShipping = ViewBindings.findChildViewById(rootView, id);
      if (txtInquiryAddressShipping == null) {
        break missingId;
      }

      id = R.id.txtShippingAddress;
      TextView txtShippingAddress = ViewBindings.findChildViewById(rootView, id);
      if (txtShippingAddress == null) {
        break missingId;
      }

      id = R.id.txtShippingPostal;
      TextView txtShippingPostal = ViewBindings.findChildViewById(rootView, id);
      if (txtShippingPostal == null) {
        break missingId;
      }

      // Reached only when all ten views were found; the FrameLayout cast also requires the layout
      // root to be one.
      return new FragmentShowFeeBinding((FrameLayout) rootView, btnNext, imgCard,
          layInquiryAddressHome, layInquiryAddressShipping, txtHomeAddress, txtHomePostal,
          txtInquiryAddressHome, txtInquiryAddressShipping, txtShippingAddress, txtShippingPostal);
    }
    // getResourceName turns the numeric id back into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
