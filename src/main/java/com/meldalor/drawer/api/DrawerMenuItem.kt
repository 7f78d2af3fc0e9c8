/*
 * Names each side-menu entry a screen can be marked under, as a closed hierarchy. Feature holds
 * the app sections as singleton objects plus web games keyed by alias. Account holds the account
 * detail entries. LoyaltyItem is keyed by promo id. Every case is Parcelable through @Parcelize,
 * so an entry can be written to a Parcel or Bundle together with whatever holds it.
 */
package com.meldalor.drawer.api

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The drawer entry a screen belongs to, so the drawer can show it as selected. */
sealed class DrawerMenuItem : Parcelable {

    /**
     * Sealed, so a when over Feature is exhaustive only if it names each object and WebGame, or
     * has an else branch; adding a section breaks such a when until it is handled.
     */
    sealed class Feature : DrawerMenuItem() {
        @Parcelize object Top : Feature()
        @Parcelize object Live : Feature()
        @Parcelize object Upcoming : Feature()
        @Parcelize object Results : Feature()
        @Parcelize object Statistics : Feature()
        @Parcelize object MyBets : Feature()
        @Parcelize object BetsOperationsWithdrawal : Feature()
        @Parcelize object Bonuses : Feature()
        @Parcelize object Promo : Feature()
        @Parcelize object Tournaments : Feature()
        @Parcelize object Lottery : Feature()
        @Parcelize object Superexpress : Feature()
        @Parcelize object QuickGames : Feature()
        @Parcelize object News : Feature()
        @Parcelize object InAppMessages : Feature()
        @Parcelize object Clubs : Feature()
        @Parcelize object Support : Feature()
        @Parcelize object HelpCenter : Feature()
        @Parcelize object Feedback : Feature()
        @Parcelize object Rules : Feature()
        @Parcelize object About : Feature()
        @Parcelize object Settings : Feature()
        @Parcelize object SelfProtection : Feature()
        @Parcelize object SocialInitiatives : Feature()
        @Parcelize object Olympic : Feature()
        @Parcelize object EuCup : Feature()

        /** A web game entry, by its alias. */
        @Parcelize data class WebGame(val alias: String) : Feature()
    }

    /**
     * Entries of the account menu; a when over Account is exhaustive only when it names all four
     * objects.
     */
    sealed class Account : DrawerMenuItem() {
        @Parcelize object ClientId : Account()
        @Parcelize object Currency : Account()
        @Parcelize object IdentStatus : Account()
        @Parcelize object ChangePhone : Account()
    }

    /** A loyalty promo's entry, by its promo id. */
    @Parcelize data class LoyaltyItem(val promoId: String) : DrawerMenuItem()
}
