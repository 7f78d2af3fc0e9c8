/*
 * Comparator that orders SbpBankViewState items by the view model's matchScore against one fixed
 * sort key.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class FieldComparator<T> implements Comparator {

    public final SelectBankForSbpWithdrawViewModel sorter;

    public final String sortKey;

    public FieldComparator(SelectBankForSbpWithdrawViewModel sorter, String sortKey) {
        this.sorter = sorter;
        this.sortKey = sortKey;
    }

    // Descending by match score: the second argument is scored first
    @Override
    public final int compare(Object a, Object b) {
        // Example: a scoring 1 and b scoring 3 give compareValues(3, 1) > 0, so b sorts before a;
        // equal scores return 0.
        return ComparisonsKt.compareValues(this.sorter.matchScore((SbpBankViewState) b, this.sortKey), this.sorter.matchScore((SbpBankViewState) a, this.sortKey));
    }
}
