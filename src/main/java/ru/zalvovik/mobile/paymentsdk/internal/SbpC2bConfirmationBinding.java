/*
 * Holds the confirmation layout's views used by the C2B confirmation: the announcement banner,
 * main button, detail list and toolbar. inflate inflates the layout against a parent for its
 * params and attaches it only when asked. It then verifies that six ids exist and passes four of
 * them to the constructor. The public constructor also lets a binding be assembled from views
 * already found.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zalvovik.mobile.designsystem.component.CpButtonComponent;
import ru.zalvovik.mobile.designsystem.component.CpNotificationInlineComponent;
import ru.zalvovik.mobile.designsystem.component.CpTopAppBarComponent;
import ru.zalvovik.mobile.paymentsdk.R;

/**
 * The views of {@code cp_fragment_sbp_c2b_confirmation} that the C2B confirmation uses; built by
 * {@link SbpC2bConfirmationInflater}, which checks every required view first.
 */
public final class SbpC2bConfirmationBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final CpNotificationInlineComponent announcements;
    public final CpButtonComponent mainButton;
    public final RecyclerView recyclerView;
    public final CpTopAppBarComponent topAppBar;

    public SbpC2bConfirmationBinding(ConstraintLayout rootView, CpNotificationInlineComponent announcements,
            CpButtonComponent mainButton, RecyclerView recyclerView, CpTopAppBarComponent topAppBar) {
        this.rootView = rootView;
        this.announcements = announcements;
        this.mainButton = mainButton;
        this.recyclerView = recyclerView;
        this.topAppBar = topAppBar;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * Inflated into {@code parent} for its layout params ({@link SbpC2bConfirmationParentInflater}), attached only when asked; the same
     * views are required as by {@link SbpC2bConfirmationInflater}.
     */
    public static SbpC2bConfirmationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflated unattached and added explicitly below. attachToParent true therefore
        // needs a non-null parent, or addView throws.
        View view = inflater.inflate(R.layout.cp_fragment_sbp_c2b_confirmation, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // sbpLogo and scrollView are only checked for presence; no field keeps them.
        int[] required = {R.id.announcements, R.id.mainButton, R.id.recyclerView, R.id.sbpLogo, R.id.scrollView, R.id.topAppBar};
        // The first missing id throws a NullPointerException naming its resource, before any
        // binding is created.
        for (int id : required) {
            if (ViewBindings.findChildViewById(view, id) == null) {
                throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
            }
        }
        // These lookups find the views the loop just confirmed, so the arguments are non-null. The
        // root cast throws if the layout root is not a ConstraintLayout.
        return new SbpC2bConfirmationBinding((ConstraintLayout) view, view.findViewById(R.id.announcements),
                view.findViewById(R.id.mainButton), view.findViewById(R.id.recyclerView), view.findViewById(R.id.topAppBar));
    }
}
