/*
 * Holds the views of the bookmaker C2C message screen. Unlike the other bindings shown here, it
 * does no inflating or lookup: the caller builds each view itself and passes all eight in. getRoot
 * returns the same ConstraintLayout that is also exposed as the public root field.
 */
package ru.zalvovik.mobile.paymentsdk.databinding;

import android.view.View;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import ru.zalvovik.mobile.designsystem.component.CpButtonComponent;
import ru.zalvovik.mobile.designsystem.component.CpDataRowComponent;
import ru.zalvovik.mobile.designsystem.component.CpInputComponent;
import ru.zalvovik.mobile.designsystem.component.CpPaymentDetailsComponent;
import ru.zalvovik.mobile.designsystem.component.CpProcessStatusComponent;
import ru.zalvovik.mobile.designsystem.component.CpTopAppBarComponent;

/** The views of cp_fragment_edit_message_bookmaker_withdrawal_c2c that the bookmaker C2C message screen binds. */
public final class CpFragmentEditMessageBookmakerWithdrawalC2cBinding implements ViewBinding {

    /**
     * Public as well as returned by getRoot, so callers can reach the root as a ConstraintLayout
     * without casting.
     */
    public final ConstraintLayout root;
    /**
     * bankInfo and pocketName share the CpDataRowComponent type, so they are told apart only by
     * their position in the constructor.
     */
    public final CpDataRowComponent bankInfo;
    public final CpProcessStatusComponent loader;
    public final CpButtonComponent mainButton;
    public final CpInputComponent message;
    public final CpPaymentDetailsComponent paymentDetails;
    public final CpDataRowComponent pocketName;
    public final CpTopAppBarComponent topAppBar;

    /**
     * Stores the arguments as given, with no id lookups or null checks. The parameter order must
     * match the field it feeds, because the two data rows have the same type and a swap would
     * compile.
     */
    public CpFragmentEditMessageBookmakerWithdrawalC2cBinding(
        ConstraintLayout root,
        CpDataRowComponent bankInfo,
        CpProcessStatusComponent loader,
        CpButtonComponent mainButton,
        CpInputComponent message,
        CpPaymentDetailsComponent paymentDetails,
        CpDataRowComponent pocketName,
        CpTopAppBarComponent topAppBar
    ) {
        this.root = root;
        this.bankInfo = bankInfo;
        this.loader = loader;
        this.mainButton = mainButton;
        this.message = message;
        this.paymentDetails = paymentDetails;
        this.pocketName = pocketName;
        this.topAppBar = topAppBar;
    }

    /**
     * Returns the root argument passed to the constructor, whatever it is, including null.
     */
    @Override
    public View getRoot() {
        return root;
    }
}
