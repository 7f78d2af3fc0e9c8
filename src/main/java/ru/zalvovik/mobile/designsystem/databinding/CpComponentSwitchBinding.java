/*
 * Wraps a labelled switch, a SwitchMaterial and its title text, added by a merge layout into the
 * caller's container. inflate attaches the children to the given parent, then binds that parent.
 * bind looks up the switch first and the title second, and returns a binding only when both exist.
 * The first id it fails to find is named in a NullPointerException.
 */
package ru.zalvovik.mobile.designsystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.switchmaterial.SwitchMaterial;
import ru.zalvovik.mobile.designsystem.R;

/**
 * View binding of layout/cp_component_switch.xml, a &lt;merge&gt; layout: the root is the parent it is inflated into.
 */
public final class CpComponentSwitchBinding implements ViewBinding {
    /**
     * Holds the caller's container, because the merge layout has no root of its own.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final SwitchMaterial switchView;

    @NonNull
    public final TextView title;

    private CpComponentSwitchBinding(@NonNull View rootView, @NonNull SwitchMaterial switchView, @NonNull TextView title) {
        this.rootView = rootView;
        this.switchView = switchView;
        this.title = title;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static CpComponentSwitchBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Fails at once with the message "parent", since a merge layout requires a parent to
        // attach to.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches to parent. Repeating it on the same parent duplicates
        // the children, and bind binds the first match in child order.
        inflater.inflate(R.layout.cp_component_switch, parent);
        return bind(parent);
    }

    @NonNull
    public static CpComponentSwitchBinding bind(@NonNull View rootView) {
        int id;
        // A break leaves id set to the lookup that failed; if both views are missing, switch_view
        // is the one reported.
        missingId: {
            id = R.id.switch_view;
            // The result is cast to SwitchMaterial at this assignment, so another view class with
            // this id throws ClassCastException rather than the missing-view error.
            SwitchMaterial switchView = ViewBindings.findChildViewById(rootView, id);
            if (switchView == null) {
                break missingId;
            }
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            return new CpComponentSwitchBinding(rootView, switchView, title);
        }
        // This is the full resource name of the missing id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
