/*
 * Wraps the single title text view of a sub-header, which a merge layout adds directly into the
 * caller's container. inflate attaches the layout to the given parent and binds that parent. bind
 * builds the binding only if a child with the title id is found; otherwise it throws a
 * NullPointerException naming that id.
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
 * View binding of layout/cp_component_sub_header.xml, a &lt;merge&gt; layout: the root is the parent it is inflated into.
 */
public final class CpComponentSubHeaderBinding implements ViewBinding {
    /**
     * This is the container given to inflate or bind, because a merge layout has no root view of
     * its own.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView title;

    private CpComponentSubHeaderBinding(@NonNull View rootView, @NonNull TextView title) {
        this.rootView = rootView;
        this.title = title;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static CpComponentSubHeaderBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // A merge layout cannot be inflated without a parent, so a null parent fails here with the
        // message "parent".
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // Attaches to parent through the two-argument call; inflating twice into the same parent
        // leaves two title views, and bind binds the first in child order.
        inflater.inflate(R.layout.cp_component_sub_header, parent);
        return bind(parent);
    }

    @NonNull
    public static CpComponentSubHeaderBinding bind(@NonNull View rootView) {
        int id;
        // With only one lookup, a break here always means the title was not found.
        missingId: {
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            return new CpComponentSubHeaderBinding(rootView, title);
        }
        // The message names the missing id by its full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
