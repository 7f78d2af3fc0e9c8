/*
 * Holds the views of the bank-choice layout, each looked up once when the binding is built.
 * inflate inflates the layout without a parent. The private constructor casts the root to
 * ConstraintLayout and resolves every child through find. find throws when an id is absent, so a
 * binding only exists with every field non-null. getRoot hands back that same root for the
 * fragment to display.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zalvovik.mobile.designsystem.component.CpButtonComponent;
import ru.zalvovik.mobile.designsystem.component.CpDataRowComponent;
import ru.zalvovik.mobile.designsystem.component.CpNotificationInlineComponent;
import ru.zalvovik.mobile.designsystem.component.CpPaymentDetailsComponent;
import ru.zalvovik.mobile.designsystem.component.CpProcessStatusComponent;
import ru.zalvovik.mobile.designsystem.component.CpTopAppBarComponent;
import ru.zalvovik.mobile.paymentsdk.R;

/** The views of cp_fragment_sbp_banks: the SBP withdrawal's bank choice. */
public final class SbpBanksBinding implements ViewBinding {

    public final ConstraintLayout root;
    public final CpTopAppBarComponent topAppBar;
    public final CpPaymentDetailsComponent paymentDetails;
    public final CpNotificationInlineComponent announcements;
    public final CpDataRowComponent source;
    public final RecyclerView banks;
    public final CpButtonComponent mainButton;
    public final CpProcessStatusComponent processStatus;

    /**
     * Lookups run in field order and stop at the first missing id with a NullPointerException. The
     * root cast throws ClassCastException if the layout's root is another view type.
     */
    private SbpBanksBinding(View root) {
        this.root = (ConstraintLayout) root;
        this.topAppBar = find(root, R.id.topAppBar);
        this.paymentDetails = find(root, R.id.paymentDetails);
        this.announcements = find(root, R.id.announcements);
        this.source = find(root, R.id.source);
        this.banks = find(root, R.id.banks);
        this.mainButton = find(root, R.id.mainButton);
        this.processStatus = find(root, R.id.processStatus);
    }

    /**
     * T is inferred from the field being assigned, so each field takes its view without an
     * explicit cast. A view of the wrong class fails only at that assignment.
     */
    private static <T extends View> T find(View root, int id) {
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * With a null parent and false, no layout params are built for the root at inflation. The
     * container the fragment attaches it to supplies them later.
     */
    public static SbpBanksBinding inflate(LayoutInflater inflater) {
        return new SbpBanksBinding(inflater.inflate(R.layout.cp_fragment_sbp_banks, null, false));
    }
}
