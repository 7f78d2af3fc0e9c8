/*
 * Builds the Epoxy models for the deposit settings fragment's two lists from the view objects that
 * DepositSettingsViewModelUtil makes. This feature's own rows use RowModel, which builds plain
 * views in code and binds them through a lambda that wires the fragment's handlers. Loading and
 * problem rows fall through to stateModel and use the shared widgets. Each id is a kind string
 * plus the card mask, the channel value or the list position, so Epoxy can diff rows across
 * updates.
 */
package com.meldalor.paymentsettings.impl.fon.ui.view.depositsettings

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckedTextView
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.sportbook.impl.fon.sponsorlogo.ui.SponsorLoadingVO
import com.meldalor.core.sportbook.impl.fon.sponsorlogo.ui.SponsorLoadingWidget_
import com.meldalor.core.uikit.widgets.problemstate.ProblemStateWidget_
import com.meldalor.paymentsettings.impl.fon.R
import com.meldalor.paymentsettings.impl.fon.ui.vo.CardVO
import com.meldalor.paymentsettings.impl.fon.ui.vo.CardsInfoVO
import com.meldalor.paymentsettings.impl.fon.ui.vo.DepositSettingsProblemAction
import com.meldalor.paymentsettings.impl.fon.ui.vo.EditCardVO
import com.meldalor.paymentsettings.impl.fon.ui.vo.NewCardWalletVO
import com.meldalor.paymentsettings.impl.fon.ui.vo.ReceiptChannelVO
import com.meldalor.paymentsettings.impl.fon.ui.widget.depositsettings.CardWidget
import com.meldalor.paymentsettings.impl.fon.ui.widget.depositsettings.EditCardWidget

/**
 * The card wallet page's rows: the wallet's text, the saved cards (their menu renames or removes, a
 * disabled one ends the editing), the card being renamed, the new card button, and the loading and
 * problem states.
 */
internal fun EpoxyController.cardWalletItemsModelBuilder(items: List<IViewObject>, fragment: DepositSettingsFragment) {
    // index feeds only the ids of state rows, which have no other key.
    items.forEachIndexed { index, item ->
        when (item) {
            is CardVO -> RowModel(item, ::CardWidget) { view ->
                view.onRenameClickListener = { fragment.onRenameClickListener(item.maskId) }
                // The listeners are set on every bind, so a recycled view calls back with the
                // current row's mask.
                view.onRemoveClickListener = { fragment.onRemoveClickListener(item.maskId) }
                view.onCancelClickListener = { fragment.cancelCardEditing() }
                // isEnabled is false for every other card while one is being renamed, which draws
                // them in the DISABLED state.
                view.acceptState(item.cardName, item.cardLastNumber, null, null,
                    if (item.isEnabled) CardWidget.State.NORMAL else CardWidget.State.DISABLED, item.isRenameEnabled)
            }.id("card", item.maskId).addTo(this)
            is EditCardVO -> RowModel(item, ::EditCardWidget) { view ->
                view.onSubmitClickListener = { name ->
                    fragment.onEditSubmitClickListener(item.defaultName.get(view.context), name, item.maskId)
                }
                // On submit the fragment gets the resolved default name, the typed name and the
                // mask.
                view.acceptState(item.defaultName, item.name, null)
            }.id("edit", item.maskId).addTo(this)
            is CardsInfoVO -> RowModel(item, ::TextView) { view -> view.text = item.text.get(view.context) }
                .id("info").addTo(this)
            is NewCardWalletVO -> RowModel(item, ::AppCompatButton) { view ->
                view.setText(R.string.deposit_settings_add_card_and_wallet)
                // The fixed id "new" fits the single button that DepositSettingsViewModelUtil adds
                // at most.
                view.setOnClickListener { fragment.onNewCardWalletClickListener() }
            }.id("new").addTo(this)
            else -> stateModel(item, index, fragment)
        }
    }
}

/** The receipts page's rows: the channel receipts go to (a tap chooses it), or the loading and problem states. */
internal fun EpoxyController.receiptItemsModelBuilder(items: List<IViewObject>, fragment: DepositSettingsFragment) {
    items.forEachIndexed { index, item ->
        when (item) {
            is ReceiptChannelVO -> RowModel(item, ::AppCompatCheckedTextView) { view ->
                view.text = view.context.getString(R.string.deposit_settings_receipt_channel, item.channel.value)
                // A tap only reports the channel to the fragment. The check mark changes only when
                // a new state arrives with a different isSelected.
                view.isChecked = item.isSelected
                view.setOnClickListener { fragment.onReceiptChannelClickListener(item.channel) }
            }.id("channel", item.channel.value.toLong()).addTo(this)
            else -> stateModel(item, index, fragment)
        }
    }
}

private fun EpoxyController.stateModel(item: IViewObject, index: Int, fragment: DepositSettingsFragment) {
    // Items of any other type get no row.
    when (item) {
        is SponsorLoadingVO -> SponsorLoadingWidget_().id("loading", index.toLong()).viewObject(item).addTo(this)
        is ProblemStateVO -> ProblemStateWidget_()
            .id("problem", index.toLong())
            .viewObject(item)
            .onButtonClickListener { vo ->
                when (vo.action) {
                    // The action set in DepositSettingsViewModelUtil picks the handler: AUTH for a
                    // signed-out list, RETRY for a failed load.
                    DepositSettingsProblemAction.AUTH -> fragment.onAuthClickListener()
                    DepositSettingsProblemAction.RETRY -> fragment.onRetryClickListener()
                }
            }
            .addTo(this)
    }
}

/** A row whose view is made in code ([create]) and shows its [item] through [bindView]. */
private class RowModel<V : View>(
    private val item: IViewObject,
    private val create: (Context) -> V,
    private val bindView: (V) -> Unit,
) : EpoxyModel<V>() {

    /**
     * Each view gets full width and wraps its height, since it is not inflated from a layout that
     * would carry its own params.
     */
    override fun buildView(parent: ViewGroup): View = create(parent.context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Epoxy never needs a layout here because buildView is overridden.
     */
    override fun getDefaultLayout(): Int = throw UnsupportedOperationException("built in code")

    /**
     * Overridden because the default view type comes from the layout, which would throw here. Rows
     * of the same view object class share one type and recycle each other's views.
     */
    override fun getViewType(): Int = item.javaClass.hashCode()

    /**
     * Runs the row's binding lambda on each bind.
     */
    override fun bind(view: V) = bindView(view)

    /**
     * Adds the item to Epoxy's own model equality, so a row rebinds when its view object changes
     * even if its id stays the same.
     */
    override fun equals(other: Any?): Boolean = other is RowModel<*> && super.equals(other) && item == other.item

    /**
     * Mixes in the item's hash so it stays consistent with equals.
     */
    override fun hashCode(): Int = super.hashCode() * 31 + item.hashCode()
}
