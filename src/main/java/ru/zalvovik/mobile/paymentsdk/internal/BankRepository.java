/*
 * Suspend-style contract for bank lookups: each query method takes a Kotlin Continuation and
 * returns Object, and clearCache takes a selected bank id.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface BankRepository {

    Object getBankInfo(String str, Continuation<? super SbpBank> continuation);

    Object getBanks(Continuation<? super List<SbpBank>> continuation);

    Object searchBanks(String str, Continuation<? super List<SbpBank>> continuation);

    void clearCache(String selectedBankId);
}
