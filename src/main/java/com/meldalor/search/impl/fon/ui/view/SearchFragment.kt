/*
 * Hosts the search screen: a query field built into the toolbar sends text to the view model, and
 * the view model's streams drive the toolbar progress and clear icons, the target chips above the
 * results, the results list, the live-only toggle and the ceiling timer indicator. createUi
 * inflates the layout and wires the bet bottom sheet, footer, unauthorized-controls and
 * restriction helpers. createToolbar builds the query row and assigns editText, textWatcher,
 * loadingWidget and cleanButton. setupUi then subscribes to the streams.
 * getDefaultScreenAppearance must run before updateInterval or favouriteTeamFlags emit, and
 * createToolbar must run before headerState emits, because those observers read lateinit fields
 * that only those methods assign.
 */
package com.meldalor.search.impl.fon.ui.view

import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.MarginLayoutParamsCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.ImageViewCompat
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.epoxy.EpoxyRecyclerView
import com.solrerix.ui.core.common.ext.dip
import com.solrerix.ui.core.common.ext.doOnNextBuild
import com.solrerix.ui.core.common.ext.getToolbarHeight
import com.solrerix.ui.core.common.ext.hideKeyboard
import com.solrerix.ui.core.common.ext.increaseHitRect
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.ext.setSelectableActionBarItemBackground
import com.solrerix.ui.core.common.ext.setTextColor
import com.solrerix.ui.core.common.ext.showKeyboard
import com.solrerix.ui.core.common.vo.IColorVO
import com.meldalor.betting.impl.ui.delegate.BottomSheetBetViewDelegate
import com.meldalor.betting.impl.ui.delegate.IBottomSheetBetViewDelegate
import com.meldalor.betting.impl.ui.widget.BetBottomSheet
import com.meldalor.betting.impl.ui.widget.CouponModeBar
import com.meldalor.betting.impl.ui.widget.FastBetBarWidget
import com.meldalor.betting.impl.ui.widget.factory.FonApplyChangesOverlayWidgetController
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.ui.contract.CoordinatorLayoutFragmentViewBuilder
import com.meldalor.core.commons.ui.contract.HasOverlayContainer
import com.meldalor.core.commons.ui.contract.IFragmentViewBuilder
import com.meldalor.core.commons.ui.screenappearrance.ScreenAppearance
import com.meldalor.core.commons.ui.widget.callback.OnVisibilityChangedListener
import com.meldalor.core.commons.ui.widget.epoxy.stickyheader.DoubleStickyHeaderEpoxyRecyclerView
import com.meldalor.core.commons.ui.widget.itemdecorator.SimpleSpacingItemDecoration
import com.meldalor.core.impl.fon.ui.contract.TimerIndicatorCeilingViewProvider
import com.meldalor.core.impl.fon.ui.toolbar.ToolbarParams
import com.meldalor.core.sportbook.api.quote.domain.Quote
import com.meldalor.core.sportbook.impl.fon.filter.LiveOnlyFilterWidget
import com.meldalor.core.uikit.widgets.fancyprogressbar.FancyProgressBar
import com.meldalor.event.api.ui.delegate.audiotranslation.IDetachedAudioTranslationViewDelegate
import com.meldalor.feature.systempush.api.delegate.ISystemPushSettingsDialogViewDelegate
import com.meldalor.footer.api.ui.IFooterViewDelegate
import com.meldalor.footer.impl.fon.ui.FooterViewDelegate
import com.meldalor.inappmessaging.api.domain.usecase.IInAppMessagingPopupsUC
import com.meldalor.navigation.api.domain.IIntentHandler
import com.meldalor.navigation.api.screen.properties.ScreenRole
import com.meldalor.restrictions.api.fon.domain.data.RestrictionWidgetInfo
import com.meldalor.restrictions.api.fon.ui.agent.IRestrictionWidgetAgent
import com.meldalor.restrictions.api.fon.ui.widget.RestrictionWidgetContainer
import com.meldalor.restrictions.commons.util.LimitationsUtil
import com.meldalor.search.api.ui.payload.SearchPayload
import com.meldalor.search.impl.R
import com.meldalor.search.impl.fon.ui.holder.EventVO
import com.meldalor.search.impl.fon.ui.holder.SearchTargetVO
import com.meldalor.search.impl.fon.ui.holder.SearchTargetWidget_
import com.meldalor.search.impl.fon.ui.holder.TournamentVO
import com.meldalor.search.impl.fon.ui.viewmodel.ISearchViewModel
import com.meldalor.search.impl.fon.ui.viewmodel.SearchViewModel
import com.meldalor.tax.api.domain.ui.delegate.ITaxInfoViewDelegate
import com.meldalor.unauthorizedcontrols.api.IUnauthorizedControlsHost
import com.meldalor.unauthorizedcontrols.api.IUnauthorizedControlsNeighborsMarginUpdater
import com.meldalor.unauthorizedcontrols.api.IUnauthorizedControlsViewDelegate
import com.meldalor.unauthorizedcontrols.impl.fon.ui.delegate.UnauthorizedControlsViewDelegate
import com.meldalor.unauthorizedcontrols.impl.fon.ui.widget.UnauthorizedControlsWidget
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.textfield.TextInputEditText

import dagger.hilt.android.AndroidEntryPoint

import java.lang.reflect.Field

import javax.inject.Inject

import kotlin.reflect.KClass

@AndroidEntryPoint
class SearchFragment :
    Hilt_SearchFragment<ISearchViewModel>(),
    IUnauthorizedControlsHost {

    /**
     * Reads the SearchPayload that instantiate stored under the "payload" key, on first access
     * only. requireArguments throws if the fragment has no arguments, and requireNotNull throws
     * IllegalArgumentException if the bundle holds no such parcelable.
     */
    val payload: SearchPayload by lazy {
        requireNotNull(requireArguments().getParcelable<SearchPayload>("payload"))
    }

    override val viewModelClass: KClass<out ViewModel>
        get() = SearchViewModel::class

    /**
     * Assigned in getDefaultScreenAppearance and then fed progress and flags by setupUi observers.
     * Because it is lateinit, those observers fail if that method has not run first.
     */
    private lateinit var ceilingViewProvider: TimerIndicatorCeilingViewProvider

    private lateinit var appBarLayout: AppBarLayout

    /**
     * The toolbar progress indicator and the clear icon are both created in createToolbar and
     * shown or hidden by the headerState observer.
     */
    private lateinit var loadingWidget: FancyProgressBar
    private lateinit var cleanButton: AppCompatImageView

    /**
     * Always true, and passed to setControlsVisibility when the unauthorized-controls delegate is
     * created in createUi.
     */
    override val isCanShowUnauthorizedControls: Boolean = true
    private lateinit var unauthorizedControlsViewDelegate: IUnauthorizedControlsViewDelegate
    private lateinit var unauthorizedControlsWidget: UnauthorizedControlsWidget

    @Inject
    lateinit var marginUpdater: IUnauthorizedControlsNeighborsMarginUpdater

    @Inject
    lateinit var detachedAudioTranslationViewDelegate: IDetachedAudioTranslationViewDelegate

    @Inject
    lateinit var inAppMessagingPopupsUC: IInAppMessagingPopupsUC

    @Inject
    lateinit var clock: IClock

    @Inject
    lateinit var systemPushSettingsDialogViewDelegate: ISystemPushSettingsDialogViewDelegate

    @Inject
    lateinit var taxInfoViewDelegate: ITaxInfoViewDelegate

    private lateinit var betBottomSheet: BetBottomSheet
    private lateinit var betBottomSheetDelegate: IBottomSheetBetViewDelegate

    private lateinit var restrictionWidget: RestrictionWidgetContainer

    @Inject
    lateinit var restrictionAgent: IRestrictionWidgetAgent

    @Inject
    lateinit var intentHandler: IIntentHandler

    private lateinit var fastBetBarWidget: FastBetBarWidget

    /**
     * Stays true only until the first createToolbar call on this instance finishes. As a result,
     * focus and the keyboard are requested once per fragment instance, not on every toolbar
     * rebuild.
     */
    private var shouldKeyboardBeRequested: Boolean = true

    /**
     * The row of search target chips sits inside the app bar and is hidden together with
     * targetsDivider when there are no targets.
     */
    internal lateinit var targetsRcv: EpoxyRecyclerView
    private lateinit var targetsDivider: View
    /**
     * The main results list. SearchResultsUpdatedListener also reads it to restore the item
     * animator.
     */
    internal lateinit var searchResultsRcv: DoubleStickyHeaderEpoxyRecyclerView
    internal val quoteSharedPool = RecyclerView.RecycledViewPool()

    internal lateinit var footerViewDelegate: IFooterViewDelegate

    override fun createViewBuilder(): IFragmentViewBuilder {
        return CoordinatorLayoutFragmentViewBuilder(R.id.app_bar_layout, 5)
    }

    /**
     * Creates a new ceilingViewProvider on each call and hands it to the transparent status bar
     * appearance. The observers in setupUi then update the provider handed over last.
     */
    override fun getDefaultScreenAppearance(): ScreenAppearance {
        ceilingViewProvider = TimerIndicatorCeilingViewProvider()

        // Контент начинается с самого верха экрана под статус-баром
        return super.getDefaultScreenAppearance().copy(
            ScreenAppearance.StatusBarAppearance.Transparent.WithCeilingView(ceilingViewProvider)
        )
    }

    /**
     * editText and textWatcher are assigned in createToolbar, not createUi, and
     * onRecentQueryClickListener depends on both.
     */
    private lateinit var editText: TextInputEditText
    private lateinit var couponModeBar: CouponModeBar
    private lateinit var liveOnlyFilterWidget: LiveOnlyFilterWidget
    /**
     * Inflates R.layout.f_search, looks up its widgets and builds the delegates that depend on
     * them. Apart from the bet bottom sheet delegate's own observe call, stream subscriptions are
     * left to setupUi.
     */
    override fun createUi(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val root = inflater.inflate(R.layout.f_search, container, false)

        appBarLayout = root.findViewById(R.id.app_bar_layout)

        // The targets list and its divider live inside the app bar, so they are looked up from
        // appBarLayout rather than from root.
        targetsRcv = appBarLayout.findViewById(R.id.search_targets_rcv)
        targetsDivider = appBarLayout.findViewById(R.id.search_targets_divider)

        searchResultsRcv = root.findViewById(R.id.search_results_rcv)

        liveOnlyFilterWidget = root.findViewById(R.id.live_only_widget)
        couponModeBar = root.findViewById(R.id.coupon_mode_bar)
        fastBetBarWidget = root.findViewById(R.id.fast_bet_bar_widget)
        betBottomSheet = root.findViewById(R.id.bet_bottom_sheet_widget)
        unauthorizedControlsWidget = root.findViewById(R.id.unauthorized_controls_widget)
        restrictionWidget = root.findViewById(R.id.restriction_widget)

        // Sets a spacing of dip(4) between target chips. The item animator is removed so chip
        // updates are drawn without animation.
        targetsRcv.addItemDecoration(SimpleSpacingItemDecoration(0, requireContext().dip(4)))
        targetsRcv.setItemAnimator(null)

        // setHasFixedSize(true) tells RecyclerView that adapter changes do not change the list's
        // own size, so content updates need not request a layout of the list itself.
        searchResultsRcv.setHasFixedSize(true)

        // Hides the keyboard on every scroll state change, including the return to idle, so
        // starting to drag the results dismisses the keyboard.
        searchResultsRcv.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    requireActivity().hideKeyboard()
                }
            }
        )

        // Only asks the view model to toggle. The widget's checked look comes back through the
        // isShowingLiveOnly observer in setupUi.
        liveOnlyFilterWidget.setOnClickListener {
            viewModel.toggleLiveOnly()
        }
        // Every visibility change of the toggle recomputes the coupon bar width. The direct call
        // right after registration sets the width for the initial state.
        liveOnlyFilterWidget.setOnVisibilityChangedListener(
            object : OnVisibilityChangedListener {
                override fun onVisibilityChanged(view: View, visibility: Int) {
                    updateCouponBarMargins()
                }
            },
            true
        )
        updateCouponBarMargins()

        // Setting up unauthorized controls
        unauthorizedControlsViewDelegate = UnauthorizedControlsViewDelegate(
            viewModel,
            unauthorizedControlsWidget,
            router,
            viewLifecycleOwner,
            requireContext().dip(80),
            root as ViewGroup
        ).apply {
            setControlsVisibility(isCanShowUnauthorizedControls)
        }

        // viewModel is passed in two parameter positions. The overlay controller is built only
        // when the activity implements HasOverlayContainer and exposes a non-null
        // overlayContainer; otherwise null is passed.
        betBottomSheetDelegate = BottomSheetBetViewDelegate(
            router,
            viewModel,
            couponModeBar,
            betBottomSheet,
            null,
            fastBetBarWidget,
            restrictionWidget,
            unauthorizedControlsWidget,
            appBarLayout,
            (requireActivity() as? HasOverlayContainer)?.overlayContainer?.let {
                FonApplyChangesOverlayWidgetController(it)
            },
            inAppMessagingPopupsUC,
            taxInfoViewDelegate,
            unauthorizedControlsViewDelegate,
            viewModel,
            systemPushSettingsDialogViewDelegate,
        ).apply {
            observe(viewLifecycleOwner)
        }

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

        // Restrictions are judged with LimitationsUtil::hasLimitations, use ScreenRole.Modal() as
        // the role, and are reported to the bottom sheet through its onRestrictionChanged.
        restrictionAgent.setup(
            LimitationsUtil::hasLimitations,
            router,
            ScreenRole.Modal(),
            betBottomSheet::onRestrictionChanged
        )
        // Both the bottom sheet and the standalone restriction widget are registered with two
        // predicates that always return true.
        restrictionAgent.setupRestrictionWidget(
            betBottomSheet,
            { true },
            { true }
        )
        restrictionAgent.setupRestrictionWidget(
            restrictionWidget,
            { true },
            { true }
        )

        marginUpdater.setUpdatableViews(listOf(couponModeBar, liveOnlyFilterWidget))

        return root
    }

    /**
     * Subscribes to the delegate and view model streams, each scoped to viewLifecycleOwner rather
     * than to the fragment.
     */
    override fun setupUi(view: View, savedInstanceState: Bundle?) {
        // The bottom padding of the results list follows the offset suggested by the bet sheet
        // delegate. setPadding also resets the left, top and right padding to 0.
        betBottomSheetDelegate.suggestedOffsetForUnderlyingView.observe(viewLifecycleOwner) {
            searchResultsRcv.setPadding(0, 0, 0, it)
        }

        // The detached audio widget is moved by its own suggested offset, separately from the list
        // padding.
        betBottomSheetDelegate.suggestedOffsetForDetachedAudioTranslationWidget.observe(viewLifecycleOwner) {
            detachedAudioTranslationViewDelegate.updatePositionAccordingToBottomOffset(it)
        }

        // For both the progress widget and the clear icon, visibility is written only when the
        // current state does not already match the wanted one.
        viewModel.headerState.observe(viewLifecycleOwner) {
            if (it.isInProgress) {
                if (!loadingWidget.isVisible) {
                    loadingWidget.visibility = View.VISIBLE
                }
            } else if (!loadingWidget.isGone) {
                loadingWidget.visibility = View.GONE
            }

            if (it.isVisible) {
                if (!cleanButton.isVisible) {
                    cleanButton.visibility = View.VISIBLE
                }
            } else if (!cleanButton.isGone) {
                cleanButton.visibility = View.GONE
            }

            // Grows the clear icon's touch area by dip(12) against the toolbar after every header
            // update, once its visibility is settled above. toolbar!! throws if there is no
            // toolbar.
            cleanButton.increaseHitRect(view.dip(12), toolbar!!)
        }

        // Results and targets always come from the same state object, and results are applied
        // first.
        viewModel.resultsState.observe(viewLifecycleOwner) {
            updateSearchResults(it.items)
            updateSearchTargets(it.targets)

            if (it.shouldShowLiveOnlyToggle) {
                if (!liveOnlyFilterWidget.isVisible) {
                    liveOnlyFilterWidget.visibility = View.VISIBLE
                }
            } else if (!liveOnlyFilterWidget.isGone) {
                liveOnlyFilterWidget.visibility = View.GONE
            }
        }

        viewModel.redirectPayload.observe(viewLifecycleOwner) {
            router.openScreen(it)
        }

        viewModel.isShowingLiveOnly.observe(viewLifecycleOwner) {
            liveOnlyFilterWidget.updateState(it)
        }

        // Every tick updates the ceiling indicator's progress for the current theme id. Only ticks
        // flagged requiresDataUpdate reload the results.
        viewModel.updateInterval.observe(viewLifecycleOwner) {
            ceilingViewProvider.setProgress(themeManager.getThemeId(), it.progress)

            if (it.requiresDataUpdate) {
                viewModel.refreshResults()
            }
        }

        viewModel.bonusRestrictionInfo.observe(viewLifecycleOwner, ::handleBonusRestriction)

        viewModel.favouriteTeamFlags.observe(viewLifecycleOwner) {
            ceilingViewProvider.acceptFlags(it)
        }

        // Posting defers the scroll until work already queued on the list has run, so the jump to
        // position 0 with offset 0 happens after a pending update. If the layout manager is not a
        // LinearLayoutManager, nothing happens.
        viewModel.scrollToTopEvent.observe(viewLifecycleOwner) {
            searchResultsRcv.post {
                (searchResultsRcv.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(0, 0)
            }
        }
    }

    /**
     * This is the method reference target for bonusRestrictionInfo, and a null info is passed on
     * to the agent unchanged.
     */
    private fun handleBonusRestriction(restrictionInfo: RestrictionWidgetInfo?) {
        restrictionAgent.handleRestriction(restrictionInfo)
    }

    // Narrows the coupon bar so that it leaves room for the live-only toggle
    private fun updateCouponBarMargins() {
        // The width can be computed only once the toggle has been laid out and has no layout
        // pending. Otherwise the same computation runs later from a one-shot layout listener.
        if (ViewCompat.isLaidOut(liveOnlyFilterWidget) && !liveOnlyFilterWidget.isLayoutRequested) {
            val width = (couponModeBar.parent as ViewGroup).width
            val layoutParams = couponModeBar.layoutParams
            // Example: with a parent 1080 px wide, a toggle 300 px wide with 16 px start and end
            // margins, and a 16 px start margin on the coupon bar, the width is 1080 - 300 - 16 -
            // 16 - 16 = 732. Any margin whose params are not MarginLayoutParams counts as 0, and a
            // toggle that is not VISIBLE gives MATCH_PARENT.
            layoutParams.width = if (liveOnlyFilterWidget.visibility == View.VISIBLE) {
                width - liveOnlyFilterWidget.width -
                    ((liveOnlyFilterWidget.layoutParams as? ViewGroup.MarginLayoutParams)
                        ?.let { MarginLayoutParamsCompat.getMarginStart(it) } ?: 0) -
                    ((liveOnlyFilterWidget.layoutParams as? ViewGroup.MarginLayoutParams)
                        ?.let { MarginLayoutParamsCompat.getMarginEnd(it) } ?: 0) -
                    ((couponModeBar.layoutParams as? ViewGroup.MarginLayoutParams)
                        ?.let { MarginLayoutParamsCompat.getMarginStart(it) } ?: 0)
            } else {
                ViewGroup.LayoutParams.MATCH_PARENT
            }
            // Assigning the layout params back makes the coupon bar request a new layout with the
            // changed width.
            couponModeBar.layoutParams = layoutParams
        } else {
            // The listener removes itself on its first layout change, so it applies the width
            // once. Each call made before layout adds its own listener.
            liveOnlyFilterWidget.addOnLayoutChangeListener(
                object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        liveOnlyFilterWidget.removeOnLayoutChangeListener(this)
                        val width = (couponModeBar.parent as ViewGroup).width
                        val layoutParams = couponModeBar.layoutParams
                        // Uses the same formula as the immediate branch, evaluated with the sizes
                        // from that layout pass.
                        layoutParams.width = if (liveOnlyFilterWidget.visibility == View.VISIBLE) {
                            width - liveOnlyFilterWidget.width -
                                ((liveOnlyFilterWidget.layoutParams as? ViewGroup.MarginLayoutParams)
                                    ?.let { MarginLayoutParamsCompat.getMarginStart(it) } ?: 0) -
                                ((liveOnlyFilterWidget.layoutParams as? ViewGroup.MarginLayoutParams)
                                    ?.let { MarginLayoutParamsCompat.getMarginEnd(it) } ?: 0) -
                                ((couponModeBar.layoutParams as? ViewGroup.MarginLayoutParams)
                                    ?.let { MarginLayoutParamsCompat.getMarginStart(it) } ?: 0)
                        } else {
                            ViewGroup.LayoutParams.MATCH_PARENT
                        }
                        couponModeBar.layoutParams = layoutParams
                    }
                }
            )
        }
    }

    /**
     * An empty list hides the chips and the divider and returns before building models. The
     * previously built chips therefore stay in the adapter while hidden.
     */
    private fun updateSearchTargets(items: List<SearchTargetVO>) {
        if (items.isEmpty()) {
            if (!targetsRcv.isGone) {
                targetsRcv.visibility = View.GONE
            }
            if (!targetsDivider.isGone) {
                targetsDivider.visibility = View.GONE
            }
            return
        }

        if (!targetsRcv.isVisible) {
            targetsRcv.visibility = View.VISIBLE
        }
        if (!targetsDivider.isVisible) {
            targetsDivider.visibility = View.VISIBLE
        }

        targetsRcv.withModels {
            items.forEach {
                // Each chip's id is the target's hashCode, so a chip keeps its identity across
                // rebuilds as long as its target hashes the same. Clicks go to onTargetClicked.
                SearchTargetWidget_()
                    .id(it.target.hashCode())
                    .acceptState(it)
                    .onClickListener(this@SearchFragment::onTargetClicked)
                    .addTo(this)
            }

            // Once the models are built, item decorations are invalidated so the spacing is
            // recomputed for the new chips.
            doOnNextBuild {
                targetsRcv.invalidateItemDecorations()
            }
        }
    }

    /**
     * When smoothResultsUpdateDisabled is true, the animator is removed before the new models are
     * set, so this update is applied without animation. A null or false value keeps the current
     * animator, and this method never puts an animator back.
     */
    private fun updateSearchResults(items: List<IViewObject>) {
        val shouldDisableAnimations = viewModel.smoothResultsUpdateDisabled.value == true
        if (shouldDisableAnimations) {
            searchResultsRcv.itemAnimator = null
        }
        searchResultsRcv.withModelsSupportingDoubleSticky(searchResultsModels(items, this))
    }

    internal fun onTargetClicked(target: SearchTargetVO.SearchTarget) {
        viewModel.selectSearchTarget(target)
    }

    internal fun onTournamentClickListener(tournament: TournamentVO) {
        viewModel.toggleTournament(tournament.competitionId)
    }

    internal fun onEventClickListener(event: EventVO) {
        viewModel.selectEvent(event.eventId, event.prefetchInfo, event.lineType)
    }

    /**
     * The watcher is detached while the text is replaced, so setting the query does not fire
     * search(query, false). The only search is the explicit call with true afterwards, and the
     * cursor is placed after the last character.
     */
    internal fun onRecentQueryClickListener(query: String) {
        editText.hideKeyboard()
        editText.removeTextChangedListener(textWatcher)
        editText.setText(query)
        editText.setSelection(query.length)
        editText.addTextChangedListener(textWatcher)
        viewModel.search(query, true)
    }

    internal fun onQuoteClickListener(quote: Quote) {
        viewModel.selectQuote(quote)
    }

    private lateinit var textWatcher: TextWatcher

    companion object {
        /**
         * Stores the payload under "payload", the key the payload property reads back.
         */
        fun instantiate(payload: SearchPayload): SearchFragment {
            return SearchFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("payload", payload)
                }
            }
        }
    }

    /**
     * Uses an empty title, since createToolbar fills the toolbar with the query row instead.
     */
    override fun toolbarParams(): ToolbarParams {
        return ToolbarParams("")
    }

    /**
     * Builds a horizontal row inside the base toolbar. The query field takes all free width (width
     * 0, weight 1), followed by a 16 by 16 progress widget and a 16 by 16 clear icon. It also
     * assigns editText, textWatcher, loadingWidget and cleanButton, which setupUi and the click
     * handlers rely on.
     */
    override fun createToolbar(toolbarParams: ToolbarParams): Toolbar {
        val toolbar = super.createToolbar(toolbarParams)

        val root = LinearLayout(requireContext()).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                context.getToolbarHeight() ?: dip(56)
            )
            gravity = Gravity.CENTER_VERTICAL
        }

        val queryEditText = TextInputEditText(root.context).apply {
            TextViewCompat.setTextAppearance(
                this,
                R.style.Widget_Betting_TextInputEditText_Medium_Toolbar
            )

            // textCursorDrawable has a setter only from API 29. On older versions, the resource id
            // is written into TextView's private mCursorDrawableRes field by reflection.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                textCursorDrawable = ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.bg_edit_cursor_color_toolbar_primary,
                    context.theme
                )
            } else {
                val field: Field = TextView::class.java.getDeclaredField("mCursorDrawableRes")
                field.isAccessible = true
                field[this] = R.drawable.bg_edit_cursor_color_toolbar_primary
            }

            setHintTextColor(IColorVO.Attribute(R.attr.color_nav_secondary).get(context))

            layoutParams = LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.MATCH_PARENT
            ).apply {
                weight = 1f
            }
            background = null
            textSize = 20f
            hint = context.getString(R.string.search_placeholder)
            isFocusableInTouchMode = true
            isFocusable = true
            isSingleLine = true

            // Restores the view model's current text before the watcher is added, so rebuilding
            // the toolbar does not start a search. The cursor goes after the restored text.
            setText(viewModel.currentSearchText)
            setSelection(viewModel.currentSearchText.length)

            textWatcher = object : TextWatcher {
                override fun afterTextChanged(editable: Editable) {
                    // Every edit, including the clear icon emptying the field, searches with false
                    // as the second argument.
                    viewModel.search(editable.toString(), false)
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    // no-op
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // no-op
                }
            }

            addTextChangedListener(textWatcher)

            // Posting waits until the field is attached before asking for focus, and the keyboard
            // is shown only if focus was granted.
            if (shouldKeyboardBeRequested) {
                post {
                    if (requestFocus()) {
                        showKeyboard()
                    }
                }
            }

            setTextColor(IColorVO.Attribute(R.attr.color_nav_primary_100))
        }
        editText = queryEditText

        root.addView(queryEditText)

        val widget = FancyProgressBar(root.context).apply {
            layoutParams = LinearLayout.LayoutParams(dip(16), dip(16)).apply {
                // Only the left margin is set here; top, right and bottom keep the values already
                // in the params.
                setMargins(dip(8), topMargin, rightMargin, bottomMargin)
            }
            setColor(IColorVO.Attribute(R.attr.color_nav_icon).get(context))
        }
        loadingWidget = widget
        root.addView(widget)

        val removeButton = AppCompatImageView(root.context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(dip(16), dip(16)).apply {
                setMargins(dip(16), topMargin, rightMargin, bottomMargin)
            }
            setImageResource(R.drawable.ic_remove_rounded)
            ImageViewCompat.setImageTintList(
                this,
                ColorStateList.valueOf(IColorVO.Attribute(R.attr.color_nav_icon).get(context))
            )
            setSelectableActionBarItemBackground()
            // Clearing the editable fires afterTextChanged, so the clear icon also triggers a
            // search with an empty string.
            setOnClickListener {
                editText.editableText.clear()
            }
        }
        cleanButton = removeButton

        root.addView(removeButton)
        // Grows the hit area by dip(12) relative to the row. setupUi repeats this against the
        // toolbar on each header update.
        cleanButton.increaseHitRect(root.dip(12), root)

        toolbar?.addView(root)

        shouldKeyboardBeRequested = false

        // toolbar!! throws a NullPointerException if the base class returned no toolbar.
        return toolbar!!
    }

    /**
     * Forwards to the delegate created in createUi. Calling before createUi throws
     * UninitializedPropertyAccessException, since the field is lateinit.
     */
    override fun addControlsHeightChangeListener(
        listener: (Int) -> Unit
    ) = unauthorizedControlsViewDelegate.addControlsHeightChangeListener(listener)

    override fun removeControlsHeightChangeListener(
        listener: (Int) -> Unit
    ) = unauthorizedControlsViewDelegate.removeControlsHeightChangeListener(listener)
}
