/*
 * Models loyalty content as a closed set of four immutable variants, each carrying a required
 * promoId and an optional caption. Because the class is sealed, a `when` over a LoyaltyEntity can
 * cover every variant without an else branch, and adding a variant makes such checks fail to
 * compile until handled.
 */
package com.meldalor.loyalty.api.domain.data

sealed class LoyaltyEntity {

    /**
     * Nullable on every variant, so callers must handle a missing caption.
     */
    abstract val caption: String?

    abstract val promoId: String

    /**
     * Data-class equality also compares the class, so a Banner never equals an AccountBonusBanner
     * holding identical values.
     */
    data class Banner(
        override val promoId: String,
        override val caption: String?,
        val url: String,
        val urlParams: String?,
        val clickUrl: String?,
        val progressView: Map<String, Any>,
        val progressesData: Map<String, Any>,
        val welcomeView: Map<String, Any>,
        val welcomeData: Map<String, Any>,
        val extra: Map<String, Any>,
        val sortOrder: Double?
    ) : LoyaltyEntity()

    /**
     * Only url, title and isNew are required beyond promoId.
     */
    data class MenuItem(
        override val promoId: String,
        override val caption: String?,
        val noticeId: String?,
        val url: String,
        val urlParams: String?,
        val title: String,
        val iconUrl: String?,
        val isNew: Boolean
    ) : LoyaltyEntity()

    data class AccountBonusBanner(
        override val promoId: String,
        override val caption: String?,
        val url: String,
        val urlParams: String?,
        val clickUrl: String?,
        val progressView: Map<String, Any>,
        val progressesData: Map<String, Any>,
        val welcomeView: Map<String, Any>,
        val welcomeData: Map<String, Any>,
        val extra: Map<String, Any>,
        val sortOrder: Double?
    ) : LoyaltyEntity()

    /**
     * Unlike the other variants it has no url, and every field except promoId may be null.
     */
    data class WithdrawalBlocker(
        override val promoId: String,
        override val caption: String?,
        val title: String?,
        val status: String?,
        val withdrawalTopText: String?,
        val withdrawalMidText: String?,
        val withdrawalBlockerGoToActionBtnText: String?,
        val withdrawalFinishBtnText: String?,
        val withdrawalDeclineTopText: String?,
        val withdrawalDeclineMidText: String?,
        val withdrawalDeclineFinishBtnText: String?
    ) : LoyaltyEntity()

}
