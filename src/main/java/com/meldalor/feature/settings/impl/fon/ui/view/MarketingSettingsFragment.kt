/*
 * Shows marketing settings as an Epoxy list of view objects, with a restriction widget kept below
 * the list. createUi inflates the layout and stores both views. setupUi then builds the footer
 * delegate, sets up the restriction agent, links the list and widget through
 * ContentViewPaddingUpdater, and starts observing the view model's items. setupUi reads the
 * lateinit views, so it depends on createUi having run first. Each items emission rebuilds the
 * list through marketingItemsBuilder, which receives this fragment. Toggle changes reach the view
 * model through the internal acceptMarketingToggleCheckedChange.
 */
package com.meldalor.feature.settings.impl.fon.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.solrerix.ui.core.common.ext.addPayload
import com.solrerix.ui.core.common.ext.getStatusBarHeight
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.commons.ui.widget.epoxy.CustomEpoxyRecyclerView
import com.meldalor.core.impl.fon.ui.ContentViewPaddingUpdater
import com.meldalor.core.impl.fon.ui.toolbar.ToolbarParams
import com.meldalor.feature.settings.impl.fon.R
import com.meldalor.feature.settings.impl.fon.domain.data.MarketingToggle
import com.meldalor.feature.settings.impl.fon.ui.viewmodel.IMarketingSettingsViewModel
import com.meldalor.feature.settings.impl.fon.ui.viewmodel.MarketingSettingsViewModel
import com.meldalor.feature.systempush.api.delegate.ISystemPushSettingsDialogViewDelegate
import com.meldalor.footer.api.ui.IFooterViewDelegate
import com.meldalor.footer.impl.fon.ui.FooterViewDelegate
import com.meldalor.navigation.api.domain.IIntentHandler
import com.meldalor.navigation.api.screen.properties.ScreenRole
import com.meldalor.restrictions.api.fon.ui.agent.IRestrictionWidgetAgent
import com.meldalor.restrictions.api.fon.ui.widget.RestrictionWidgetContainer
import com.meldalor.restrictions.commons.util.LimitationsUtil
import com.meldalor.settings.api.ui.data.MarketingSettingsPayload
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.reflect.KClass

@AndroidEntryPoint
class MarketingSettingsFragment :
    Hilt_MarketingSettingsFragment<IMarketingSettingsViewModel>() {

    /*region Inject*/
    @Inject
    lateinit var restrictionAgent: IRestrictionWidgetAgent

    @Inject
    lateinit var systemPushSettingsViewDelegate: ISystemPushSettingsDialogViewDelegate

    @Inject
    lateinit var intentHandler: IIntentHandler
    /*endregion*/

    /*region Views*/
    private lateinit var restrictionWidget: RestrictionWidgetContainer
    /**
     * Used both as the list rebuilt in updateState and as the bottom container handed to
     * ContentViewPaddingUpdater, alongside restrictionWidget as a sticky container.
     */
    private lateinit var itemsRv: CustomEpoxyRecyclerView
    /*endregion*/

    internal lateinit var footerViewDelegate: IFooterViewDelegate

    /*region Properties*/
    override val viewModelClass: KClass<MarketingSettingsViewModel>
        get() = MarketingSettingsViewModel::class

    override fun toolbarParams() = ToolbarParams(
        title = getString(R.string.settings_section_service_marketing_title),
    )

    // Shifts the header up under the status bar
    override fun getHeaderTopMargin() = -requireContext().getStatusBarHeight()
    /*endregion*/

    /*region Lifecycle*/
    override fun createUi(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(
        R.layout.f_marketing_settings,
        container,
        false,
    ).also { layout ->
        itemsRv = layout.findViewById(R.id.items_rv)
        restrictionWidget = layout.findViewById(R.id.restriction_widget)
    }

    override fun setupUi(view: View, savedInstanceState: Bundle?) {
        // A new delegate is made on every setupUi call and bound to viewLifecycleOwner, so it
        // follows the current view; no footer widget is passed.
        footerViewDelegate = FooterViewDelegate(
            vmDelegate = viewModel,
            footerWidget = null,
            router = router,
            rxScopeProvider = rxScopeProvider,
            intentHandler = intentHandler,
            context = requireContext(),
            role = role,
            lifecycleOwner = viewLifecycleOwner,
        )
        // The agent and widget are configured here, before restrictionWidget is handed to the
        // padding updater below.
        initRestrictionWidget()

        // The updater instance is not stored in a field; only constructing it is needed here.
        ContentViewPaddingUpdater(
            contentView = view,
            bottomContainer = itemsRv,
            bottomStickyContainers = listOf(restrictionWidget),
        )

        // Both observations use viewLifecycleOwner, which ties them to this view rather than to
        // the fragment, so a recreated view starts fresh subscriptions.
        systemPushSettingsViewDelegate.observe(viewLifecycleOwner, viewModel)

        with(viewModel) {
            items.observe(viewLifecycleOwner, ::updateState)
        }
    }
    /*endregion*/

    private fun initRestrictionWidget() {
        // The agent gets LimitationsUtil.hasLimitations as its predicate and a modal screen role;
        // setup runs before the widget container is attached.
        restrictionAgent.setup(
            restrictionPredicate = LimitationsUtil::hasLimitations,
            router = router,
            screenRole = ScreenRole.Modal(),
        )
        restrictionAgent.setupRestrictionWidget(
            container = restrictionWidget,
        )
    }

    private fun updateState(items: List<IViewObject>) {
        // Every emission hands in a new builder made from the full list, so the list is rebuilt
        // from the latest items rather than patched.
        itemsRv.withModels(
            marketingItemsBuilder(items, this)
        )
    }

    /*region Interactions*/
    internal fun acceptMarketingToggleCheckedChange(type: MarketingToggle, isChecked: Boolean) {
        // Only forwards to the view model; the fragment keeps no toggle state of its own.
        viewModel.acceptMarketingToggleCheckedChange(type, isChecked)
    }
    /*endregion*/

    companion object {
        /**
         * The payload is attached with addPayload rather than through a constructor argument, so
         * the fragment keeps the no-argument constructor that Android needs when it recreates
         * fragments.
         */
        fun instantiate(payload: MarketingSettingsPayload) =
            MarketingSettingsFragment().addPayload(payload)
    }
}
