/*
 * A bottom sheet whose view is inflated under the app theme and then wired in setupUi. The
 * restriction agent gets the router and a modal screen role and draws into the binding's
 * container. A BetSettingsViewDelegate then binds the settings widget to the view model. The
 * delegate is created once per view and observed with the view's lifecycle owner, so a recreated
 * view gets a new delegate.
 */
package com.meldalor.betting.impl.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.lifecycle.ViewModel
import com.meldalor.betting.api.ui.data.BetSettingsPayload
import com.meldalor.betting.impl.fon.R
import com.meldalor.betting.impl.fon.databinding.FBetSettingsDialogBinding
import com.meldalor.betting.impl.ui.delegate.BetSettingsViewDelegate
import com.meldalor.betting.impl.ui.viewmodel.BetSettingsDialogViewModel
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.ui.theme.IThemeManager
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.currency.api.domain.ICurrencyFactory
import com.meldalor.navigation.api.screen.properties.ScreenRole
import com.meldalor.restrictions.api.fon.ui.agent.IRestrictionWidgetAgent
import javax.inject.Inject
import kotlin.reflect.KClass

/**
 * The bet settings sheet: its rows (the binding's settings widget) shown and edited through
 * [BetSettingsViewDelegate] over the view model's bet settings delegate; the settings are stored
 * for the client when the sheet's view goes. The client's restrictions show above the rows.
 */
internal class BetSettingsDialogFragment : Hilt_BetSettingsDialogFragment<BetSettingsDialogViewModel>() {

    companion object {
        fun instantiate(payload: BetSettingsPayload): BetSettingsDialogFragment =
            BetSettingsDialogFragment().apply {
                // Stored under the key "payload"; any code that reads the payload back has to use
                // the same key.
                arguments = Bundle().apply { putParcelable("payload", payload) }
            }
    }

    /**
     * Field injection. The base class fills these from the fragment graph in onAttach, so they can
     * be read in onCreateView and setupUi but not before attach.
     */
    @Inject
    lateinit var themeManager: IThemeManager

    @Inject
    lateinit var restrictionAgent: IRestrictionWidgetAgent

    @Inject
    lateinit var currencyFactory: ICurrencyFactory

    @Inject
    lateinit var appMetaInfo: IAppMetaInfo

    @Inject
    lateinit var appFeatures: IAppFeatures

    /**
     * Set in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FBetSettingsDialogBinding

    override fun getViewModelClass(): KClass<out ViewModel> = BetSettingsDialogViewModel::class

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflating through a ContextThemeWrapper with AppTheme gives the sheet's views the app
        // theme, whatever theme the context passed in carries.
        val themedInflater = inflater.cloneInContext(ContextThemeWrapper(inflater.context, R.style.AppTheme))
        binding = FBetSettingsDialogBinding.inflate(themedInflater, container, false)
        return binding.root
    }

    override fun setupUi(view: View, savedInstanceState: Bundle?) {
        // The agent first gets a predicate that always returns true, the router and a modal role,
        // and is then given the container to draw into.
        restrictionAgent.setup({ true }, router, ScreenRole.Modal())
        restrictionAgent.setupRestrictionWidget(binding.restrictionWidgetContainer)
        // Passes true for overrideSettingsOnDestroy and observes with viewLifecycleOwner, so the
        // delegate follows the view rather than the fragment.
        BetSettingsViewDelegate(binding.betSettingsWidget, viewModel, currencyFactory, appMetaInfo, appFeatures)
            .observe(viewLifecycleOwner, true)
    }
}
