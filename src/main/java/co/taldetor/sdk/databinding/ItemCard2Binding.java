/*
 * Binds the item_card2 layout, a LinearLayout root holding a CardView, an AppCompatImageView and a
 * TextView. inflate builds the tree, optionally adds it to the given parent, and calls bind. bind
 * finds the three children by id and throws a NullPointerException naming the first absent one, so
 * a returned binding always holds all three views.
 */
package co.taldetor.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.taldetor.sdk.R;

public final class ItemCard2Binding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CardView bgLayer;

    @NonNull
    public final AppCompatImageView imgCard;

    @NonNull
    public final TextView txtCardLabel;

    /**
     * Called only by bind once all three children are resolved.
     */
    private ItemCard2Binding(@NonNull LinearLayout rootView, @NonNull CardView bgLayer,
            @NonNull AppCompatImageView imgCard, @NonNull TextView txtCardLabel) {
        this.rootView = rootView;
        this.bgLayer = bgLayer;
        this.imgCard = imgCard;
        this.txtCardLabel = txtCardLabel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCard2Binding inflate(@NonNull LayoutInflater inflater) {
        // Returns a detached tree whose root layout params ignore any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCard2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false is always passed here; when attachToParent is true the root is added by hand and
        // parent must be non-null.
        View root = inflater.inflate(R.layout.item_card2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCard2Binding bind(@NonNull View rootView) {
        int id;
        // id is set before each of the three lookups, so the break leaves it at the first one not
        // found, checked in the order bgLayer, imgCard, txtCardLabel.
        missingId: {
            id = R.id.bgLayer;
            CardView bgLayer = ViewBindings.findChildViewById(rootView, id);
            if (bgLayer == null) {
                break missingId;
            }

            id = R.id.imgCard;
            AppCompatImageView imgCard = ViewBindings.findChildViewById(rootView, id);
            if (imgCard == null) {
                break missingId;
            }

            id = R.id.txtCardLabel;
            TextView txtCardLabel = ViewBindings.findChildViewById(rootView, id);
            if (txtCardLabel == null) {
                break missingId;
            }

            // The cast throws ClassCastException when the root is not a LinearLayout.
            return new ItemCard2Binding((LinearLayout) rootView, bgLayer, imgCard, txtCardLabel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
