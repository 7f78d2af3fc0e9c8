/*
 * Binds the amount screen's layout to typed fields. inflate builds the root with no parent, and
 * the private constructor looks up each child by id once, so every field is set before a caller
 * gets the binding. A layout that lacks one of these ids fails right at inflation, with the
 * missing id's resource name, rather than later when the field is first used.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.zalvovik.mobile.designsystem.component.CpButtonComponent;
import ru.zalvovik.mobile.designsystem.component.CpInputComponent;
import ru.zalvovik.mobile.designsystem.component.CpTopAppBarComponent;
import ru.zalvovik.mobile.paymentsdk.R;

/** The views of cp_fragment_amount_input: the amount of a transfer to a phone. */
public final class AmountInputBinding implements ViewBinding {

    public final ConstraintLayout root;
    public final CpTopAppBarComponent topAppBar;
    public final CpInputComponent amount;
    public final TextView amountError;
    public final TextView commissionText;
    public final RecyclerView quickSums;
    public final CpInputComponent message;
    public final ImageView sbpLogo;
    public final CpButtonComponent mainButton;

    private AmountInputBinding(View root) {
        // The cast needs the layout's root to be a ConstraintLayout; any other root type throws
        // ClassCastException here.
        this.root = (ConstraintLayout) root;
        this.topAppBar = find(root, R.id.topAppBar);
        this.amount = find(root, R.id.amount);
        this.amountError = find(root, R.id.amountError);
        this.commissionText = find(root, R.id.commissionText);
        this.quickSums = find(root, R.id.quickSums);
        this.message = find(root, R.id.message);
        this.sbpLogo = find(root, R.id.sbpLogo);
        this.mainButton = find(root, R.id.mainButton);
    }

    /**
     * Each field calls this helper. It turns a child missing from anywhere under root into a
     * NullPointerException that names the id's resource.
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

    public static AmountInputBinding inflate(LayoutInflater inflater) {
        // The null parent and false attach flag leave it to the caller to place the root in its
        // container.
        return new AmountInputBinding(inflater.inflate(R.layout.cp_fragment_amount_input, null, false));
    }
}
