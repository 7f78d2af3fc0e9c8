/*
 * Shows the results screen: a date timeline, a results list with sticky tournament headers, and a
 * filter button, all driven by the view model. Rows flow from the view model's resultItems
 * LiveData into updateItems, which rebuilds the Epoxy models on each emission. Picking a date
 * calls viewModel.setDate. Tapping the filter opens the filter screen with the current disciplines
 * and filter state. The chosen state returns as a fragment result under "filter_result_key" and
 * goes to setFilterState. The views and footerViewDelegate are lateinit, so createUi and setupUi
 * must assign them before any observer or click handler uses them.
 */
package com.meldalor.feature.results.impl.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentResultListener
import androidx.lifecycle.MutableLiveData
import com.solrerix.ui.core.common.ext.getPayload
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.meldalor.core.api.data.dateformat.IDateFormatFactory
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.commons.payload.ResultsPayload
import com.meldalor.core.commons.ui.widget.epoxy.stickyheader.DoubleStickyHeaderEpoxyRecyclerView
import com.meldalor.core.impl.fon.ui.toolbar.ToolbarParams
import com.meldalor.core.impl.fon.ui.widget.ProblemStateWidget_
import com.meldalor.core.sportbook.impl.fon.sponsorlogo.ui.SponsorLoadingVO
import com.meldalor.core.sportbook.impl.fon.sponsorlogo.ui.SponsorLoadingWidget_
import com.meldalor.core.uikit.widgets.divider.DividerVO
import com.meldalor.core.uikit.widgets.divider.DividerWidget_
import com.meldalor.core.uikit.widgets.footer.FooterVO
import com.meldalor.core.uikit.widgets.footer.FooterWidget_
import com.meldalor.drawer.api.DrawerMenuItem
import com.meldalor.drawer.api.DrawerMenuItemPolicy
import com.meldalor.feature.results.commons.domain.IFilterState
import com.meldalor.feature.results.commons.ui.vo.EventVO
import com.meldalor.feature.results.commons.ui.vo.SubEventVO
import com.meldalor.feature.results.commons.ui.vo.TournamentVO
import com.meldalor.feature.results.impl.R
import com.meldalor.feature.results.impl.ui.data.ResultsFilterPayload
import com.meldalor.feature.results.impl.ui.data.ResultsProblemStateAction
import com.meldalor.feature.results.impl.ui.holder.EventEpoxyModel_
import com.meldalor.feature.results.impl.ui.holder.SubEventEpoxyModel_
import com.meldalor.feature.results.impl.ui.holder.TournamentEpoxyModel_
import com.meldalor.feature.results.impl.ui.viewmodel.IResultsViewModel
import com.meldalor.feature.results.impl.ui.viewmodel.ResultsViewModel
import com.meldalor.feature.results.impl.ui.widget.ResultFilterWidget
import com.meldalor.feature.results.impl.ui.widget.TimelineWidget
import com.meldalor.footer.api.ui.IFooterViewDelegate
import com.meldalor.footer.impl.fon.ui.FooterViewDelegate
import com.meldalor.navigation.api.domain.IIntentHandler
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.reflect.KClass

@AndroidEntryPoint
internal class ResultsFragment : Hilt_ResultsFragment<IResultsViewModel>(), FragmentResultListener {

    companion object {

        /**
         * Puts the payload into the fragment arguments under the "payload" key. Arguments survive
         * fragment re-creation, which a constructor parameter would not.
         */
        fun instantiate(payload: ResultsPayload): ResultsFragment {
            val fragment = ResultsFragment()
            val bundle = Bundle()
            bundle.putParcelable("payload", payload)
            fragment.arguments = bundle
            return fragment
        }
    }

    @Inject
    lateinit var intentHandler: IIntentHandler

    @Inject
    lateinit var dateFormatFactory: IDateFormatFactory

    override val viewModelClass: KClass<ResultsViewModel>
        get() = ResultsViewModel::class

    val payload: ResultsPayload by getPayload()

    /**
     * Tells the drawer to mark its Results item as the selected entry while this screen is shown.
     */
    override val drawerMenuItemPolicy: MutableLiveData<DrawerMenuItemPolicy.PickNew> =
        MutableLiveData(DrawerMenuItemPolicy.PickNew(DrawerMenuItem.Feature.Results))

    private lateinit var timeline: TimelineWidget

    private lateinit var resultsRecycler: DoubleStickyHeaderEpoxyRecyclerView

    private lateinit var filterWidget: ResultFilterWidget

    internal lateinit var footerViewDelegate: IFooterViewDelegate

    override fun toolbarParams() = ToolbarParams(getString(R.string.section_results))

    /**
     * Inflates with attachToRoot false and caches the three child views in lateinit fields.
     * setupUi and updateItems then use these fields without further lookups.
     */
    override fun createUi(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.f_results, container, false)
        timeline = view.findViewById(R.id.results_timeline)
        resultsRecycler = view.findViewById(R.id.results)
        filterWidget = view.findViewById(R.id.filter_widget)
        return view
    }

    override fun setupUi(view: View, savedInstanceState: Bundle?) {
        // Registers on the activity's fragment manager, so a result posted there under
        // "filter_result_key" reaches this fragment. Binding it to viewLifecycleOwner removes the
        // listener when the view is destroyed. If activity is null, the safe call skips
        // registration and filter results are not received.
        activity?.supportFragmentManager?.setFragmentResultListener(
            "filter_result_key",
            viewLifecycleOwner,
            this
        )
        // Built here, not at declaration, because it needs requireContext() and
        // viewLifecycleOwner, which exist only once the view does. It must be assigned before the
        // resultItems observer below runs, because footer rows bind its methods.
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
        timeline.setup(
            dateFormatFactory = dateFormatFactory,
            onTimeSelectListener = viewModel::setDate
        )

        viewModel.resultItems.observe(viewLifecycleOwner, ::updateItems)
        viewModel.isFilterEnabled.observe(viewLifecycleOwner) {
            filterWidget.updateState(isFilterApplied = it)
        }
        // Checks isVisible and isGone before writing, so visibility is set only when the widget is
        // not already in the wanted state.
        viewModel.isFilterVisible.observe(viewLifecycleOwner) { visible ->
            if (visible) {
                if (!filterWidget.isVisible) filterWidget.visibility = View.VISIBLE
            } else if (!filterWidget.isGone) {
                filterWidget.visibility = View.GONE
            }
        }
        // openFilter's Boolean result is ignored; a tap while disciplines are unavailable does
        // nothing.
        filterWidget.setOnClickListener {
            openFilter()
        }
    }

    /**
     * requestKey is not checked, so any result delivered here is read as filter state. The bundle
     * must hold an IFilterState under "filter_state_key". The cast is to a non-null type, so a
     * missing entry throws.
     */
    override fun onFragmentResult(requestKey: String, result: Bundle) {
        val state = result.getSerializable("filter_state_key") as IFilterState
        viewModel.setFilterState(state)
    }

    /**
     * Each emission rebuilds the whole model list, and Epoxy diffs it by id. Ids carry a type
     * prefix, so a tournament and an event that both have id 5 become "tournament_5" and "event_5"
     * and do not collide. Tournament rows are flagged as sticky headers using their index in the
     * incoming list. View objects of any other type add no model. The problem row uses one fixed
     * id, so only one such row can be shown at a time.
     */
    private fun updateItems(list: List<IViewObject>) {
        resultsRecycler.withModelsSupportingDoubleSticky {
            list.forEachIndexed { index, viewObject ->
                when (viewObject) {
                    is TournamentVO -> TournamentEpoxyModel_()
                        .id("tournament_${viewObject.id}")
                        .viewObject(viewObject)
                        .also { markPositionAsStickyHeader(index) }
                        .addTo(this)
                    is EventVO -> EventEpoxyModel_()
                        .id("event_${viewObject.id}")
                        .viewObject(viewObject)
                        .addTo(this)
                    is SubEventVO -> SubEventEpoxyModel_()
                        .id("sub_event_${viewObject.id}")
                        .viewObject(viewObject)
                        .addTo(this)
                    is ProblemStateVO -> ProblemStateWidget_()
                        .id("ResultsUnavailableVO")
                        .acceptState(viewObject)
                        .onRetryCallback(::onRetryCallback)
                        .addTo(this)
                    is DividerVO -> DividerWidget_()
                        .id("divider_${viewObject.id}")
                        .acceptState(viewObject)
                        .addTo(this)
                    is SponsorLoadingVO -> SponsorLoadingWidget_()
                        .id(viewObject.id)
                        .viewObject(viewObject)
                        .addTo(this)
                    is FooterVO -> FooterWidget_()
                        .id(viewObject.id)
                        .viewObject(viewObject)
                        .onFooterRollClickListener(footerViewDelegate::onFooterRollClick)
                        .onPhoneButtonClickListener(footerViewDelegate::onPhoneOrEmailButtonClick)
                        .onEmailButtonClickListener(footerViewDelegate::onPhoneOrEmailButtonClick)
                        .onLinkClickListener(footerViewDelegate::onLinkClickListener)
                        .addTo(this)
                    else -> {}
                }
            }
        }
    }

    /**
     * Returns true only when the view model has disciplines and the filter screen was opened. It
     * returns false, and opens nothing, when getDisciplines() gives null. The current filter state
     * is passed along so the filter screen starts from it.
     */
    private fun openFilter(): Boolean {
        viewModel.getDisciplines()?.let { disciplines ->
            router.openScreen(
                ResultsFilterPayload(
                    disciplines = disciplines,
                    filterState = viewModel.getFilterState()
                )
            )
            return true
        }
        return false
    }

    /**
     * Passed as the retry callback of the problem-state row. If the problem's action is
     * ACTION_CLEAR_FILTER, the retry clears the filter instead of reloading; every other action
     * reloads the results.
     */
    internal fun onRetryCallback(problemEx: ProblemStateVO) {
        if (problemEx.action == ResultsProblemStateAction.ACTION_CLEAR_FILTER)
            viewModel.clearFilter()
        else
            viewModel.loadResults()
    }
}
