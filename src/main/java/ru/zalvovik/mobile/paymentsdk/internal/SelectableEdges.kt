package ru.zalvovik.mobile.paymentsdk.internal

/**
 * Возвращает новый список "помеченных" вьюшек атрибутами isFirst/isLast:
 * (Если) первый элемент коллекции -> [InfoItem.isFirst] = true
 * (Если) последний элемент коллекции -> [InfoItem.isLast] = true
 */
internal fun List<InfoItem>.markFirstAndLast(): List<InfoItem> {
    // For an empty list this is -1, so the result is empty. A single item gets both flags.
    val lastIndex = indices.last
    return foldIndexed(mutableListOf()) { index, acc, item ->
        var localItem = item
        // Flags are only set, never cleared, so inner items keep their incoming values.
        if (index == 0) localItem = localItem.copy(isFirst = true)
        if (index == lastIndex) localItem = localItem.copy(isLast = true)
        acc.add(localItem)
        acc
    }
}
