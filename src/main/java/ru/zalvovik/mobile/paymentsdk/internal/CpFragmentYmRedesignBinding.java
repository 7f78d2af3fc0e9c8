/*
 * Holds the Ym wallet screen's root and nine child views, each passed in once and kept in a public
 * final field. getRoot returns the root typed as ConstraintLayout, so the fragment needs no cast.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import ru.zalvovik.mobile.designsystem.component.CpButtonComponent;
import ru.zalvovik.mobile.designsystem.component.CpNotificationInlineComponent;
import ru.zalvovik.mobile.designsystem.component.CpPaymentDetailsComponent;
import ru.zalvovik.mobile.designsystem.component.CpProcessStatusComponent;
import ru.zalvovik.mobile.designsystem.component.CpSwitchComponent;
import ru.zalvovik.mobile.designsystem.component.CpTopAppBarComponent;

/** The views of the Ym wallet screen's layout (cp_fragment_ym_redesign), as YmPaymentFragment looks them up. */
public final class CpFragmentYmRedesignBinding implements ViewBinding {

    public final ConstraintLayout rootView;

    public final CpNotificationInlineComponent announcements;

    public final CpButtonComponent mainButton;

    /**
     * This field has the same type as announcements. In the constructor the two sit first and
     * third, with mainButton between, so swapping them still compiles and puts each view in the
     * other's field.
     */
    public final CpNotificationInlineComponent notification;

    public final CpPaymentDetailsComponent paymentDetails;

    public final CpProcessStatusComponent processingView;

    public final RecyclerView recyclerWallets;

    public final CpSwitchComponent savePocketSwitch;

    /**
     * A ConstraintLayout Group holds no content of its own. Setting its visibility changes the
     * visibility of every view it references in the layout.
     */
    public final Group switchGroup;

    public final CpTopAppBarComponent topAppBar;

    /**
     * Arguments follow the order of these parameters, not the order of the views in the layout.
     * Every field is assigned exactly once here.
     */
    public CpFragmentYmRedesignBinding(ConstraintLayout rootView, CpNotificationInlineComponent announcements,
            CpButtonComponent mainButton, CpNotificationInlineComponent notification,
            CpPaymentDetailsComponent paymentDetails, CpProcessStatusComponent processingView,
            RecyclerView recyclerWallets, CpSwitchComponent savePocketSwitch, Group switchGroup,
            CpTopAppBarComponent topAppBar) {
        this.rootView = rootView;
        this.announcements = announcements;
        this.mainButton = mainButton;
        this.notification = notification;
        this.paymentDetails = paymentDetails;
        this.processingView = processingView;
        this.recyclerWallets = recyclerWallets;
        this.savePocketSwitch = savePocketSwitch;
        this.switchGroup = switchGroup;
        this.topAppBar = topAppBar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
