/*
 * Shows the settings screen as an Epoxy list built from the view objects that the view model
 * emits, and sends each user action back to the view model or the router. createUi inflates the
 * layout, binds the views to lateinit fields and wires the buttons, the discipline search and the
 * footer delegate. setupUi then attaches the restriction widget, the padding updater and the
 * LiveData observers that rebuild the list and toggle the buttons. createUi must run before
 * setupUi and before any list rebuild, because reading an unassigned lateinit view throws
 * UninitializedPropertyAccessException. The screen switches between a main mode and a
 * discipline-selection mode, and back press leaves the selection mode first.
 */
package com.meldalor.feature.settings.impl.fon.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.solrerix.ui.core.common.ext.addPayload
import com.solrerix.ui.core.common.ext.hideKeyboard
import com.solrerix.ui.core.common.ext.statusBarHeight
import com.meldalor.analytics.api.domain.ProductAnalyticEvent
import com.meldalor.analytics.api.domain.controller.IAnalyticsController
import com.meldalor.betting.api.ui.data.BetSettingsPayload
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.commons.ui.widget.epoxy.CustomEpoxyRecyclerView
import com.meldalor.core.impl.fon.ui.ContentViewPaddingUpdater
import com.meldalor.core.impl.fon.ui.toolbar.ToolbarParams
import com.meldalor.core.impl.fon.ui.widget.ProblemStateWidget_
import com.meldalor.core.sportbook.impl.fon.sponsorlogo.ui.SponsorLoadingVO
import com.meldalor.core.sportbook.impl.fon.sponsorlogo.ui.SponsorLoadingWidget_
import com.meldalor.core.uikit.widgets.divider.DividerVO
import com.meldalor.core.uikit.widgets.divider.DividerWidget_
import com.meldalor.core.uikit.widgets.footer.FooterVO
import com.meldalor.core.uikit.widgets.footer.FooterWidget_
import com.meldalor.feature.favoriteteam.api.ui.data.FavoriteTeamListPayload
import com.meldalor.feature.settings.impl.fon.R
import com.meldalor.feature.settings.impl.fon.domain.data.MarketingToggle
import com.meldalor.feature.settings.impl.fon.ui.vo.LocaleStateVO
import com.meldalor.feature.settings.impl.fon.ui.viewmodel.ISettingsViewModel
import com.meldalor.feature.settings.impl.fon.ui.viewmodel.SettingsViewModel
import com.meldalor.feature.settings.impl.fon.ui.widget.MarketingToggleStateVO
import com.meldalor.feature.settings.impl.fon.ui.widget.MarketingToggleWidget_
import com.meldalor.feature.settings.impl.fon.ui.widget.SettingsHeaderVO
import com.meldalor.feature.settings.impl.fon.ui.widget.SettingsHeaderWidget_
import com.meldalor.feature.settings.impl.fon.ui.widget.SimpleSettingsItemVO
import com.meldalor.feature.settings.impl.fon.ui.widget.SimpleSettingsItemWidget_
import com.meldalor.feature.settings.impl.fon.ui.widget.locale.LocaleSettingsWidget_
import com.meldalor.footer.api.ui.IFooterViewDelegate
import com.meldalor.footer.impl.fon.ui.FooterViewDelegate
import com.meldalor.navigation.api.screen.BaseScreenPayload
import com.meldalor.navigation.api.screen.properties.ScreenRole
import com.meldalor.navigation.api.domain.IIntentHandler
import com.meldalor.restrictions.api.fon.ui.agent.IRestrictionWidgetAgent
import com.meldalor.restrictions.api.fon.ui.widget.RestrictionWidgetContainer
import com.meldalor.restrictions.commons.util.LimitationsUtil
import com.meldalor.settings.api.ui.data.SettingsPayload
import com.meldalor.visualsettings.api.VisualEventMode
import com.meldalor.visualsettings.commons.data.VisualSettingsMode
import com.meldalor.visualsettings.impl.fon.ui.delegate.IVisualSettingsViewDelegate
import com.meldalor.visualsettings.impl.fon.ui.viewholder.ConfigureFavoriteItemVO
import com.meldalor.visualsettings.impl.fon.ui.viewholder.ConfigureFavoriteItemWidget_
import com.meldalor.visualsettings.impl.fon.ui.viewholder.ConfigureHideBetsProfitItemVO
import com.meldalor.visualsettings.impl.fon.ui.viewholder.ConfigureHideBetsProfitItemWidget_
import com.meldalor.visualsettings.impl.fon.ui.viewholder.ConfigureThemeVO
import com.meldalor.visualsettings.impl.fon.ui.viewholder.ConfigureThemeWidget_
import com.meldalor.visualsettings.impl.fon.ui.viewholder.ConfigureVisualEventVO
import com.meldalor.visualsettings.impl.fon.ui.viewholder.ConfigureVisualEventWidget_
import com.meldalor.visualsettings.impl.fon.ui.viewholder.DisciplineVO
import com.meldalor.visualsettings.impl.fon.ui.viewholder.DisciplineWidget_
import com.meldalor.visualsettings.impl.fon.ui.viewholder.SubHeaderVO
import com.meldalor.visualsettings.impl.fon.ui.viewholder.SubHeaderWidget_
import com.meldalor.visualsettings.impl.fon.widget.DisciplineFilterWidget
import com.meldalor.visualsettings.impl.fon.widget.FavouriteTeamVO
import com.meldalor.visualsettings.impl.fon.widget.FavouriteTeamWidget_
import com.google.android.material.button.MaterialButton
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import javax.inject.Inject
import kotlin.reflect.KClass

/**
 * The base class is typed on the ISettingsViewModel interface, so every call below is made through
 * that interface while viewModelClass names the concrete class.
 */
@AndroidEntryPoint
class SettingsFragment : Hilt_SettingsFragment<ISettingsViewModel>() {

    /**
     * Assigned only in createUi; the list observer, the padding updater and the scroll callback
     * all read it afterwards.
     */
    private lateinit var itemsRv : CustomEpoxyRecyclerView
    private lateinit var restrictionWidget: RestrictionWidgetContainer

    private lateinit var disciplineFilterWidget: DisciplineFilterWidget
    private lateinit var confirmButton: MaterialButton
    private lateinit var resetButton: MaterialButton
    /**
     * Built in createUi with the view lifecycle owner, so the footer click lambdas in updateState
     * only work for the view that created it.
     */
    private lateinit var footerViewDelegate: IFooterViewDelegate

    /**
     * Filled in by Hilt field injection, so these must not be read before the fragment is
     * attached.
     */
    @Inject
    lateinit var intentHandler: IIntentHandler

    @Inject
    lateinit var analyticsController: IAnalyticsController

    @Inject
    lateinit var restrictionAgent: IRestrictionWidgetAgent

    /**
     * Nullable because it only exists after onViewStateRestored; it is replaced with a fresh
     * instance each time that callback runs.
     */
    private var visualSettingsViewDelegate: IVisualSettingsViewDelegate? = null

    companion object {
        /**
         * Attaches the payload to a new instance, so the arguments survive when the system
         * recreates the fragment.
         */
        fun instantiate(payload: SettingsPayload): SettingsFragment =
            SettingsFragment().addPayload(payload)
    }

    override val viewModelClass: KClass<SettingsViewModel> get() = SettingsViewModel::class

    /**
     * A negative margin pulls the header up under the status bar by its height, for example 24 px
     * gives a margin of -24.
     */
    override fun getHeaderTopMargin(): Int {
        return -requireContext().statusBarHeight
    }

    override fun toolbarParams(): ToolbarParams =
        ToolbarParams(getString(R.string.section_settings))

    /**
     * Inflates with attachToRoot set to false and returns the view, so the caller decides where it
     * is attached.
     */
    override fun createUi(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.f_settings, container, false)

        disciplineFilterWidget = view.findViewById(R.id.discipline_filter_widget)
        itemsRv = view.findViewById(R.id.items_rv)
        confirmButton = view.findViewById(R.id.confirm_button)
        resetButton = view.findViewById(R.id.reset_button)
        restrictionWidget = view.findViewById(R.id.restriction_widget)

        confirmButton.text = getString(R.string.drawer_confirm)
        // Hides the keyboard that the discipline search field may have opened, then saves the
        // current selection.
        confirmButton.setOnClickListener {
            confirmButton.hideKeyboard()
            viewModel.saveFavoriteDisciplines()
        }

        // Starts disabled and is only enabled later by the isResetEnabled observer in setupUi.
        resetButton.isEnabled = false
        resetButton.text = getString(R.string.visual_settings_favourite_discipline_action_reset_choice)
        resetButton.setOnClickListener {
            viewModel.resetFavoriteDisciplines()
        }

        // Every text change in the filter widget becomes a search call on the view model, which is
        // expected to re-emit a filtered items list.
        disciplineFilterWidget.setOnTextChangeCallback(::onSearchTextChanged)

        // Takes the view lifecycle owner, so the footer's work is tied to this view rather than to
        // the fragment.
        footerViewDelegate = FooterViewDelegate(
            viewModel,
            null,
            router,
            rxScopeProvider,
            intentHandler,
            requireContext(),
            role,
            viewLifecycleOwner
        )

        return view
    }

    /**
     * Returning true consumes the back press, so in selection mode back returns to MAIN instead of
     * leaving the screen; in any other mode the caller handles it.
     */
    override fun handleBackPressed(): Boolean {
        if (viewModel.settingsMode.value == VisualSettingsMode.SELECT_DISCIPLINES) {
            viewModel.proceedToMode(VisualSettingsMode.MAIN)

            return true
        }
        return false
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // A new delegate is created on every view restore and observes with the view lifecycle
        // owner, so observers from a previous view are not kept alive.
        visualSettingsViewDelegate = SettingsViewStateDelegate(this, this.viewModel)
        visualSettingsViewDelegate?.observe(viewLifecycleOwner)
    }


    override fun setupUi(view: View, savedInstanceState: Bundle?) {
        initRestrictionWidget()
        // The list is the bottom container and the restriction widget stays sticky, so the list's
        // padding can account for that widget.
        ContentViewPaddingUpdater(
            contentView = view,
            bottomContainer = itemsRv,
            bottomStickyContainers = listOf(restrictionWidget)
        )

        // Each emission replaces the whole model set; Epoxy diffs by the ids set in updateState,
        // so stable ids keep unchanged rows in place.
        viewModel.items.observe(viewLifecycleOwner) {
            updateState(it)
        }
        viewModel.isSubmittable.observe(viewLifecycleOwner) {
            confirmButton.isEnabled = it
        }
        viewModel.isResetEnabled.observe(viewLifecycleOwner) {
            resetButton.isEnabled = it
        }
        // LiveData re-delivers the last value to a new observer, so a recreated view already in
        // SELECT_DISCIPLINES also schedules the scroll to the top.
        viewModel.settingsMode.observe(viewLifecycleOwner) { mode ->
            if (mode == VisualSettingsMode.SELECT_DISCIPLINES) {
                // Скролл к началу списка с задержкой
                itemsRv.postDelayed({ itemsRv.scrollToPosition(0) }, 250)
            }
        }
    }

    /**
     * Maps each view object to its widget by runtime type, passing its id and state plus a
     * callback that routes user input back to this fragment; any type without a branch is skipped
     * and produces no row.
     */
    private fun updateState(items: List<IViewObject>) {
        itemsRv.withModels {

            items.forEach {
                when (it) {
                    is DividerVO -> {
                        // Dividers, problem states and sponsor loaders have no callbacks and only
                        // show the state they are given.
                        DividerWidget_()
                            .id(it.id)
                            .acceptState(it)
                            .addTo(this)
                    }
                    is SettingsHeaderVO -> {
                        SettingsHeaderWidget_()
                            .id(it.id)
                            .viewObject(it)
                            .addTo(this)
                    }
                    is ConfigureFavoriteItemVO -> {
                        // Clicks report a ConfigureFavoriteItemVO.Type, which
                        // onSelectFavouriteItemClickListener turns into a mode change or a
                        // navigation.
                        ConfigureFavoriteItemWidget_()
                            .id(it.id)
                            .viewObject(it)
                            .listener(::onSelectFavouriteItemClickListener)
                            .addTo(this)
                    }
                    is DisciplineVO -> {
                        // The widget reports an Int index, which is passed unchanged to
                        // disciplineToggle.
                        DisciplineWidget_()
                            .id(it.id)
                            .viewObject(it)
                            .listener(::onDisciplineClickListener)
                            .addTo(this)
                    }
                    is SubHeaderVO -> {
                        SubHeaderWidget_()
                            .id(it.id)
                            .viewObject(it)
                            .addTo(this)
                    }
                    is LocaleStateVO -> {
                        LocaleSettingsWidget_()
                            .id(it.id)
                            .viewObject(it)
                            .callback(::onLocaleClickListener)
                            .addTo(this)
                    }
                    is ConfigureVisualEventVO -> {
                        ConfigureVisualEventWidget_()
                            .id(it.id)
                            .viewObject(it)
                            .listener(::onVisualEventModeClickListener)
                            .addTo(this)
                    }
                    is ConfigureThemeVO -> {
                        ConfigureThemeWidget_()
                            .id(it.id)
                            .viewObject(it)
                            .callback(::onThemeClickListener)
                            .addTo(this)
                    }

                    is SimpleSettingsItemVO -> {
                        // Clicks go through openScreen so that analytics can be sent before
                        // navigating.
                        SimpleSettingsItemWidget_()
                            .id(it.id)
                            .viewObject(it)
                            .clickListener(::openScreen)
                            .addTo(this)
                    }
                    is MarketingToggleStateVO -> {
                        // The widget reports which MarketingToggle changed and its new checked
                        // state.
                        MarketingToggleWidget_()
                            .id(it.id)
                            .viewObject(it)
                            .onToggleStateChanged(::acceptMarketingToggleCheckedChange)
                            .addTo(this)
                    }
                    is ConfigureHideBetsProfitItemVO -> {
                        ConfigureHideBetsProfitItemWidget_()
                            .id(it.id)
                            .viewObject(it)
                            .listener(::onHideBetProfitChangeClickListener)
                            .addTo(this)
                    }
                    is FavouriteTeamVO -> {
                        FavouriteTeamWidget_()
                            .id(it.id)
                            .viewObject(it)
                            .addTo(this)
                    }
                    is FooterVO -> {
                        // Phone and email buttons share one handler on the footer delegate; the
                        // roll and link clicks each have their own.
                        FooterWidget_()
                            .id(it.id).viewObject(it)
                            .onFooterRollClickListener { footerViewDelegate.onFooterRollClick(it) }
                            .onPhoneButtonClickListener { footerViewDelegate.onPhoneOrEmailButtonClick(it) }
                            .onEmailButtonClickListener { footerViewDelegate.onPhoneOrEmailButtonClick(it) }
                            .onLinkClickListener { footerViewDelegate.onLinkClickListener(it) }
                            .addTo(this)
                    }
                    is SponsorLoadingVO -> {
                        SponsorLoadingWidget_().id(it.id).viewObject(it).addTo(this)
                    }
                    is ProblemStateVO -> {
                        // Retry reloads the profile through the view model, which is expected to
                        // replace this row with fresh items.
                        ProblemStateWidget_()
                            .id(it.id)
                            .acceptState(it)
                            .onRetryCallback { reloadProfile() }
                            .addTo(this)
                    }
                    else -> {}
                }
            }
        }
    }

    private fun initRestrictionWidget() {
        // The agent is configured with the limitations check, the router and a modal role before
        // the container view is handed to it.
        restrictionAgent.setup(LimitationsUtil::hasLimitations, router, ScreenRole.Modal())
        restrictionAgent.setupRestrictionWidget(restrictionWidget)
    }

    /**
     * DISCIPLINE switches the screen into selection mode in place, FAVOURITE_TEAM opens a separate
     * screen, and any other type is ignored.
     */
    private fun onSelectFavouriteItemClickListener(type: ConfigureFavoriteItemVO.Type) {
        when (type) {
            ConfigureFavoriteItemVO.Type.DISCIPLINE ->
                viewModel.proceedToMode(VisualSettingsMode.SELECT_DISCIPLINES)
            ConfigureFavoriteItemVO.Type.FAVOURITE_TEAM ->
                router.openScreen(FavoriteTeamListPayload(false))
            else -> {}
        }
    }

    /**
     * Receives the new hidden state from the widget, not a toggle request, and forwards it as is.
     */
    private fun onHideBetProfitChangeClickListener(isHidden: Boolean) {
        viewModel.updateHideBetsProfit(isHidden)
    }

    private fun onDisciplineClickListener(index: Int) {
        viewModel.disciplineToggle(index)
    }

    private fun onSearchTextChanged(query: String) {
        viewModel.search(query)
    }

    private fun onLocaleClickListener(locale: Locale) {
        viewModel.setLocale(locale)
    }

    private fun onVisualEventModeClickListener(mode: VisualEventMode) {
        viewModel.changeMode(mode)
    }

    private fun onThemeClickListener(themeId: String) {
        viewModel.changeTheme(themeId)
    }

    private fun reloadProfile() {
        viewModel.reloadProfile()
    }

    /**
     * Only a BetSettingsPayload sends the BetSettings product event with the profil source, and
     * the event is sent before navigation; every other payload is opened without analytics.
     */
    private fun openScreen(payload: BaseScreenPayload) {
        if(payload is BetSettingsPayload) {
            analyticsController
                .sendProductEvent(ProductAnalyticEvent.BetSettings(ProductAnalyticEvent.BetSettingsFrom.profil))
        }
        router.openScreen(payload)
    }

    /**
     * Keeps the widget callback's two-argument shape so it can be passed as a function reference
     * in updateState.
     */
    private fun acceptMarketingToggleCheckedChange(type: MarketingToggle, isChecked: Boolean) {
        viewModel.acceptMarketingToggleCheckedChange(type, isChecked)
    }

}
