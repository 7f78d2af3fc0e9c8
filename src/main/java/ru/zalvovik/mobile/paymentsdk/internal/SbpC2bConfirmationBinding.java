package ru.zalvovik.mobile.paymentsdk.internal;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import ru.zalvovik.mobile.designsystem.component.CpButtonComponent;
import ru.zalvovik.mobile.designsystem.component.CpNotificationInlineComponent;
import ru.zalvovik.mobile.designsystem.component.CpTopAppBarComponent;

/**
 * The views of {@code cp_fragment_sbp_c2b_confirmation} that the C2B confirmation uses; built by
 * {@link SbpC2bConfirmationInflater}, which checks every required view first.
 */
public final class SbpC2bConfirmationBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final CpNotificationInlineComponent announcements;
    public final CpButtonComponent mainButton;
    public final RecyclerView recyclerView;
    public final CpTopAppBarComponent topAppBar;

    public SbpC2bConfirmationBinding(ConstraintLayout rootView, CpNotificationInlineComponent announcements,
            CpButtonComponent mainButton, RecyclerView recyclerView, CpTopAppBarComponent topAppBar) {
        this.rootView = rootView;
        this.announcements = announcements;
        this.mainButton = mainButton;
        this.recyclerView = recyclerView;
        this.topAppBar = topAppBar;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
