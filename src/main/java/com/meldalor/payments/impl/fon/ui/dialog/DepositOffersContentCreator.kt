/*
 * Builds dialog content that shows deposit offers in an Epoxy list and records which offer the
 * user taps. The inner ContentView inflates the layout and renders the list once when it is
 * created. On each item tap it stores the tapped offer, rebuilds the list with that offer marked
 * selected, and renders again. Callers read selectedOffer afterwards; it stays null until a tap.
 */
package com.meldalor.payments.impl.fon.ui.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.solrerix.ui.core.common.vo.ISizeVO
import com.meldalor.core.commons.ui.widget.epoxy.CustomEpoxyRecyclerView
import com.meldalor.core.impl.fon.ui.dialogcreator.config.DialogContentConfig
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.ConfigurableContentCreator
import com.meldalor.core.uikit.widgets.divider.DividerVO
import com.meldalor.core.uikit.widgets.divider.DividerWidget_
import com.meldalor.dialog.android.api.IDialog
import com.meldalor.dialog.android.api.IDialogContentView
import com.meldalor.payments.impl.fon.R
import com.meldalor.payments.impl.fon.ui.widget.DepositOfferVO
import com.meldalor.payments.impl.fon.ui.widget.DepositOfferWidgetModel_

class DepositOffersContentCreator(
    config: DialogContentConfig,
    val offers: List<DepositOfferVO>,
    val onOfferInfoClickListener: (DepositOfferVO) -> Unit
) : ConfigurableContentCreator<DepositOffersContentCreator.ContentView>(config) {

    /**
     * Only ContentView.onItemSelected writes this; since ContentView is an inner class, every
     * content view created here shares it.
     */
    private var _selectedOffer: DepositOfferVO? = null

    val selectedOffer: DepositOfferVO? get() = _selectedOffer

    override fun createContentView(
        dialog: IDialog,
        context: Context,
        isTablet: Boolean
    ): ContentView = ContentView(context)

    inner class ContentView(context: Context) : IDialogContentView {

        override val view: View = LayoutInflater.from(context).inflate(R.layout.v_deposit_offers_dialog, null)
        private val offersRV: CustomEpoxyRecyclerView = view.findViewById(R.id.offers_rv)

        // Starts as the offers exactly as given; after a tap it is replaced by a copied list with
        // isSelected flags, and the offers list itself is not modified here.
        private var localOffers: List<DepositOfferVO> = offers

        init {
            updateOffers()
        }

        private fun updateOffers() {
            offersRV.withModels {
                localOffers.forEachIndexed { index, offer ->
                    DepositOfferWidgetModel_()
                        .id(offer.id)
                        .viewObject(offer)
                        .onInfoClickListener { onOfferInfoClickListener(offer) }
                        .onItemClickListener { onItemSelected(offer) }
                        .addTo(this)

                    // Dividers go only between items: with three offers, indices 0 and 1 get a
                    // divider after them and index 2 does not; an empty or single-item list gets
                    // no dividers.
                    if (index < localOffers.lastIndex) {
                        val divider = DividerVO.Horizontal(
                            id = "dialog_offer_item_divider_id_" + index,
                            height = ISizeVO.Dip(1), paddingEnd = ISizeVO.Dip(12)
                        )
                        DividerWidget_()
                            .id(divider.id)
                            .acceptState(divider)
                            .addTo(this)
                    }
                }
            }
        }

        private fun onItemSelected(selectedOffer: DepositOfferVO) {
            _selectedOffer = selectedOffer
            // Rebuilt from the original offers rather than localOffers, so the previous selection
            // is cleared and only offers matching the tapped id are marked selected.
            localOffers = offers.map { it.copy(isSelected = it.id == selectedOffer.id) }
            updateOffers()
        }

        override val contentBottomIndent: ISizeVO? get() = contentConfig.bottomIndent
    }
}
