/*
 * Suspend contract for account and bank lookups, starting new or saved accounts, and SMS code
 * checks, with failures declared as ApiException or CancellationException.
 */
package ru.zalvovik.mobile.core.bankaccount.domain

import java.util.concurrent.CancellationException

import ru.zalvovik.mobile.core.api.ApiException

interface BankAccountRepository {

    /**
     * Запрос информации о счете
     * */
    @Throws(ApiException::class, CancellationException::class)
    suspend fun getBankAccountInfo(request: BankAccountInfoRequest): BankAccountInfo

    @Throws(ApiException::class, CancellationException::class)
    suspend fun startNewBankAccount(request: StartNewBankAccountRequest)

    @Throws(ApiException::class, CancellationException::class)
    suspend fun startSavedBankAccount(request: StartSavedBankAccountRequest)

    @Throws(ApiException::class, CancellationException::class)
    suspend fun getBankInfo(bic: String): BankInfo

    suspend fun checkMessage(smsCode: String)
}
