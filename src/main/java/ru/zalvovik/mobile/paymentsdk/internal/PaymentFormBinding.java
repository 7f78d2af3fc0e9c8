/*
 * Inflates the bank-account layout and looks up each of its required child views by ID once,
 * keeping them as final fields so callers never search the tree again. Construction fails at once
 * if any of these views is absent, so a binding that exists always has all fields set. Callers get
 * an instance only through inflate, then attach getRoot to their screen themselves.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zalvovik.mobile.designsystem.component.CpButtonComponent;
import ru.zalvovik.mobile.designsystem.component.CpFooterDescriptionComponent;
import ru.zalvovik.mobile.designsystem.component.CpInputComponent;
import ru.zalvovik.mobile.designsystem.component.CpNotificationInlineComponent;
import ru.zalvovik.mobile.designsystem.component.CpPaymentDetailsComponent;
import ru.zalvovik.mobile.designsystem.component.CpProcessStatusComponent;
import ru.zalvovik.mobile.designsystem.component.CpSwitchComponent;
import ru.zalvovik.mobile.designsystem.component.CpTopAppBarComponent;
import ru.zalvovik.mobile.paymentsdk.R;

/**
 * The views of cp_fragment_bank_account: the withdrawal's details, announcement, saved accounts, the
 * new account's form (BIK with its bank, number, purpose, remember switch and its note), the progress and
 * button: the bank-account form's, as [PaymentFormScreen] names it and [BankAccountFragment] draws it.
 */
public final class PaymentFormBinding implements ViewBinding {

    /**
     * The constructor casts the inflated root to ConstraintLayout, so a layout whose top element
     * is another view type throws ClassCastException.
     */
    public final ConstraintLayout root;
    public final CpTopAppBarComponent toolbar;
    public final CpPaymentDetailsComponent paymentDetails;
    public final CpNotificationInlineComponent announcements;
    public final RecyclerView recyclerView;
    public final LinearLayout newBankAccountContainer;
    public final CpInputComponent bik;
    public final CpFooterDescriptionComponent bankName;
    public final CpInputComponent account;
    public final CpInputComponent purpose;
    public final CpSwitchComponent savePocketSwitch;
    public final CpFooterDescriptionComponent saveAccountDescription;
    public final CpProcessStatusComponent processingView;
    public final CpButtonComponent mainButton;

    private PaymentFormBinding(View root) {
        this.root = (ConstraintLayout) root;
        this.toolbar = find(root, R.id.topAppBar);
        this.paymentDetails = find(root, R.id.paymentDetails);
        this.announcements = find(root, R.id.announcements);
        // Some field names differ from their IDs: recyclerView is bound to accounts, toolbar to
        // topAppBar and processingView to processStatus.
        this.recyclerView = find(root, R.id.accounts);
        this.newBankAccountContainer = find(root, R.id.newBankAccountContainer);
        this.bik = find(root, R.id.bik);
        this.bankName = find(root, R.id.bankName);
        this.account = find(root, R.id.account);
        this.purpose = find(root, R.id.purpose);
        this.savePocketSwitch = find(root, R.id.savePocketSwitch);
        this.saveAccountDescription = find(root, R.id.saveAccountDescription);
        this.processingView = find(root, R.id.processStatus);
        this.mainButton = find(root, R.id.mainButton);
    }

    /**
     * T is inferred from the field being assigned, so a view of another type under that ID fails
     * with ClassCastException at the assignment, not here; a missing view throws with the ID's
     * full resource name, such as the package's "id/bik".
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
     * With a null parent and no attaching, the root's XML layout parameters take effect only once
     * the caller adds getRoot to a container.
     */
    public static PaymentFormBinding inflate(LayoutInflater inflater) {
        return new PaymentFormBinding(inflater.inflate(R.layout.cp_fragment_bank_account, null, false));
    }
}
