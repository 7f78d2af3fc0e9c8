package ru.zalvovik.mobile.paymentsdk.internal

import android.view.LayoutInflater
import android.view.ViewGroup
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.DslViewBindingListAdapterDelegate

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
        imageLoader: ImageLoader
    ): AsyncListDifferDelegationAdapter<ListItem> {
        val diffCallback = PocketDiffCallback()
        // The list is diffed off the main thread, and each item's type picks its delegate.
        return AsyncListDifferDelegationAdapter(
            diffCallback,
            DslViewBindingListAdapterDelegate(
                { layoutInflater: LayoutInflater, parent: ViewGroup -> PocketListItemBinding.inflate(layoutInflater, parent, false) },
                { item: ListItem, _: List<ListItem>, _: Int -> item is ListItem.PocketItem },
                PocketAdapterDelegate(
                    defaultCardImageLink = defaultCardImageLink,
                    onPocketClick = onPocketClick,
                    onPocketRemoveClick = onRemoveAccountClick,
                    imgLoader = imageLoader
                ),
                { parent: ViewGroup -> LayoutInflater.from(parent.context) }
            ),
            DslViewBindingListAdapterDelegate(
                { layoutInflater: LayoutInflater, parent: ViewGroup -> NewAccountListItemBinding.inflate(layoutInflater, parent, false) },
                { item: ListItem, _: List<ListItem>, _: Int -> item is ListItem.AddNewAccountItem },
                NewAccountAdapterDelegate(NewAccountClickListener(onPocketClick)),
                { parent: ViewGroup -> LayoutInflater.from(parent.context) }
            )
        )
    }
}
