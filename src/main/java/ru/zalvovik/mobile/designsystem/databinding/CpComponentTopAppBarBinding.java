/*
 * Wraps the MaterialToolbar of a top app bar that a merge layout adds directly into the caller's
 * container. inflate attaches the layout to the given parent and binds that parent. bind returns a
 * binding when a child with the toolbar id exists and throws a NullPointerException naming that id
 * when it does not.
 */
package ru.zalvovik.mobile.designsystem.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.MaterialToolbar;
import ru.zalvovik.mobile.designsystem.R;

/**
 * View binding of layout/cp_component_top_app_bar.xml, a &lt;merge&gt; layout: the root is the parent it is inflated into.
 */
public final class CpComponentTopAppBarBinding implements ViewBinding {
    /**
     * For a merge layout this is the container passed in, which getRoot returns.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final MaterialToolbar toolbar;

    private CpComponentTopAppBarBinding(@NonNull View rootView, @NonNull MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static CpComponentTopAppBarBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Rejects a null parent with the message "parent", since a merge layout cannot be inflated
        // on its own.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // Attaches the toolbar to parent. A second call adds another toolbar, and bind finds the
        // first one in child order.
        inflater.inflate(R.layout.cp_component_top_app_bar, parent);
        return bind(parent);
    }

    @NonNull
    public static CpComponentTopAppBarBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.toolbar;
            // This assignment casts the lookup result, so a non-MaterialToolbar view with this id
            // throws ClassCastException here.
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            return new CpComponentTopAppBarBinding(rootView, toolbar);
        }
        // A break from the block leads here, with id still set to the toolbar id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
