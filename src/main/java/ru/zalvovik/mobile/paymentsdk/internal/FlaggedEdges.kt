package ru.zalvovik.mobile.paymentsdk.internal

/**
 * [markFirstAndLast] создает новый список банковских вьюшек,
 * который будет содержать флаги isFirst и isLast, соответствующие расположению
 * вьюшки в списке. Если вьюшка в списке первая, она получит [SbpBankViewState.isFirst] = true,
 * если последняя, то [SbpBankViewState.isLast] = true.
 */
internal fun List<SbpBankViewState>.markFirstAndLast(): MutableList<SbpBankViewState> {
    // For an empty list this is -1 and nothing is marked. One item gets both isFirst and isLast.
    val lastIndex = indices.last
    return foldIndexed(mutableListOf()) { index, acc, item ->
        var localItem = item
        // The copy only sets true, so a stale isFirst or isLast on a middle item survives.
        if (index == 0) localItem = localItem.copy(isFirst = true)
        if (index == lastIndex) localItem = localItem.copy(isLast = true)
        acc.add(localItem)
        acc
    }
}
