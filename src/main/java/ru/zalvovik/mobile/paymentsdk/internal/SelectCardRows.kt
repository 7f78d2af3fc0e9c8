package ru.zalvovik.mobile.paymentsdk.internal

import android.annotation.SuppressLint
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.DiffUtil
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentMethodResponse

/** The card choice's rows that are saved cards. */
internal class PaymentRowMatcher : (Any, List<Any>, Int) -> Boolean {
    override fun invoke(item: Any, items: List<Any>, position: Int): Boolean = item is CardItem
}

/** The card choice's plain clickable rows. */
internal class ClickableItemMatcher : (Any, List<Any>, Int) -> Boolean {
    override fun invoke(item: Any, items: List<Any>, position: Int): Boolean = item is ListItemHeader
}

/** The same card (by its pocket code) is the same row; its contents by equality. */
internal object CardItemDiffCallback : DiffUtil.ItemCallback<Any>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean =
        if (oldItem is CardItem && newItem is CardItem) oldItem.pocket.pocketCode == newItem.pocket.pocketCode else oldItem == newItem

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem == newItem
}

/**
 * A saved card's row: its name, its brand's icon (from [baseImageUrl]), its balance when known
 * (greyed when not enough to pay), its check mark and the remove icon for a card that can be
 * unbound. A tap reports the card to [actionHandler]; the remove icon to [removeCardDialogAction].
 */
internal class PaymentRowDelegate(
    private val baseImageUrl: String?,
    private val actionHandler: (ListItemType) -> Unit,
    private val removeCardDialogAction: (ListItemType.Card) -> Unit,
    private val imageLoader: ImageLoader,
) : (AdapterDelegateViewBindingViewHolder<CardItem, PocketItemBinding>) -> Unit {

    override fun invoke(holder: AdapterDelegateViewBindingViewHolder<CardItem, PocketItemBinding>) {
        val row = holder.binding.root
        row.setOnClickListener { actionHandler(ListItemType.Card(holder.item)) }
        row.setOnActionIconClickListener { removeCardDialogAction(ListItemType.Card(holder.item)) }
        holder.bind {
            val item = holder.item
            val pocket = item.pocket
            row.title = pocket.pocketName
            row.balance = item.balance?.value
            row.isBalanceEnoughToPay = item.balance?.enabled ?: true
            // The brand's own icon when the SDK has one, else the brand's image under the options' base URL.
            val brand = pocket.bin?.brand
            val brandIcon = brand?.let { CardIconRegistry.cardIconsLight[it] }
            if (brandIcon != null) {
                imageLoader.clear(row.iconLeftImageView)
                row.setLeftIcon(brandIcon)
            } else {
                imageLoader.load(
                    if (baseImageUrl != null && brand != null) baseImageUrl + brand else null,
                    R.drawable.cp_ic_default_bank,
                    target = row.iconLeftImageView,
                )
            }
            row.iconAction = if (pocket.canUnbindPocket) AppCompatResources.getDrawable(row.context, R.drawable.cp_ic_close) else null
            row.setCheckedIcon(item.selected)
            row.updateCorners(item.firstItem, item.lastItem)
            row.isSeparatorVisible = !item.lastItem
        }
    }
}

/** The card choice's row taps: a saved card opens the payment by it, with its CVV ([CardCvvInputFragmentProvider]). */
internal class ResultHandler(private val fragment: SelectCardFragment) : (ListItemType) -> Unit {
    override fun invoke(item: ListItemType) {
        if (item is ListItemType.Card) {
            val viewModel = fragment.viewModel
            viewModel.logger.logWarning { "Card clicked: ${item.card.pocket.pocketCode}" }
            // Money sent to the card needs no CVV: a withdrawal opens its confirmation instead.
            viewModel.router.navigateTo(
                if (viewModel.cardsParams.summary.method == PaymentMethodResponse.WITHDRAW) {
                    CardWithdrawalConfirmationScreen(viewModel.cardsParams, item.card.pocket)
                } else {
                    CardCvvInputFragmentProvider(viewModel.cardsParams, item.card.pocket)
                },
            )
        }
    }
}

/** The log line of a tap on a saved card's remove icon. */
internal object RemoveCardClickLogMessage : () -> String {
    override fun invoke(): String = "Remove card clicked"
}
