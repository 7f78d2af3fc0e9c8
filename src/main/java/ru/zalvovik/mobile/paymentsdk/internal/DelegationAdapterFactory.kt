/*
 * Builds a list adapter that diffs items asynchronously and chooses one of two row delegates by
 * item type, both inflating the same pocket row binding. Saved accounts get a delegate wired to
 * pocket click, removal and image loading, plus the default card image link. The add-new item gets
 * a delegate that forwards taps to onAddNewClick. Each call creates a fresh adapter and diff
 * callback, so no list state is shared between adapters.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.view.LayoutInflater
import android.view.ViewGroup
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

/**
 * Фабрика для создания [AsyncListDifferDelegationAdapter], используемого для отображения списка аккаунтов
 */
internal object DelegationAdapterFactory {

    /**
     * Функция для создания адаптера
     * @return адаптер с делегатами для кошельков и добавления нового аккаунта
     */
    fun createAdapter(
        defaultCardImageLink: String?,
        onPocketClick: PocketActionLambda,
        onRemoveAccountClick: RemoveAccountActionLambda,
        onAddNewClick: () -> Unit,
        imageLoader: ImageLoader
    ): AsyncListDifferDelegationAdapter<ListItem> {
        // The callback decides which rows are rebound when a new list is submitted, and
        // AsyncListDiffer computes the diff off the main thread.
        val diffCallback = SelectableListItemDiffCallback()
        // The two type checks are mutually exclusive, so delegate order does not affect dispatch,
        // and a ListItem of any other type matches no delegate.
        return AsyncListDifferDelegationAdapter(
            diffCallback,
            adapterDelegateViewBinding<SavedBankAccountItem, ListItem, PocketItemBinding>(
                { layoutInflater: LayoutInflater, parent: ViewGroup -> PocketItemBinding.inflate(layoutInflater, parent, false) },
                { item: ListItem, _: List<ListItem>, _: Int -> item is SavedBankAccountItem },
                block = SavedBankAccountAdapterDelegate(
                    defaultCardImageLink = defaultCardImageLink,
                    onPocketClick = onPocketClick,
                    onPocketRemoveClick = onRemoveAccountClick,
                    imgLoader = imageLoader
                ),
                layoutInflater = { parent: ViewGroup -> LayoutInflater.from(parent.context) }
            ),
            adapterDelegateViewBinding<NewBankAccountItem, ListItem, PocketItemBinding>(
                { layoutInflater: LayoutInflater, parent: ViewGroup -> PocketItemBinding.inflate(layoutInflater, parent, false) },
                { item: ListItem, _: List<ListItem>, _: Int -> item is NewBankAccountItem },
                block = AccountAdapterDelegate(NewAccountClickListener(onAddNewClick)),
                layoutInflater = { parent: ViewGroup -> LayoutInflater.from(parent.context) }
            )
        )
    }
}
