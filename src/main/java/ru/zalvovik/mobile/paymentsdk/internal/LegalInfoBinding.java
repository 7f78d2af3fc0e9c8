/*
 * Holds cp_fragment_legal_info's root and its four child views as fields that the legal-info
 * screen reads. bind looks each child up by id in a fixed order and builds the binding only when
 * all four are found.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zalvovik.mobile.designsystem.component.CpButtonComponent;
import ru.zalvovik.mobile.designsystem.component.CpProcessStatusComponent;
import ru.zalvovik.mobile.designsystem.component.CpTopAppBarComponent;
import ru.zalvovik.mobile.paymentsdk.R;

/** The views of cp_fragment_legal_info: the top bar, the rows, the main button and the progress. */
public final class LegalInfoBinding implements ViewBinding {

    public final ConstraintLayout root;
    public final CpTopAppBarComponent topAppBar;
    public final RecyclerView legalInfoList;
    public final CpButtonComponent mainButton;
    public final CpProcessStatusComponent processStatus;

    private LegalInfoBinding(ConstraintLayout root, CpTopAppBarComponent topAppBar, RecyclerView legalInfoList,
            CpButtonComponent mainButton, CpProcessStatusComponent processStatus) {
        this.root = root;
        this.topAppBar = topAppBar;
        this.legalInfoList = legalInfoList;
        this.mainButton = mainButton;
        this.processStatus = processStatus;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static LegalInfoBinding bind(View view) {
        // id is reassigned before each lookup. When a lookup fails, it still holds the id that was
        // missing, and the exception below names that view.
        int id = R.id.topAppBar;
        CpTopAppBarComponent topAppBar = ViewBindings.findChildViewById(view, id);
        if (topAppBar != null) {
            id = R.id.legalInfoList;
            RecyclerView legalInfoList = ViewBindings.findChildViewById(view, id);
            if (legalInfoList != null) {
                id = R.id.mainButton;
                CpButtonComponent mainButton = ViewBindings.findChildViewById(view, id);
                if (mainButton != null) {
                    id = R.id.processStatus;
                    CpProcessStatusComponent processStatus = ViewBindings.findChildViewById(view, id);
                    if (processStatus != null) {
                        // The root is cast to ConstraintLayout unchecked, so bind must get the
                        // layout's root view itself.
                        return new LegalInfoBinding((ConstraintLayout) view, topAppBar, legalInfoList, mainButton, processStatus);
                    }
                }
            }
        }
        // Reached only when some child lookup returned null. getResourceName turns the id into the
        // resource name for the message, for example one ending in id/mainButton when the main
        // button is absent.
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
