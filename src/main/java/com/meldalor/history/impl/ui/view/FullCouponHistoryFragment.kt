/*
 * Shows the full coupon history list on the shared HistoryCouponsListFragment base, backed by a
 * full-history view model and giving no toolbar parameters. Callers build it through instantiate,
 * which attaches the payload that the payload property later reads back.
 */
package com.meldalor.history.impl.ui.view

import com.solrerix.ui.core.common.ext.addPayload
import com.solrerix.ui.core.common.ext.getPayload
import com.meldalor.core.impl.fon.ui.toolbar.ToolbarParams
import com.meldalor.history.api.ui.data.FullCouponHistoryPayload
import com.meldalor.history.api.ui.data.SingleCouponHistoryPayload
import com.meldalor.history.impl.ui.viewmodel.IFullCouponHistoryViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
internal class FullCouponHistoryFragment : HistoryCouponsListFragment<IFullCouponHistoryViewModel>() {

    val payload: FullCouponHistoryPayload by getPayload()

    override fun toolbarParams(): ToolbarParams? = null

    fun resetFragmentToInitialPosition() {
        // Posting defers the work to the list's message queue, and stopping any running fling
        // first lets the smooth scroll to the first item run without interruption.
        contentRv.post {
            contentRv.stopScroll()
            contentRv.smoothScrollToPosition(0)
        }
    }

    companion object {

        fun instantiate(payload: FullCouponHistoryPayload): FullCouponHistoryFragment {
            return FullCouponHistoryFragment().addPayload(payload)
        }
    }
}
