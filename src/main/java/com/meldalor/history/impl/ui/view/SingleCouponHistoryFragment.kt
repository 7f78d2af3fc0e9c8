/*
 * Shows the coupon history for a single event on the shared list base, built through instantiate
 * with a SingleCouponHistoryPayload that the payload property reads back. Unlike the full history
 * screen, it supplies a toolbar whose title depends on an injected feature flag.
 */
package com.meldalor.history.impl.ui.view

import com.solrerix.ui.core.common.ext.addPayload
import com.solrerix.ui.core.common.ext.getPayload
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.impl.fon.ui.toolbar.ToolbarParams
import com.meldalor.history.api.ui.data.SingleCouponHistoryPayload
import com.meldalor.history.impl.R
import com.meldalor.history.impl.ui.viewmodel.ISingleCouponHistoryViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
internal class SingleCouponHistoryFragment : HistoryCouponsListFragment<ISingleCouponHistoryViewModel>() {

    @Inject lateinit var appFeatures: IAppFeatures

    val payload: SingleCouponHistoryPayload by getPayload()

    /**
     * Relies on appFeatures having been injected, which Hilt does when the fragment attaches, and
     * getString also needs an attached fragment. When useBettingTermsV2 is true the title comes
     * from section_bets_by_event_2; otherwise it comes from section_bets_by_event.
     */
    override fun toolbarParams(): ToolbarParams {
        return ToolbarParams(title = if (appFeatures.useBettingTermsV2) {
            getString(R.string.section_bets_by_event_2)
        } else {
            getString(R.string.section_bets_by_event)
        })
    }

    companion object {

        fun instantiate(payload: SingleCouponHistoryPayload): SingleCouponHistoryFragment {
            return SingleCouponHistoryFragment().addPayload(payload)
        }
    }
}
