/*
 * Shows filter options in an Epoxy list, lets the user toggle single items or all of them, and
 * returns the chosen filter state when the toolbar's filter menu item is tapped. createUi inflates
 * the layout and binds the list and button; setupUi then observes the view model's items and
 * button label, so it relies on createUi having run. Clicks on items and on the button go to the
 * view model, and its observed data redraws the list and relabels the button. On confirm, the
 * state is posted to the activity's fragment manager under "filter_result_key" before the router
 * exits.
 */
package com.meldalor.feature.results.impl.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.os.bundleOf
import com.airbnb.epoxy.EpoxyRecyclerView
import com.solrerix.ui.core.common.ext.getStatusBarHeight
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.impl.fon.ui.toolbar.ToolbarParams
import com.meldalor.feature.results.impl.R
import com.meldalor.feature.results.impl.ui.data.ResultsFilterPayload
import com.meldalor.feature.results.impl.ui.viewmodel.IResultsFilterViewModel
import com.meldalor.feature.results.impl.ui.viewmodel.ResultsFilterViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlin.reflect.KClass

@AndroidEntryPoint
class ResultsFilterFragment : Hilt_ResultsFilterFragment<IResultsFilterViewModel>() {

    /**
     * Assigned in createUi, so reading it before then throws.
     */
    private lateinit var recycler: EpoxyRecyclerView
    private lateinit var selectAllBtn: Button

    override fun toolbarParams(): ToolbarParams = ToolbarParams(
        title = getString(R.string.section_filters),
        menuId = R.menu.m_results_filter,
    )

    // Pulls the header up under the status bar.
    override fun getHeaderTopMargin(): Int = -requireContext().getStatusBarHeight()

    override fun createUi(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.f_results_filter, container, false)
        recycler = view.findViewById(R.id.recycler)
        selectAllBtn = view.findViewById(R.id.select_all)
        return view
    }

    override fun setupUi(view: View, savedInstanceState: Bundle?) {
        // Tied to viewLifecycleOwner, so updates stop once the view is destroyed.
        viewModel.filterItems.observe(viewLifecycleOwner, ::updateItems)
        viewModel.filterBtnText.observe(viewLifecycleOwner) { btnText ->
            selectAllBtn.text = btnText.get(requireContext())
        }
        selectAllBtn.setOnClickListener {
            viewModel.selectUnSelectAll()
        }
    }

    override val viewModelClass: KClass<ResultsFilterViewModel> get() = ResultsFilterViewModel::class

    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.m_filter -> {
                // Posted before router.exit, while the fragment is still attached; if activity is
                // null, no result is sent.
                setResult()
                router.exit()
                return true
            }
        }
        // Any other menu id is left to the base handling.
        return super.onMenuItemClick(item)
    }

    // Hands the chosen filter state back to the caller via the activity's fragment manager.
    private fun setResult() {
        activity?.supportFragmentManager?.setFragmentResult(
            "filter_result_key",
            bundleOf("filter_state_key" to viewModel.filterState)
        )
    }

    private fun updateItems(items: List<IViewObject>) {
        // Each new list rebuilds every model, one per item.
        recycler.withModels {
            items.forEach { item ->
                ResultsFilterItemModel_()
                    .id(item.hashCode())
                    .vo(item)
                    .onClick { viewModel.onItemClick(it) }
                    .addTo(this)
            }
        }
    }

    companion object {

        fun instantiate(payload: ResultsFilterPayload): ResultsFilterFragment {
            return ResultsFilterFragment().apply {
                // The payload goes into the arguments bundle under "payload", so it survives
                // fragment recreation.
                arguments = Bundle().apply { putParcelable("payload", payload) }
            }
        }
    }
}
