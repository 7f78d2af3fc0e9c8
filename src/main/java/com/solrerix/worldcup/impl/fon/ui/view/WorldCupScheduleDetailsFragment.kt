/*
 * Shows the world cup schedule as a modal screen, with a filter row, a sticky-header Epoxy list
 * and betting controls. createUi inflates the layout, binds the views and wires the restriction
 * agent to the bet sheet. setupUi then observes the view model and builds the delegates, so it
 * relies on the lateinit views that createUi already bound. Each new state goes through
 * updateItems, which rebuilds the list according to the state's type. For Schedule states it
 * registers a ScheduleFirstLoadScroll, which reads epoxy and flips isFirstLoad on this fragment.
 */
package com.solrerix.worldcup.impl.fon.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModel
import com.solrerix.ui.core.common.ext.addPayload
import com.solrerix.ui.core.common.ext.dip
import com.solrerix.ui.core.common.ext.getPayload
import com.solrerix.worldcup.api.ui.data.WorldCupScheduleDetailsPayload
import com.solrerix.worldcup.impl.fon.R
import com.solrerix.worldcup.impl.fon.ui.viewmodel.IWorldCupScheduleDetailsViewModel
import com.solrerix.worldcup.impl.fon.ui.viewmodel.WorldCupScheduleDetailsViewModel
import com.solrerix.worldcup.impl.fon.ui.widget.WorldCupOverviewFilterWidget
import com.solrerix.worldcup.impl.fon.ui.widget.WorldCupOverviewVO
import com.meldalor.betting.impl.ui.delegate.BottomSheetBetViewDelegate
import com.meldalor.betting.impl.ui.delegate.IBottomSheetBetViewDelegate
import com.meldalor.betting.impl.ui.widget.BetBottomSheet
import com.meldalor.betting.impl.ui.widget.CouponModeBar
import com.meldalor.betting.impl.ui.widget.FastBetBarWidget
import com.meldalor.betting.impl.ui.widget.factory.FonApplyChangesOverlayWidgetController
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.ui.contract.HasOverlayContainer
import com.meldalor.core.commons.ui.widget.epoxy.stickyheader.StickyHeaderEpoxyRecyclerView
import com.meldalor.core.sportbook.impl.fon.sponsorlogo.ui.SponsorLoadingVO
import com.meldalor.feature.systempush.api.delegate.ISystemPushSettingsDialogViewDelegate
import com.meldalor.footer.api.ui.IFooterViewDelegate
import com.meldalor.footer.impl.fon.ui.FooterViewDelegate
import com.meldalor.navigation.api.domain.IIntentHandler
import com.meldalor.navigation.api.screen.properties.ScreenRole
import com.meldalor.restrictions.api.fon.ui.agent.IRestrictionWidgetAgent
import com.meldalor.restrictions.commons.util.LimitationsUtil
import com.meldalor.tax.api.domain.ui.delegate.ITaxInfoViewDelegate
import com.meldalor.unauthorizedcontrols.api.IUnauthorizedControlsHost
import com.meldalor.unauthorizedcontrols.api.IUnauthorizedControlsNeighborsMarginUpdater
import com.meldalor.unauthorizedcontrols.api.IUnauthorizedControlsViewDelegate
import com.meldalor.unauthorizedcontrols.impl.fon.ui.delegate.UnauthorizedControlsViewDelegate
import com.meldalor.unauthorizedcontrols.impl.fon.ui.widget.UnauthorizedControlsWidget
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.reflect.KClass

@AndroidEntryPoint
internal class WorldCupScheduleDetailsFragment :
    Hilt_WorldCupScheduleDetailsFragment<IWorldCupScheduleDetailsViewModel>(),
    IUnauthorizedControlsHost {

    companion object {
        /**
         * The payload is attached to the new instance here and read back through the delegated
         * payload property.
         */
        fun instantiate(payload: WorldCupScheduleDetailsPayload): WorldCupScheduleDetailsFragment {
            return WorldCupScheduleDetailsFragment().addPayload(payload)
        }
    }

    @Inject
    lateinit var marginUpdater: IUnauthorizedControlsNeighborsMarginUpdater

    @Inject
    lateinit var clock: IClock

    @Inject
    lateinit var intentHandler: IIntentHandler

    @Inject
    lateinit var restrictionAgent: IRestrictionWidgetAgent

    @Inject
    lateinit var taxInfoViewDelegate: ITaxInfoViewDelegate

    @Inject
    lateinit var systemPushSettingsDialogViewDelegate: ISystemPushSettingsDialogViewDelegate

    /**
     * Used only for the initial subtitle, before any Schedule state replaces it.
     */
    val payload: WorldCupScheduleDetailsPayload by getPayload()

    override val viewModelClass: KClass<out ViewModel>
        get() = WorldCupScheduleDetailsViewModel::class

    /**
     * This is internal rather than private because ScheduleFirstLoadScroll scrolls its layout
     * manager.
     */
    internal lateinit var epoxy: StickyHeaderEpoxyRecyclerView
    private lateinit var couponModeBar: CouponModeBar
    private lateinit var fastBetBarWidget: FastBetBarWidget
    private lateinit var betBottomSheet: BetBottomSheet
    private lateinit var betBottomSheetDelegate: IBottomSheetBetViewDelegate
    private lateinit var unauthorizedControlsWidget: UnauthorizedControlsWidget
    private lateinit var unauthorizedControlsViewDelegate: IUnauthorizedControlsViewDelegate
    internal lateinit var footerViewDelegate: IFooterViewDelegate
    private lateinit var filters: WorldCupOverviewFilterWidget
    private lateinit var subtitle: TextView

    /**
     * Cleared by ScheduleFirstLoadScroll after the first successful scroll. It is a plain field,
     * so it keeps its value for this fragment instance even if the view is recreated.
     */
    internal var isFirstLoad: Boolean = true

    /**
     * Fixed at true and passed to setControlsVisibility in setupUi.
     */
    override val isCanShowUnauthorizedControls: Boolean = true

    override fun createUi(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.f_world_cup_schedule_delails, container, false)
        val title = view.findViewById<TextView>(R.id.title)
        // Kept as a field because updateItems rewrites it whenever a Schedule state arrives.
        subtitle = view.findViewById(R.id.subtitle)
        val closeView = view.findViewById<ImageView>(R.id.close_button)

        betBottomSheet = view.findViewById(R.id.bet_bottom_sheet_widget)
        couponModeBar = view.findViewById(R.id.coupon_mode_bar)
        fastBetBarWidget = view.findViewById(R.id.fast_bet_bar_widget)
        unauthorizedControlsWidget = view.findViewById(R.id.unauthorized_controls_widget)
        filters = view.findViewById(R.id.filter_rv)
        epoxy = view.findViewById(R.id.epoxy_rv)

        closeView.setOnClickListener {
            router.back()
        }
        title.text = resources.getText(R.string.big_champ_overview_schedule_title)
        subtitle.text = payload.subtitle

        val limitationUtil = LimitationsUtil
        val screenRole = ScreenRole.Modal()

        // This must run after betBottomSheet is bound, because both setup calls receive the sheet
        // or a handler built from it.
        restrictionAgent.setup(
            limitationUtil::hasLimitations,
            router,
            screenRole,
            betSheetRestrictionHandler(betBottomSheet),
        )
        restrictionAgent.setupRestrictionWidget(
            betBottomSheet,
            restrictionResultHandler,
            restrictionCloseHandler
        )

        return view
    }

    override fun setupUi(view: View, savedInstanceState: Bundle?) {
        super.setupUi(view, savedInstanceState)

        // The observer is tied to viewLifecycleOwner, so updateState only touches views while the
        // view exists.
        viewModel.state.observe(viewLifecycleOwner) {
            updateState(it)
        }

        // dip(80) converts 80 dp into pixels for the current display.
        unauthorizedControlsViewDelegate = UnauthorizedControlsViewDelegate(
            viewModel,
            unauthorizedControlsWidget,
            router,
            viewLifecycleOwner,
            requireContext().dip(80),
            view as ViewGroup,
            false,
        )
        unauthorizedControlsViewDelegate.setControlsVisibility(isCanShowUnauthorizedControls)
        footerViewDelegate = FooterViewDelegate(
            viewModel,
            null,
            router,
            rxScopeProvider,
            intentHandler,
            requireContext(),
            role,
            viewLifecycleOwner,
        )
        // Evaluates to null when the host activity does not implement HasOverlayContainer, and the
        // null is passed on to the bet delegate as is.
        val applyChangesOverlayWidgetController = (requireActivity() as? HasOverlayContainer)
            ?.overlayContainer
            ?.let { FonApplyChangesOverlayWidgetController(it) }

        // This is built after unauthorizedControlsViewDelegate because that delegate is one of its
        // arguments. viewModel is passed twice, filling two separate parameters.
        betBottomSheetDelegate = BottomSheetBetViewDelegate(
            router,
            viewModel,
            couponModeBar,
            betBottomSheet,
            null,
            fastBetBarWidget,
            null,
            unauthorizedControlsWidget,
            null,
            applyChangesOverlayWidgetController,
            null,
            taxInfoViewDelegate,
            unauthorizedControlsViewDelegate,
            viewModel,
            systemPushSettingsDialogViewDelegate,
            false,
        )
        betBottomSheetDelegate.observe(viewLifecycleOwner)

        // Only couponModeBar is registered with the margin updater.
        marginUpdater.setUpdatableViews(listOf(couponModeBar))

        // Each routing event first takes this screen back and then opens the requested screen.
        viewModel.routingEvent.observe(viewLifecycleOwner) {
            router.back()
            router.openScreen(it)
        }

        // The list's bottom padding follows the offset that the bet delegate suggests, and top and
        // side padding are reset to zero each time.
        betBottomSheetDelegate.suggestedOffsetForUnderlyingView.observe(viewLifecycleOwner) {
            epoxy.setPadding(0, 0, 0, it)
        }
    }

    internal fun updateState(viewObject: IViewObject) {
        updateItems(viewObject)
    }

    /**
     * States of any other type, and WorldCupOverviewVO variants other than Schedule, leave the
     * screen unchanged.
     */
    private fun updateItems(state: IViewObject) {
        when (state) {
            is WorldCupOverviewVO -> when (state) {
                is WorldCupOverviewVO.Schedule -> {
                    // If the fragment has no context at this moment, the subtitle text is set to
                    // null.
                    subtitle.text = context?.let { state.subtitle.get(it) }
                    filters.setViewObject(state.worldCupScheduleVO.headerFilter)
                    // A fresh listener is set on every Schedule state, so it always uses the
                    // current viewModel.
                    filters.setOnItemSelectedListener(filterSelectionListener(viewModel))
                    // Every Schedule state rebuilds the models and adds a new
                    // ScheduleFirstLoadScroll that captures that state. Once one of them has
                    // scrolled, the isFirstLoad guard makes the rest do nothing.
                    epoxy.withModelsSupportingSticky {
                        scheduleModels(state, this@WorldCupScheduleDetailsFragment)
                        addOnDiffResultListener(
                            ScheduleFirstLoadScroll(
                                state,
                                this@WorldCupScheduleDetailsFragment
                            )
                        )
                    }
                }
                else -> Unit
            }
            is ProblemStateVO -> epoxy.withModels {
                // A problem state replaces the whole list with its problem models and leaves
                // isFirstLoad untouched.
                problemStateModels(
                    state
                )
            }
            is SponsorLoadingVO -> {
                // The sponsor loading state likewise replaces the list contents.
                epoxy.withModels { sponsorLoadingModels(state) }
            }
        }
    }

    override fun addControlsHeightChangeListener(listener: (Int) -> Unit) {
        // This requires setupUi to have run, because the delegate is lateinit and an earlier call
        // throws UninitializedPropertyAccessException.
        unauthorizedControlsViewDelegate.addControlsHeightChangeListener(listener)
    }

    override fun removeControlsHeightChangeListener(listener: (Int) -> Unit) {
        // Carries the same precondition as the add method, since it forwards to the same delegate.
        unauthorizedControlsViewDelegate.removeControlsHeightChangeListener(listener)
    }
}
