package ru.zalvovik.mobile.paymentsdk.internal

/** The new-account row's tap ([AccountAdapterDelegate]) in [DelegationAdapterFactory]'s list: the given click runs. */
internal class NewAccountClickListener(
    private val onClick: () -> Unit,
) : (SelectableListItem) -> Unit {
    override fun invoke(item: SelectableListItem) = onClick()
}
