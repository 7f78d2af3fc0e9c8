/*
 * Gives the withdrawal confirmation screen typed access to its views. inflate creates the layout
 * with no parent, and the private constructor resolves each child id once, so an existing binding
 * has every field set. If the layout lacks any of these ids, inflation stops with a
 * NullPointerException that names that id's resource.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zalvovik.mobile.designsystem.component.CpButtonComponent;
import ru.zalvovik.mobile.designsystem.component.CpPaymentDetailsComponent;
import ru.zalvovik.mobile.designsystem.component.CpProcessStatusComponent;
import ru.zalvovik.mobile.designsystem.component.CpTopAppBarComponent;
import ru.zalvovik.mobile.paymentsdk.R;

/** The views of cp_fragment_bank_account_info: the withdrawal's amount, the account's detail rows, the progress and button. */
public final class BankAccountInfoBinding implements ViewBinding {

    public final ConstraintLayout root;
    public final CpTopAppBarComponent topAppBar;
    public final CpPaymentDetailsComponent paymentDetails;
    public final LinearLayout details;
    public final CpProcessStatusComponent processStatus;
    public final CpButtonComponent mainButton;

    private BankAccountInfoBinding(View root) {
        // The layout's root has to be a ConstraintLayout, or this cast throws.
        this.root = (ConstraintLayout) root;
        this.topAppBar = find(root, R.id.topAppBar);
        this.paymentDetails = find(root, R.id.paymentDetails);
        this.details = find(root, R.id.details);
        this.processStatus = find(root, R.id.processStatus);
        this.mainButton = find(root, R.id.mainButton);
    }

    /**
     * Each field uses this lookup: it searches under root and turns a missing child into an
     * exception carrying the id's resource name.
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

    public static BankAccountInfoBinding inflate(LayoutInflater inflater) {
        // The root is not attached to any parent, so the caller has to place it in its container.
        return new BankAccountInfoBinding(inflater.inflate(R.layout.cp_fragment_bank_account_info, null, false));
    }
}
