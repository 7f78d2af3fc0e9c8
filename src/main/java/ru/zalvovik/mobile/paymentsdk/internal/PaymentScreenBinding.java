/*
 * Holds the views of the mobile-wallet form's layout for code that fills and reads them.
 * Construction looks up each child view once by id, so a layout without any of these ids fails
 * right away instead of at first use. A binding comes either from inflate, which inflates the
 * layout itself, or from bind, which wraps a root inflated elsewhere. Both go through the same
 * constructor.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zalvovik.mobile.designsystem.component.CpButtonComponent;
import ru.zalvovik.mobile.designsystem.component.CpDataRowComponent;
import ru.zalvovik.mobile.designsystem.component.CpInputComponent;
import ru.zalvovik.mobile.designsystem.component.CpNotificationInlineComponent;
import ru.zalvovik.mobile.designsystem.component.CpPaymentDetailsComponent;
import ru.zalvovik.mobile.designsystem.component.CpProcessStatusComponent;
import ru.zalvovik.mobile.designsystem.component.CpTopAppBarComponent;
import ru.zalvovik.mobile.paymentsdk.R;

/**
 * The views of cp_fragment_mobile_payment, as [PaymentScreenRenderer] names them: the mobile-wallet form
 * (the operator, the phone number, the details, announcements, button and progress).
 */
public final class PaymentScreenBinding implements ViewBinding {

    public final ConstraintLayout root;
    public final CpTopAppBarComponent toolbar;
    public final CpPaymentDetailsComponent paymentDetails;
    public final CpNotificationInlineComponent announcements;
    public final CpDataRowComponent buttonMobileOperator;
    public final CpInputComponent inputPhone;
    public final CpButtonComponent nextButton;
    public final CpProcessStatusComponent processingView;

    /**
     * The root must be a ConstraintLayout, or the cast throws ClassCastException. The lookups then
     * throw NullPointerException for the first id not found below the root.
     */
    private PaymentScreenBinding(View root) {
        this.root = (ConstraintLayout) root;
        this.toolbar = find(root, R.id.toolbar);
        this.paymentDetails = find(root, R.id.paymentDetails);
        this.announcements = find(root, R.id.announcements);
        this.buttonMobileOperator = find(root, R.id.buttonMobileOperator);
        this.inputPhone = find(root, R.id.inputPhone);
        this.nextButton = find(root, R.id.nextButton);
        this.processingView = find(root, R.id.processingView);
    }

    /**
     * The view's type comes from the field it is assigned to. A view found under the id but of
     * another class fails with ClassCastException at that assignment, not here.
     */
    private static <T extends View> T find(View root, int id) {
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            // The message names the missing id through its resource name, which is easier to match
            // against the layout than the raw number.
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static PaymentScreenBinding bind(View root) {
        return new PaymentScreenBinding(root);
    }

    /**
     * The layout is inflated with no parent and is not attached. Its root therefore gets no layout
     * params from a parent, and the caller must add it to one.
     */
    public static PaymentScreenBinding inflate(LayoutInflater inflater) {
        return new PaymentScreenBinding(inflater.inflate(R.layout.cp_fragment_mobile_payment, null, false));
    }
}
