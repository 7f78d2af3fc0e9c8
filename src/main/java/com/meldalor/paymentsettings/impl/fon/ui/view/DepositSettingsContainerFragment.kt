/*
 * Hosts the deposit settings flow. The view model's routing bundles arrive through LiveData and
 * are carried out action by action. Actions swap child fragments in one container, pop the child
 * back stack, leave through the app router, or show and dismiss dialogs. Back presses are not
 * acted on here but sent on as a GoBack routing event, so the flow's routing decides between
 * popping a child and leaving.
 */
package com.meldalor.paymentsettings.impl.fon.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.meldalor.core.fragment.base.BaseFragment
import com.meldalor.dialog.android.api.IDialog
import com.meldalor.navigation.api.screen.ScreenConstants
import com.meldalor.paymentsettings.commons.domain.routing.DepositSettingsRoutingAction
import com.meldalor.paymentsettings.commons.domain.routing.DepositSettingsRoutingEvent
import com.meldalor.paymentsettings.impl.fon.R
import com.meldalor.paymentsettings.impl.fon.ui.view.depositsettings.DepositSettingsFragment
import com.meldalor.paymentsettings.impl.fon.ui.view.newcardwallet.NewCardWalletFragment
import com.meldalor.paymentsettings.impl.fon.ui.viewmodel.IDepositSettingsContainerViewModel

/**
 * The deposit settings flow: shows the page the flow's router asks for (the settings, the new card
 * page) as its child, goes back inside or leaves the screen, shows and dismisses the router's dialogs.
 */
class DepositSettingsContainerFragment : BaseFragment<IDepositSettingsContainerViewModel>() {

    private lateinit var fragmentContainer: ViewGroup

    /**
     * Holds the dialog from the latest ShowDialog. DismissDialog closes only that one, and does
     * nothing if no dialog was shown.
     */
    private var visibleDialog: IDialog? = null

    override fun createUi(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.f_deposit_settings_container, container, false)
        // Kept so showFragment can use the container's id for its transactions.
        fragmentContainer = view.findViewById(R.id.fragment_container)
        return view
    }

    override fun setupUi(view: View, savedInstanceState: Bundle?) {
        // Observed with viewLifecycleOwner, so actions stop arriving once the view is destroyed.
        // Each bundle's actions run in their given order.
        viewModel.depositSettingsRoutingActions.observe(viewLifecycleOwner) { bundle ->
            bundle.actions.forEach(::handleRoutingAction)
        }
    }

    override fun handleBackPressed(): Boolean {
        viewModel.acceptRoutingEvent(DepositSettingsRoutingEvent.GoBack)
        // Returning true tells the base fragment that back was handled here.
        return true
    }

    private fun handleRoutingAction(action: DepositSettingsRoutingAction) {
        // Each Open action adds a back stack entry, and PopBackStackInternally pops one.
        // PopBackStackExternally leaves through the app router. A dialog shown with
        // terminateOnCancel leaves the screen when it is cancelled.
        when (action) {
            is DepositSettingsRoutingAction.OpenSettingsScreen -> showFragment(DepositSettingsFragment.instantiate())
            is DepositSettingsRoutingAction.OpenNewCardWalletScreen -> showFragment(NewCardWalletFragment())
            is DepositSettingsRoutingAction.PopBackStackInternally -> childFragmentManager.popBackStack()
            is DepositSettingsRoutingAction.PopBackStackExternally -> router.back()
            is DepositSettingsRoutingAction.ShowDialog -> visibleDialog = router.obtainDialog(action.dialogCreator).also { dialog ->
                if (action.terminateOnCancel) dialog.setOnCancelListener { router.back() }
                dialog.show()
            }
            is DepositSettingsRoutingAction.DismissDialog -> visibleDialog?.dismiss()
        }
    }

    private fun showFragment(fragment: Fragment) {
        childFragmentManager
            .beginTransaction()
            .replace(
                fragmentContainer.id,
                fragment.apply {
                    // Keeps any arguments the child already has and adds this fragment's role
                    // under ScreenConstants.ROLE.
                    arguments = (arguments ?: Bundle()).apply { putParcelable(ScreenConstants.ROLE, role) }
                }
            )
            .addToBackStack(null)
            .commit()
    }
}
