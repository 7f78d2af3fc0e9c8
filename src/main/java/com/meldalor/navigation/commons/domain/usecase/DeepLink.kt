/*
 * Lists every target a deep link can resolve to as one case of a sealed hierarchy: targets without
 * parameters are singleton objects, and those needing data are data classes holding ids, promo
 * values or a URL. Because the class is sealed, a `when` over DeepLink can cover all cases without
 * an else branch, and the data classes compare by their field values.
 */
package com.meldalor.navigation.commons.domain.usecase

import android.net.Uri

sealed class DeepLink {

    object Home : DeepLink()

    object Login : DeepLink()

    object MandatoryBookmakerBanners : DeepLink()

    /**
     * Has the same fields as StartAuthProcess but is a different type, so the two never compare
     * equal.
     */
    data class Registration(
        val promoAlias: String?,
        val promocode: String?
    ) : DeepLink()

    data class StartAuthProcess(
        val promoAlias: String?,
        val promocode: String?
    ) : DeepLink()

    data class BetResult(val couponId: String) : DeepLink()

    object Account : DeepLink()

    object Actions : DeepLink()

    object ActionsTournaments : DeepLink()

    /**
     * The null default lets Deposit() be built with no payment system chosen.
     */
    data class Deposit(
        val paymentSystemIdent: String? = null
    ) : DeepLink()

    data class Withdraw(
        val paymentSystemIdent: String? = null
    ) : DeepLink()

    object Sport : DeepLink()

    object SportLive : DeepLink()
    object SportTop : DeepLink()

    data class EventLive(val objectId: String) : DeepLink()
    data class EventLine(val objectId: String) : DeepLink()

    object Main : DeepLink()
    object Addresses : DeepLink()
    object Payment : DeepLink()
    object Profile : DeepLink()
    object Bonuses : DeepLink()
    data class Loyalty(
        val actionId: String? = null,
        val promoId: String? = null
    ) : DeepLink()

    data class Apps(val url: Uri) : DeepLink()
    object News : DeepLink()
    object Casino : DeepLink()
    /**
     * A null map and an empty map make unequal links.
     */
    data class ExternalLink(
        val urlAlias: String,
        val extraQueryParameters: Map<String, String>?
    ) : DeepLink()

    object ResponsibleGameSettings : DeepLink()

    object Promo : DeepLink()
    data class Promocode(val value: String) : DeepLink()

    data class SportCompetition(val competitionId: String) : DeepLink()

    data class SportTournament(val tournamentId: String) : DeepLink()

    data class SportSport(val sportId: String) : DeepLink()

    data class SportCategory(
        val sportId: String,
        val sportCategoryId: String?
    ) : DeepLink()

    data class SportEvent(val eventId: String) : DeepLink()

    data class SportCountry(
        val sportId: String,
        val geoCategoryId: String?
    ) : DeepLink()

    /**
     * SportRestore() with no arguments has a null id and isSportAlias false.
     */
    data class SportRestore(
        val disciplineOrTournamentID: String? = null,
        val isSportAlias: Boolean = false
    ) : DeepLink()

    data class HelpCenterDictionary(
        val rootCategoryAlias: String?,
        val dictionaryAlias: String?,
        val dictionaryId: String?
    ) : DeepLink()

    /**
     * Ids here are Int, unlike the String ids of the other sport cases, and list equality depends
     * on order.
     */
    data class SetFavoriteSports(val sportIds: List<Int>) : DeepLink()
}
