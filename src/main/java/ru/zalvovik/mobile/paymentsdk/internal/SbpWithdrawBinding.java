/*
 * Wraps the inflated withdrawal layout and looks up its required children once, in the
 * constructor, so callers reach them as plain fields. A missing view fails right away with an
 * exception naming its id, instead of surfacing later as a null view.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zalvovik.mobile.designsystem.component.CpButtonComponent;
import ru.zalvovik.mobile.designsystem.component.CpNotificationInlineComponent;
import ru.zalvovik.mobile.designsystem.component.CpPaymentDetailsComponent;
import ru.zalvovik.mobile.designsystem.component.CpTopAppBarComponent;
import ru.zalvovik.mobile.paymentsdk.R;

/** The views of cp_fragment_sbp_withdraw: the SBP withdrawal's details, announcement, pocket list and button. */
public final class SbpWithdrawBinding implements ViewBinding {

    public final ConstraintLayout root;
    public final CpTopAppBarComponent topAppBar;
    public final CpPaymentDetailsComponent paymentDetails;
    public final CpNotificationInlineComponent announcements;
    public final RecyclerView pockets;
    public final CpButtonComponent mainButton;

    private SbpWithdrawBinding(View root) {
        // The layout's root must be a ConstraintLayout; any other root type fails this cast.
        this.root = (ConstraintLayout) root;
        this.topAppBar = find(root, R.id.topAppBar);
        this.paymentDetails = find(root, R.id.paymentDetails);
        this.announcements = find(root, R.id.announcements);
        this.pockets = find(root, R.id.pockets);
        this.mainButton = find(root, R.id.mainButton);
    }

    private static <T extends View> T find(View root, int id) {
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            // getResourceName turns the int id into its package:type/name form, so the message
            // names the view instead of showing a bare number.
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static SbpWithdrawBinding inflate(LayoutInflater inflater) {
        // No parent and no attach: the caller must add the returned root to its own container.
        return new SbpWithdrawBinding(inflater.inflate(R.layout.cp_fragment_sbp_withdraw, null, false));
    }
}
