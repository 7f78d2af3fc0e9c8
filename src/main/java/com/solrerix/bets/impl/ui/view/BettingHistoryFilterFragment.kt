/*
 * A screen that lists betting history filter options in an Epoxy list and hands the chosen filter
 * back to the previous screen. The view model's items LiveData rebuilds the list. The toolbar's
 * filter action calls saveResult, and the fragment reacts to setResultEvent by publishing the
 * filter as a fragment result and leaving the screen. The initial payload travels in the fragment
 * arguments.
 */
package com.solrerix.bets.impl.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModel
import com.solrerix.bets.impl.R
import com.solrerix.bets.impl.ui.data.BetTypeFilterVO
import com.solrerix.bets.impl.ui.data.BettingHistoryFilterPayload
import com.solrerix.bets.impl.ui.viewmodel.BettingHistoryFilterViewModel
import com.solrerix.bets.impl.ui.viewmodel.IBettingHistoryFilterViewModel
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.commons.ui.widget.epoxy.CustomEpoxyRecyclerView
import com.meldalor.core.impl.fon.ui.toolbar.ToolbarParams
import dagger.hilt.android.AndroidEntryPoint
import kotlin.reflect.KClass

@AndroidEntryPoint
class BettingHistoryFilterFragment : Hilt_BettingHistoryFilterFragment<IBettingHistoryFilterViewModel>() {

    companion object {
        /**
         * Puts the payload in the arguments under the key "payload", so the arguments are the
         * fragment's only input at creation.
         */
        fun instantiate(payload: BettingHistoryFilterPayload) = BettingHistoryFilterFragment()
            .apply {
                arguments = Bundle().apply {
                    putParcelable("payload", payload)
                }
            }
    }

    private lateinit var itemsRv: CustomEpoxyRecyclerView

    override fun toolbarParams() = ToolbarParams(
        title = getString(R.string.section_filters),
        menuId = R.menu.m_betting_history_filter
    )

    /**
     * itemsRv is assigned here and must be set before updateItems runs. Clearing the item animator
     * turns off change animations when models are rebuilt.
     */
    override fun createUi(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.f_betting_history_filter, container, false)
        itemsRv = view.findViewById(R.id.items_rv)
        itemsRv.apply {
            setHasFixedSize(true)
            itemAnimator = null
        }
        return view
    }

    override fun setupUi(view: View, savedInstanceState: Bundle?) {
        super.setupUi(view, savedInstanceState)

        // Both observers are tied to viewLifecycleOwner, so they stop delivering once the view is
        // destroyed.
        viewModel.items.observe(viewLifecycleOwner, ::updateItems)
        viewModel.setResultEvent.observe(viewLifecycleOwner, ::setResult)
    }

    override fun onMenuItemClick(item: MenuItem): Boolean = when (item.itemId) {
        R.id.m_filter -> {
            viewModel.saveResult()
            true
        }
        else -> super.onMenuItemClick(item)
    }

    private fun setResult(filter: BetTypeFilterVO) {
        // The result goes to the activity's fragment manager, so a listener must be registered
        // there with the same request key and must read the state key. If activity is null, no
        // result is sent, but the screen still exits.
        activity?.supportFragmentManager?.setFragmentResult(
            "betting_history_filter_request_key",
            bundleOf("betting_history_filter_state_key" to filter)
        )
        router.exit()
    }

    /**
     * Each emission replaces the whole model set with models built from the new list.
     */
    private fun updateItems(items: List<IViewObject>) {
        itemsRv.withModels(items.buildItemModels(this))
    }

    override val viewModelClass: KClass<out ViewModel> get() = BettingHistoryFilterViewModel::class
}
