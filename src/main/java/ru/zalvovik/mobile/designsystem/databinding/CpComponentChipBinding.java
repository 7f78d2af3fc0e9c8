/*
 * Binds the single title text view of the chip merge layout, which inflate adds to a parent before
 * bind looks it up under that parent; a missing title fails with a NullPointerException naming the
 * id.
 */
package ru.zalvovik.mobile.designsystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.zalvovik.mobile.designsystem.R;

/**
 * View binding of layout/cp_component_chip.xml, a &lt;merge&gt; layout: the root is the parent it is inflated into.
 */
public final class CpComponentChipBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView chipTitle;

    private CpComponentChipBinding(@NonNull View rootView, @NonNull TextView chipTitle) {
        this.rootView = rootView;
        this.chipTitle = chipTitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static CpComponentChipBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Checked by hand because a merge layout needs a parent to inflate into.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.cp_component_chip, parent);
        return bind(parent);
    }

    @NonNull
    public static CpComponentChipBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.chip_title;
            // Searches the views under rootView for the id; null means the layout lacks it.
            TextView chipTitle = ViewBindings.findChildViewById(rootView, id);
            if (chipTitle == null) {
                break missingId;
            }
            return new CpComponentChipBinding(rootView, chipTitle);
        }
        // Reached only through the break, with id set to the chip title id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
