/*
 * Shows one World Cup match: a header with both teams' flags, names, scores and an optional
 * comment, above a tab strip and pager of detail pages. createUi inflates the layout and binds
 * every view field, then setupUi observes the view model, builds the footer delegate and page
 * controller, and links the tabs to the pager. Each state emission is a list of view objects: a
 * details object shows the header and pages and hides the error widget, while a problem object
 * does the reverse.
 */
package com.solrerix.worldcup.impl.fon.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.viewpager2.widget.ViewPager2
import com.solrerix.ui.core.common.ext.addPayload
import com.solrerix.ui.core.common.ext.dip
import com.solrerix.ui.core.common.ext.getPayload
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.ext.setText
import com.solrerix.ui.core.common.ext.setTextOrMakeGone
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.core.common.vo.ImageManager
import com.solrerix.worldcup.api.ui.data.WorldCupEventDetailsPayload
import com.solrerix.worldcup.impl.fon.R
import com.solrerix.worldcup.impl.fon.ui.viewmodel.IWorldCupEventDetailsViewModel
import com.solrerix.worldcup.impl.fon.ui.viewmodel.WorldCupEventDetailsViewModel
import com.solrerix.worldcup.impl.fon.ui.widget.statistic.EventDetailsPageVO
import com.solrerix.worldcup.impl.fon.ui.widget.statistic.epoxycontroller.EventDetailsPageEpoxyController
import com.solrerix.worldcup.impl.fon.ui.widget.statistic.vo.WorldCupEventDetailsVO
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.impl.fon.ui.widget.ErrorWidget
import com.meldalor.core.uikit.widgets.divider.DividerWidget
import com.meldalor.event.api.ui.state.EventWhoWinnerState
import com.meldalor.footer.api.ui.IFooterViewDelegate
import com.meldalor.footer.impl.fon.ui.FooterViewDelegate
import com.meldalor.navigation.api.domain.IIntentHandler
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.reflect.KClass

@AndroidEntryPoint
internal class WorldCupEventDetailsFragment :
    Hilt_WorldCupEventDetailsFragment<IWorldCupEventDetailsViewModel>() {

    /**
     * Read through the same payload mechanism that instantiate writes with addPayload, so the
     * fragment should be created through instantiate.
     */
    private val payload: WorldCupEventDetailsPayload by getPayload()

    @Inject
    lateinit var intentHandler: IIntentHandler

    private lateinit var errorWidget: ErrorWidget
    private lateinit var appBar: AppBarLayout
    private lateinit var internalToolbar: MaterialToolbar

    private lateinit var tabLayout: TabLayout
    private lateinit var tabLayoutDivider: DividerWidget

    private lateinit var eventHeaderContainer: View

    private lateinit var titleTextView: TextView

    private lateinit var team1FlagImageView: ShapeableImageView
    private lateinit var team2FlagImageView: ShapeableImageView

    private lateinit var team1NameTextView: TextView
    private lateinit var team2NameTextView: TextView

    private lateinit var team1ScoreTextView: TextView
    private lateinit var team2ScoreTextView: TextView

    private lateinit var eventCommentTv: TextView

    private lateinit var viewPager: ViewPager2

    private lateinit var footerViewDelegate: IFooterViewDelegate

    private lateinit var pageController: EventDetailsPageEpoxyController

    /**
     * Supplies the concrete view model class, while the fragment itself is typed against the
     * IWorldCupEventDetailsViewModel interface.
     */
    override val viewModelClass: KClass<out ViewModel>
        get() = WorldCupEventDetailsViewModel::class

    /**
     * Inflated with attachToRoot false so the fragment machinery adds the view itself; every
     * lateinit view field is assigned here, so this must run before setupUi touches any of them.
     */
    override fun createUi(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.f_world_cup_event_details, container, false).apply {
            errorWidget = findViewById(R.id.error_widget)
            appBar = findViewById(R.id.appbar)
            internalToolbar = findViewById(R.id.toolbar)
            tabLayout = findViewById(R.id.tab_layout)
            tabLayoutDivider = findViewById(R.id.tab_layout_divider)
            eventHeaderContainer = findViewById(R.id.event_header_container)
            titleTextView = findViewById(R.id.toolbar_title_tv)
            team1FlagImageView = findViewById(R.id.team1_flag_iv)
            team2FlagImageView = findViewById(R.id.team2_flag_iv)
            team1NameTextView = findViewById(R.id.team1_name_tv)
            team2NameTextView = findViewById(R.id.team2_name_tv)
            team1ScoreTextView = findViewById(R.id.team1_score_tv)
            team2ScoreTextView = findViewById(R.id.team2_score_tv)
            eventCommentTv = findViewById(R.id.event_details_event_comment_tv)
            viewPager = findViewById(R.id.view_pager)
        }

    override fun setupUi(view: View, savedInstanceState: Bundle?) {
        super.setupUi(view, savedInstanceState)

        // Both observers use viewLifecycleOwner, so updates stop once the view is destroyed and
        // never reach the view fields of a dead layout.
        viewModel.toolbarState.observe(viewLifecycleOwner, ::updateToolbarState)
        viewModel.state.observe(viewLifecycleOwner, ::updateState)

        internalToolbar.setNavigationOnClickListener { router.back() }

        // No footer widget is passed; the delegate is only handed on to the page controller, which
        // uses it for the pages.
        footerViewDelegate = FooterViewDelegate(
            vmDelegate = viewModel,
            footerWidget = null,
            router = router,
            rxScopeProvider = rxScopeProvider,
            intentHandler = intentHandler,
            context = requireContext(),
            role = role,
            lifecycleOwner = viewLifecycleOwner
        )

        pageController = EventDetailsPageEpoxyController(footerViewDelegate)

        viewPager.adapter = pageController.adapter

        // Titles come from the controller's current items: getOrNull skips positions past the end
        // of the list, and items that are not EventDetailsPageVO leave the tab without text.
        val strategy = TabLayoutMediator.TabConfigurationStrategy { tab, position ->
            pageController.items.getOrNull(position)?.let { item ->
                (item as? EventDetailsPageVO)?.let {
                    tab.text = it.title.get(requireContext())
                }
            }
        }
        // attach requires the pager adapter to be set already, which is why this comes after the
        // adapter assignment.
        TabLayoutMediator(tabLayout, viewPager, strategy).attach()
    }

    private fun updateToolbarState(toolbarStateVO: IStringVO?) {
        titleTextView.setTextOrMakeGone(toolbarStateVO)
    }

    private fun updateState(state: List<IViewObject>) {
        // Objects are applied in list order, so if one emission held both a details object and a
        // problem object, the later one decides what is visible; any other type is ignored.
        state.forEach { viewObject ->
            when (viewObject) {
                is WorldCupEventDetailsVO -> renderEventDetailsState(viewObject = viewObject)
                is ProblemStateVO -> {
                    errorWidget.acceptState(viewObject)
                    // Each visibility is written only when it differs from the wanted state.
                    if (!errorWidget.isVisible) errorWidget.isVisible = true
                    if (!viewPager.isGone) viewPager.isGone = true
                    if (!tabLayout.isGone) tabLayout.isGone = true
                    if (!tabLayoutDivider.isGone) tabLayoutDivider.isGone = true
                    if (!eventHeaderContainer.isGone) eventHeaderContainer.isGone = true
                }
            }
        }
    }

    private fun renderEventDetailsState(viewObject: WorldCupEventDetailsVO) {
        // The tab layout is not touched here; its visibility is decided at the end from the page
        // list.
        if (!errorWidget.isGone) errorWidget.isGone = true
        if (!viewPager.isVisible) viewPager.isVisible = true
        if (!tabLayoutDivider.isVisible) tabLayoutDivider.isVisible = true
        if (!eventHeaderContainer.isVisible) eventHeaderContainer.isVisible = true

        viewObject.team1Flag?.let {
            // Flags are requested at 35 dp by 35 dp; when a flag is null the image view keeps
            // whatever drawable it already had.
            ImageManager.into(it, requireContext().dip(35), requireContext().dip(35)) { drawable ->
                team1FlagImageView.setImageDrawable(drawable)
            }
        }

        viewObject.team2Flag?.let {
            ImageManager.into(it, requireContext().dip(35), requireContext().dip(35)) { drawable ->
                team2FlagImageView.setImageDrawable(drawable)
            }
        }

        team1NameTextView.setText(viewObject.team1Name)
        team2NameTextView.setText(viewObject.team2Name)

        team1ScoreTextView.setText(viewObject.team1Score)
        team2ScoreTextView.setText(viewObject.team2Score)

        // The losing team is shown dimmed
        val team1Alpha = if (viewObject.whoWinnerState is EventWhoWinnerState.Team2) 0.5F else 1F
        // Example: if Team1 won, team1 stays at 1 and team2 drops to 0.5; in any other state, such
        // as a draw, both stay at 1. Scores are never dimmed.
        val team2Alpha = if (viewObject.whoWinnerState is EventWhoWinnerState.Team1) 0.5F else 1F

        team1FlagImageView.alpha = team1Alpha
        team1NameTextView.alpha = team1Alpha

        team2FlagImageView.alpha = team2Alpha
        team2NameTextView.alpha = team2Alpha

        eventCommentTv.setTextOrMakeGone(viewObject.eventComment)

        // New items only take effect once requestModelBuild rebuilds the Epoxy models; the
        // mediator then refreshes the tabs, so titles follow the new pages.
        pageController.items = viewObject.eventDetailsPages
        pageController.requestModelBuild()

        // With no pages the tab strip is hidden, while its divider stays visible.
        if (viewObject.eventDetailsPages.isNotEmpty()) {
            if (!tabLayout.isVisible) tabLayout.isVisible = true
        } else {
            if (!tabLayout.isGone) tabLayout.isGone = true
        }
    }

    companion object {
        /**
         * Attaches the payload to a new instance so that the payload delegate can read it back
         * after creation.
         */
        fun instantiate(payload: WorldCupEventDetailsPayload): WorldCupEventDetailsFragment {
            return WorldCupEventDetailsFragment().addPayload(payload)
        }
    }
}
