/*
 * Holds the wallet screen's root and seven child views, each passed in once and kept in a public
 * final field for the fragment to read. getRoot returns the root typed as ConstraintLayout, so
 * callers need no cast.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ru.zalvovik.mobile.designsystem.component.CpButtonComponent;
import ru.zalvovik.mobile.designsystem.component.CpDataRowComponent;
import ru.zalvovik.mobile.designsystem.component.CpNotificationInlineComponent;
import ru.zalvovik.mobile.designsystem.component.CpPaymentDetailsComponent;
import ru.zalvovik.mobile.designsystem.component.CpProcessStatusComponent;
import ru.zalvovik.mobile.designsystem.component.CpTopAppBarComponent;

/** The views of the wallet screen's layout (cp_fragment_wallet_redesign), as WalletFragment looks them up. */
public final class CpFragmentWalletRedesignBinding implements ViewBinding {

    public final ConstraintLayout rootView;

    public final CpNotificationInlineComponent announcements;

    /**
     * This field shares its type with announcements, and the two are adjacent constructor
     * parameters. Passing them swapped still compiles and puts each view in the other's field.
     */
    public final CpNotificationInlineComponent descriptionNotification;

    public final CpButtonComponent mainButton;

    public final CpPaymentDetailsComponent paymentDetails;

    public final CpDataRowComponent pocket;

    public final CpProcessStatusComponent processingView;

    public final CpTopAppBarComponent topAppBar;

    public CpFragmentWalletRedesignBinding(ConstraintLayout rootView, CpNotificationInlineComponent announcements,
            CpNotificationInlineComponent descriptionNotification, CpButtonComponent mainButton,
            CpPaymentDetailsComponent paymentDetails, CpDataRowComponent pocket,
            CpProcessStatusComponent processingView, CpTopAppBarComponent topAppBar) {
        this.rootView = rootView;
        this.announcements = announcements;
        this.descriptionNotification = descriptionNotification;
        this.mainButton = mainButton;
        this.paymentDetails = paymentDetails;
        this.pocket = pocket;
        this.processingView = processingView;
        this.topAppBar = topAppBar;
    }

    /**
     * Narrows the return type of ViewBinding.getRoot to ConstraintLayout. Code that holds the
     * binding only as a ViewBinding still gets a View.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
