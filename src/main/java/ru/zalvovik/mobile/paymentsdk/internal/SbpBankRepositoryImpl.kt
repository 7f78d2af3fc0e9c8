/*
 * Loads the SBP bank list for one payment from the network, turns each entry into an SbpBank with
 * a logo URL and an installed flag, and orders the result. getBanks keeps the first response for
 * the lifetime of the instance. It puts the bank from the latestUsedBankId preference first, then
 * installed banks, then the rest. searchBanks calls the network on every query and puts the
 * default bank first. clearCache keeps cachedBanks and passes the given id to
 * saveLatestUsedBankId.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.content.Context
import android.content.Intent
import android.net.Uri
import ru.zalvovik.mobile.paymentsdk.internal.feature.sbp.banksrepository.data.SbpBankDto
import ru.zalvovik.mobile.paymentsdk.internal.feature.sbp.banksrepository.data.SbpBanksResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.sbp.banksrepository.data.SbpBanksWithDefaultBankRequest

internal class SbpBankRepositoryImpl(
    private val paymentId: String,
    private val sbpBanksNetworkApi: SbpBanksApi,
    private val sbpBankLocalStorage: SbpSettingsStorage,
    context: Context,
) : BankRepository {
    private val packageManager = context.packageManager

    /**
     * Volatile makes a response written by one coroutine visible to others; two concurrent first
     * calls can both fetch, and the later write stays.
     */
    @Volatile
    private var cachedBanks: SbpBanksResponse? = null

    private fun SbpBankDto.toBankItem(baseImageUrl: String): SbpBank {
        val imageName = this.imageName
        val bankLogoUrl = when {
            imageName == null -> null
            // Логотип SberPay лежит среди платёжных сервисов, а не среди банков
            imageName == "sberpay" -> "$baseImageUrl/payment-services/$imageName@3x.png"
            else -> "$baseImageUrl/banks/$imageName@3x.png"
        }
        // The bank counts as installed when some activity resolves "bank<bankId>://qr.jalnovio.ru/".
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("bank$id://qr.jalnovio.ru/"))
        // The check runs on every mapping, so the flag reflects the apps present at call time,
        // even for a cached response.
        val installed = intent.resolveActivity(packageManager) != null
        return SbpBank(
            id = id,
            displayName = displayName,
            logoUrl = bankLogoUrl,
            webClientUrl = webClientUrl,
            isInstalled = installed,
            isDefaultBank = isDefaultBank,
            isMcplatBank = isMcplatBank,
        )

    }

    /**
     * Goes through getBanks, so the first call fetches and fills the cache; returns null when no
     * id matches.
     */
    override suspend fun getBankInfo(bankId: String): SbpBank? {
        return getBanks().firstOrNull { it.id == bankId }
    }

    override fun clearCache(bankId: String) {
        sbpBankLocalStorage.saveLatestUsedBankId(bankId)
    }

    override suspend fun getBanks(): List<SbpBank> {
        // The first successful response serves all later calls; responseData!! throws
        // NullPointerException when the body has no data, and nothing is cached then.
        val banksResponse = cachedBanks ?: sbpBanksNetworkApi
            .postSbpBanks(paymentId, SbpBanksWithDefaultBankRequest(null))
            .responseData!!
            .also { cachedBanks = it }

        // Null when no bank id is stored; the lookup runs on every call, so a newly stored id
        // reorders even the cached list.
        val selectedBankId = sbpBankLocalStorage.preferences.value.getString(
            "latestUsedBankId",
            null
        )

        // Two sorts work because sortedWith is stable: within each rank banks keep priority order.
        // Priorities 1 (not installed), 2 and 3 (installed), none selected, give 2, 3, 1.
        return banksResponse.banks
            .sortedWith(BankSortOrderComparator())
            .map { it.toBankItem(baseImageUrl = banksResponse.baseImageUrl) }
            .sortedWith(SelectedBankFirstComparator(selectedBankId))
    }

    override suspend fun searchBanks(query: String): List<SbpBank> {
        // The query is reduced to its digits and sent as the request field; the response is not
        // cached.
        val banksResponse = sbpBanksNetworkApi
            .postSbpBanks(paymentId, SbpBanksWithDefaultBankRequest(query.stripNonDigits()))
            .responseData!!

        // Only the default-first ordering applies here, with no selected or installed ranking.
        return banksResponse.banks
            .sortedWith(DefaultBankFirstComparator())
            .map { it.toBankItem(baseImageUrl = banksResponse.baseImageUrl) }
    }

    /**
     * Банк по умолчанию получает приоритет -1, остальные сравниваются по своему приоритету.
     */
    private class DefaultBankFirstComparator : Comparator<SbpBankDto> {
        override fun compare(a: SbpBankDto, b: SbpBankDto): Int {
            // A default bank with priority 5 ranks as -1 and precedes a bank with priority 0; a
            // non-default bank with priority -1 ties with it.
            val aPriority = if (a.isDefaultBank) -1 else a.priority
            val bPriority = if (b.isDefaultBank) -1 else b.priority
            return compareValues(aPriority, bPriority)
        }
    }

    private class BankSortOrderComparator : Comparator<SbpBankDto> {
        /**
         * Ascending priority only; isDefaultBank is ignored here.
         */
        override fun compare(a: SbpBankDto, b: SbpBankDto): Int {
            val aPriority = a.priority
            val bPriority = b.priority
            return compareValues(aPriority, bPriority)
        }
    }

    private class SelectedBankFirstComparator(private val selectedBankId: String?) : Comparator<SbpBank> {

        /**
         * Ranks 0 for the selected id, 1 for an installed app, 2 otherwise; lower ranks sort
         * first.
         */
        override fun compare(a: SbpBank, b: SbpBank): Int {
            val aPriority = when {
                a.id == selectedBankId -> 0
                a.isInstalled -> 1
                else -> 2
            }
            val bPriority = when {
                b.id == selectedBankId -> 0
                b.isInstalled -> 1
                else -> 2
            }
            return compareValues(aPriority, bPriority)
        }
    }

}
