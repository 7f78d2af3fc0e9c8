/*
 * Bank account operations are served as HTTP calls through the shared client, each tied to the
 * payment id given at construction. Lookups post or get under /info and hand the payment id over
 * as a separate argument. Start and SMS-check actions put it in a /payment/{id} path and read no
 * response body.
 */
package ru.zalvovik.mobile.core.bankaccount.data

import ru.zalvovik.mobile.core.ZalvovikMobileCoreSdk
import ru.zalvovik.mobile.core.bankaccount.domain.BankAccountInfo
import ru.zalvovik.mobile.core.bankaccount.domain.BankAccountInfoRequest
import ru.zalvovik.mobile.core.bankaccount.domain.BankAccountRepository
import ru.zalvovik.mobile.core.bankaccount.domain.BankInfo
import ru.zalvovik.mobile.core.bankaccount.domain.StartNewBankAccountRequest
import ru.zalvovik.mobile.core.bankaccount.domain.StartSavedBankAccountRequest
import ru.zalvovik.mobile.core.httpclient.ZalvovikHttpClient

internal class BankAccountRepositoryImpl(
    private val paymentId: String,
    private val httpClient: ZalvovikHttpClient
) : BankAccountRepository {
    /**
     * The BIC goes into the path as is, with no query parameters, e.g. bic 123 gives
     * /info/bic/123.
     */
    override suspend fun getBankInfo(bic: String): BankInfo {
        return httpClient.get("/info/bic/$bic", emptyMap(), paymentId)
    }

    override suspend fun getBankAccountInfo(request: BankAccountInfoRequest): BankAccountInfo {
        return httpClient.post(
            "/info/bankAccount",
            request,
            emptyMap(),
            paymentId
        )
    }

    /**
     * Copies the request's fields into the DTO and adds the SDK provider's value, read anew on
     * each call.
     */
    override suspend fun startSavedBankAccount(request: StartSavedBankAccountRequest) {
        httpClient.post<StartSavedBankAccountDto, Unit>(
            "/payment/$paymentId/start/savedBankAccount",
            StartSavedBankAccountDto(
                request.channel,
                request.pocketCode,
                request.smsCode,
                ZalvovikMobileCoreSdk.cybertonicaTidProvider()
            )
        )
    }

    /**
     * The DTO is built by fromDomain from the request plus the provider value read on this call.
     */
    override suspend fun startNewBankAccount(request: StartNewBankAccountRequest) {
        httpClient.post<StartNewBankAccountRequestDto, Unit>(
            "/payment/$paymentId/start/newBankAccount",
            StartNewBankAccountRequestDto.fromDomain(request, ZalvovikMobileCoreSdk.cybertonicaTidProvider())
        )
    }

    /**
     * Only the SMS code is sent; the payment comes from the path.
     */
    override suspend fun checkMessage(smsCode: String) {
        httpClient.post<CheckMessageRequestDto, Unit>(
            "/payment/$paymentId/bankAccount/checkMessage",
            CheckMessageRequestDto(smsCode = smsCode)
        )
    }
}
