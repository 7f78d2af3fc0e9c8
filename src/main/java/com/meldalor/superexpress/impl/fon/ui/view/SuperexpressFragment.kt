/*
 * Shows a scrollable superexpress list with a bet bottom sheet, a tab bar, restriction widgets and
 * unauthorized-user controls. createUi inflates the layout and stores the views, then setupUi
 * hands them to delegates and the restriction agent and subscribes to viewModel.items. Each items
 * emission goes to updateItems, which shows or hides the bet sheet and rebuilds the Epoxy models.
 * Row clicks either navigate through router or call viewModel.toggleQuote.
 */
package com.meldalor.superexpress.impl.fon.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.solrerix.ui.core.common.ext.dip
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.ui.widget.epoxy.stickyheader.StickyHeaderEpoxyRecyclerView
import com.meldalor.core.commons.ui.widget.tabbar.TabbarWidget
import com.meldalor.core.impl.fon.web.ui.view.data.WebPayload
import com.meldalor.drawer.api.IDrawerHostView
import com.meldalor.feature.tabbar.api.ui.ITabbarViewDelegate
import com.meldalor.navigation.api.screen.properties.ScreenRole
import com.meldalor.restrictions.api.fon.ui.agent.IRestrictionWidgetAgent
import com.meldalor.restrictions.api.fon.ui.widget.RestrictionWidgetContainer
import com.meldalor.restrictions.commons.util.LimitationsUtil
import com.meldalor.superexpress.impl.R
import com.meldalor.superexpress.impl.fon.domain.models.CompositeQuoteId
import com.meldalor.superexpress.impl.fon.ui.data.SuperexpressProblemStateAction
import com.meldalor.superexpress.impl.fon.ui.delegate.BottomSheetSuperexpressBetViewDelegate
import com.meldalor.superexpress.impl.fon.ui.delegate.IBottomSheetSuperexpressBetViewDelegate
import com.meldalor.superexpress.impl.fon.ui.viewmodel.ISuperexpressViewModel
import com.meldalor.superexpress.impl.fon.ui.viewmodel.SuperexpressViewModel
import com.meldalor.superexpress.impl.fon.ui.widget.SuperexpressBetBottomSheet
import com.meldalor.tax.api.domain.ui.delegate.ITaxInfoViewDelegate
import com.meldalor.top.api.ui.data.TopPayload
import com.meldalor.unauthorizedcontrols.api.IUnauthorizedControlsViewDelegate
import com.meldalor.unauthorizedcontrols.impl.fon.ui.delegate.UnauthorizedControlsViewDelegate
import com.meldalor.unauthorizedcontrols.impl.fon.ui.widget.UnauthorizedControlsWidget
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.reflect.KClass

@AndroidEntryPoint
internal class SuperexpressFragment : Hilt_SuperexpressFragment<ISuperexpressViewModel>() {

    /**
     * These lateinit views and delegate are set in createUi or setupUi, so reading them earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var itemsRv: StickyHeaderEpoxyRecyclerView
    private lateinit var bottomStickyContainer: ViewGroup
    private lateinit var betBottomSheetDelegate: IBottomSheetSuperexpressBetViewDelegate

    @Inject
    lateinit var restrictionAgent: IRestrictionWidgetAgent

    @Inject
    lateinit var tabbarViewDelegate: ITabbarViewDelegate

    @Inject
    lateinit var drawerHostView: IDrawerHostView

    @Inject
    lateinit var clock: IClock

    @Inject
    lateinit var taxInfoViewDelegate: ITaxInfoViewDelegate

    private lateinit var betBottomSheetWidget: SuperexpressBetBottomSheet
    private lateinit var tabbarWidget: TabbarWidget
    private lateinit var restrictionWidgetContainer: RestrictionWidgetContainer

    /**
     * Passed to setControlsVisibility in setupUi, so the unauthorized controls are switched on for
     * this screen.
     */
    override val isCanShowUnauthorizedControls = true

    private lateinit var unauthorizedControlsViewDelegate: IUnauthorizedControlsViewDelegate
    private lateinit var unauthorizedControlsWidget: UnauthorizedControlsWidget

    override fun createUi(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment returns the view itself rather than adding it
        // to container.
        val view = inflater.inflate(R.layout.f_superexpress, container, false)
        itemsRv = view.findViewById(R.id.items_rv)
        bottomStickyContainer = view.findViewById(R.id.bottom_sticky_container)
        betBottomSheetWidget = view.findViewById(R.id.bet_bottom_sheet_widget)
        unauthorizedControlsWidget = view.findViewById(R.id.unauthorized_controls_widget)
        restrictionWidgetContainer = view.findViewById(R.id.restriction_widget_container)
        tabbarWidget = view.findViewById(R.id.tabbar)
        return view
    }

    /**
     * Order matters here: betBottomSheetDelegate must be assigned before the items observer at the
     * end, because updateItems calls it on every emission.
     */
    override fun setupUi(view: View, savedInstanceState: Bundle?) {
        super.setupUi(view, savedInstanceState)

        tabbarViewDelegate.setUp(
            tabbarWidget = tabbarWidget,
            router = router,
            drawerHostView = drawerHostView,
            preselectedTab = ITabbarViewDelegate.Tab.SUPEREXPRESS,
            viewLifecycleOwner = viewLifecycleOwner,
            viewModel = viewModel
        )

        // The cast requires the layout root to be a ViewGroup, otherwise it throws
        // ClassCastException; the dip(80) value is passed alongside the widget.
        unauthorizedControlsViewDelegate = UnauthorizedControlsViewDelegate(
            viewModel,
            unauthorizedControlsWidget,
            router,
            viewLifecycleOwner,
            requireContext().dip(80),
            view as ViewGroup
        )
            .apply {
                setControlsVisibility(isCanShowUnauthorizedControls)
            }

        // Creating the delegate does not start observation; observe is tied to viewLifecycleOwner
        // so it stops with the view.
        betBottomSheetDelegate = BottomSheetSuperexpressBetViewDelegate(
            router = router,
            vmDelegate = viewModel,
            betBottomSheet = betBottomSheetWidget
        )
            .apply {
                observe(viewLifecycleOwner)
            }

        // LimitationsUtil::hasLimitations is the check and ScreenRole.Modal() the role;
        // restriction changes are forwarded to the bet sheet's onRestrictionsChanged.
        restrictionAgent.setup(
            LimitationsUtil::hasLimitations,
            router,
            ScreenRole.Modal(),
            betBottomSheetWidget::onRestrictionsChanged
        )

        // The bet sheet and the container below both use isBettingRestricted, and their internal
        // callbacks are empty, so no extra action runs when they react.
        restrictionAgent.setupRestrictionWidget(
            betBottomSheetWidget,
            { restriction -> restriction.isBettingRestricted },
            internalRestrictionUiCallback = { }
        )

        restrictionAgent.setupRestrictionWidget(
            restrictionWidgetContainer,
            { restriction -> restriction.isBettingRestricted },
            internalRestrictionUiCallback = { }
        )

        // Keep the list content above the bet bottom sheet
        betBottomSheetDelegate.suggestedOffsetForUnderlyingView.observe(viewLifecycleOwner) { offset ->
            itemsRv.setPadding(0, 0, 0, offset)
        }

        // updateItems runs again for every new list the view model emits while the view is alive.
        viewModel.items.observe(viewLifecycleOwner, this::updateItems)
    }

    private fun updateItems(items: List<IViewObject>) {
        // One ProblemStateVO anywhere hides the sheet; for [header, ProblemStateVO] it is hidden,
        // while an empty list gives any == false and shows it.
        if (items.any { it is ProblemStateVO }) {
            betBottomSheetDelegate.hideBetBottomSheet()
        } else {
            betBottomSheetDelegate.showBottomSheet()
        }

        // The list is rebuilt from the whole items list each time, with the three click handlers
        // passed as function references.
        itemsRv.withModelsSupportingSticky {
            superexpressItems(
                items = items,
                clock = clock,
                taxInfoViewDelegate = taxInfoViewDelegate,
                onQuoteClick = ::onQuoteClickListener,
                onInfoClick = ::onInfoClick,
                onProblemStateButtonClick = ::onProblemStateButtonClick
            )
        }
    }

    internal fun onProblemStateButtonClick(vo: ProblemStateVO) {
        // Only ACTION_GO_POPULARS opens the Top screen; any other action does nothing here.
        if (vo.action == SuperexpressProblemStateAction.ACTION_GO_POPULARS) {
            router.openScreen(TopPayload())
        }
    }

    /**
     * The url is opened in an internal web screen built by WebPayload.internal.
     */
    internal fun onInfoClick(url: String) {
        router.openScreen(
            WebPayload.internal(url)
        )
    }

    /**
     * Selecting or unselecting a quote is left to the view model, keyed by the composite id.
     */
    internal fun onQuoteClickListener(compositeQuoteId: CompositeQuoteId) {
        viewModel.toggleQuote(compositeQuoteId)
    }

    companion object {
        /**
         * Takes no arguments, so the fragment needs no Bundle to start.
         */
        fun instantiate() = SuperexpressFragment()
    }

    /**
     * The concrete SuperexpressViewModel class is returned although the fragment is typed by the
     * ISuperexpressViewModel interface.
     */
    override val viewModelClass: KClass<SuperexpressViewModel>
        get() = SuperexpressViewModel::class
}
