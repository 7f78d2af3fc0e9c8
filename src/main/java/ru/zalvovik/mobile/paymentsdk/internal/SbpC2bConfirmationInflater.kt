/*
 * Builds the confirmation screen's view binding by hand. It inflates the layout, looks up each
 * required child view by ID, and then either returns a binding or throws an exception that names
 * the missing view. The confirmation fragment uses this object as its bindingInflater. All six
 * lookups must succeed before a binding is created, even though the binding holds only the root
 * and four of the views.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import ru.zalvovik.mobile.designsystem.component.CpButtonComponent
import ru.zalvovik.mobile.designsystem.component.CpNotificationInlineComponent
import ru.zalvovik.mobile.designsystem.component.CpTopAppBarComponent
import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.internal.core.ui.SbpLogoView

internal object SbpC2bConfirmationInflater : (LayoutInflater) -> SbpC2bConfirmationBinding {

    override fun invoke(inflater: LayoutInflater): SbpC2bConfirmationBinding {
        // Inflated with no parent and attachToRoot false, so the caller decides where the root is
        // attached.
        val view = inflater.inflate(R.layout.cp_fragment_sbp_c2b_confirmation, null, false)
        // Each lookup returns null, instead of throwing, when the layout has no view with that ID.
        val announcements = R.id.announcements.let { viewId ->
            ViewBindings
                .findChildViewById<CpNotificationInlineComponent>(view, viewId)
        }
        val mainButton = R.id.mainButton.let { viewId ->
            ViewBindings
                .findChildViewById<CpButtonComponent>(view, viewId)
        }
        val recyclerView = R.id.recyclerView.let { viewId ->
            ViewBindings
                .findChildViewById<RecyclerView>(view, viewId)
        }
        val sbpLogo = R.id.sbpLogo.let { viewId ->
            ViewBindings
                .findChildViewById<SbpLogoView>(view, viewId)
        }
        val scrollView = R.id.scrollView.let { viewId ->
            ViewBindings
                .findChildViewById<NestedScrollView>(view, viewId)
        }
        val topAppBar = R.id.topAppBar.let { viewId ->
            ViewBindings
                .findChildViewById<CpTopAppBarComponent>(view, viewId)
        }
        // The first missing view in layout order is reported
        val missingId = when {
            (announcements == null) -> R.id.announcements
            (mainButton == null) -> R.id.mainButton
            (recyclerView == null) -> R.id.recyclerView
            (sbpLogo == null) -> R.id.sbpLogo
            (scrollView == null) -> R.id.scrollView
            (topAppBar == null) -> R.id.topAppBar
            else -> return SbpC2bConfirmationBinding(
                view as ConstraintLayout,
                announcements!!,
                mainButton!!,
                recyclerView!!,
                topAppBar!!
            )
        }
        // The exception message uses the full resource name, for example "package:id/mainButton",
        // to show which view was missing.
        throw NullPointerException(
            "Missing required view with ID: " +
                    view.resources
                        .getResourceName(missingId)
        )
    }
}
