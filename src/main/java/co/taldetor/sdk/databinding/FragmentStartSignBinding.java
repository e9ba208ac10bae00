/*
 * Binds the fragment_start_sign layout: a FrameLayout root holding a button, two
 * AppCompatCheckBoxes, a LinearLayoutCompat, a ProgressBar, a RadioGroup with two RadioButtons,
 * and three TextViews. inflate builds the tree, optionally adds it to a parent, and hands it to
 * bind. bind resolves all eleven children by id in a fixed order and stops at the first one it
 * cannot find. The result is an immutable set of non-null references that callers use in place of
 * repeated findViewById calls.
 */
package co.taldetor.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.taldetor.sdk.R;

import com.google.android.material.button.MaterialButton;

public final class FragmentStartSignBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final MaterialButton btnNext;

    @NonNull
    public final AppCompatCheckBox chbxAccept;

    @NonNull
    public final AppCompatCheckBox chbxConfirmData;

    @NonNull
    public final LinearLayoutCompat lnFirstDigitalSign;

    @NonNull
    public final ProgressBar loadingIndicator;

    @NonNull
    public final RadioGroup radioGroupNationalCard;

    @NonNull
    public final RadioButton rbtnWithNationalCard;

    @NonNull
    public final RadioButton rbtnWithoutNationalCard;

    @NonNull
    public final TextView txtDescription;

    @NonNull
    public final TextView txtMobileNumber;

    @NonNull
    public final TextView txtTitle;

    /**
     * Takes the root plus eleven children in the same order bind looks them up. Private, so only a
     * fully resolved tree can produce an instance.
     */
    private FragmentStartSignBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton btnNext,
            @NonNull AppCompatCheckBox chbxAccept, @NonNull AppCompatCheckBox chbxConfirmData,
            @NonNull LinearLayoutCompat lnFirstDigitalSign, @NonNull ProgressBar loadingIndicator,
            @NonNull RadioGroup radioGroupNationalCard, @NonNull RadioButton rbtnWithNationalCard,
            @NonNull RadioButton rbtnWithoutNationalCard, @NonNull TextView txtDescription,
            @NonNull TextView txtMobileNumber, @NonNull TextView txtTitle) {
        this.rootView = rootView;
        this.btnNext = btnNext;
        this.chbxAccept = chbxAccept;
        this.chbxConfirmData = chbxConfirmData;
        this.lnFirstDigitalSign = lnFirstDigitalSign;
        this.loadingIndicator = loadingIndicator;
        this.radioGroupNationalCard = radioGroupNationalCard;
        this.rbtnWithNationalCard = rbtnWithNationalCard;
        this.rbtnWithoutNationalCard = rbtnWithoutNationalCard;
        this.txtDescription = txtDescription;
        this.txtMobileNumber = txtMobileNumber;
        this.txtTitle = txtTitle;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentStartSignBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching, so the caller must add getRoot() to a
        // container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentStartSignBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The third argument is always false; when attachToParent is true the root is added by
        // hand with addView. The root's layout params are derived from parent only when parent is
        // non-null, and parent must not be null if attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_start_sign, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentStartSignBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores the id, searches for it, and breaks on null, so id always holds the id
        // that failed. For example, if chbxConfirmData is absent, btnNext and chbxAccept resolve,
        // id is left at R.id.chbxConfirmData, the remaining eight lookups are skipped, and the
        // exception names that id.
        missingId: {
            id = R.id.btnNext;
            // The lookup's generic result is assigned to a typed local, so a view that has the
            // right id but a different class throws ClassCastException here instead of returning
            // null.
            MaterialButton btnNext = ViewBindings.findChildViewById(rootView, id);
            if (btnNext == null) {
                break missingId;
            }

            id = R.id.chbxAccept;
            AppCompatCheckBox chbxAccept = ViewBindings.findChildViewById(rootView, id);
            if (chbxAccept == null) {
                break missingId;
            }

            id = R.id.chbxConfirmData;
            AppCompatCheckBox chbxConfirmData = ViewBindings.findChildViewById(rootView, id);
            if (chbxConfirmData == null) {
                break missingId;
            }

            id = R.id.lnFirstDigitalSign;
            LinearLayoutCompat lnFirstDigitalSign = ViewBindings.findChildViewById(rootView, id);
            if (lnFirstDigitalSign == null) {
                break missingId;
            }

            id = R.id.loadingIndicator;
            ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
            if (loadingIndicator == null) {
                break missingId;
            }

            id = R.id.radioGroupNationalCard;
            RadioGroup radioGroupNationalCard = ViewBindings.findChildViewById(rootView, id);
            if (radioGroupNationalCard == null) {
                break missingId;
            }

            id = R.id.rbtnWithNationalCard;
            RadioButton rbtnWithNationalCard = ViewBindings.findChildViewById(rootView, id);
            if (rbtnWithNationalCard == null) {
                break missingId;
            }

            id = R.id.rbtnWithoutNationalCard;
            RadioButton rbtnWithoutNationalCard = ViewBindings.findChildViewById(rootView, id);
            if (rbtnWithoutNationalCard == null) {
                break missingId;
            }

            id = R.id.txtDescription;
            TextView txtDescription = ViewBindings.findChildViewById(rootView, id);
            if (txtDescription == null) {
                break missingId;
            }

            id = R.id.txtMobileNumber;
            TextView txtMobileNumber = ViewBindings.findChildViewById(rootView, id);
            if (txtMobileNumber == null) {
                break missingId;
            }

            id = R.id.txtTitle;
            TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtTitle == null) {
                break missingId;
            }

            // Reached only when all eleven lookups returned non-null. The cast fails if the root
            // is not a FrameLayout.
            return new FragmentStartSignBinding((FrameLayout) rootView, btnNext, chbxAccept,
                    chbxConfirmData, lnFirstDigitalSign, loadingIndicator, radioGroupNationalCard,
                    rbtnWithNationalCard, rbtnWithoutNationalCard, txtDescription, txtMobileNumber,
                    txtTitle);
        }
        // getResourceName turns the numeric id into its package:type/entry form, which makes the
        // message readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
