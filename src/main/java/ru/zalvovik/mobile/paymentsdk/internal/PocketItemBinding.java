/*
 * View binding for the pocket list item, whose layout root is a single CpDataRowComponent; inflate
 * loads that layout and can attach it to a parent.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import java.util.Objects;

import ru.zalvovik.mobile.designsystem.component.CpDataRowComponent;
import ru.zalvovik.mobile.paymentsdk.R;

public final class PocketItemBinding implements ViewBinding {

    public final CpDataRowComponent root;
    public final CpDataRowComponent secondRow;

    public PocketItemBinding(CpDataRowComponent root, CpDataRowComponent secondRow) {
        this.root = root;
        this.secondRow = secondRow;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static PocketItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // Inflated with attachToRoot false, so the parent only supplies layout params and
        // attaching is left to the three-argument overload.
        View view = inflater.inflate(R.layout.cp_item_pocket_redesign, parent, false);
        // Throws NullPointerException with the message rootView if inflation yields null.
        Objects.requireNonNull(view, "rootView");
        // The cast throws ClassCastException if the layout root is not a CpDataRowComponent; the
        // same view object is stored as both root and secondRow.
        CpDataRowComponent itemView = (CpDataRowComponent) view;
        return new PocketItemBinding(itemView, itemView);
    }

    public static PocketItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        PocketItemBinding binding = inflate(inflater, parent);
        // When this is true, parent must be non-null, because addView is called on it.
        if (attachToParent) {
            parent.addView(binding.getRoot());
        }
        return binding;
    }
}
