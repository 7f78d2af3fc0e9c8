/*
 * Builds view objects for loyalty banners and menu items from domain entities. Both banner
 * overloads produce the same Banner shape: an id built from sign-in state, language and promo, the
 * formatted page and click URLs, and two JSON strings for each of the progress and welcome data
 * sets. One string is the serialized message envelope and the other is its params part alone. The
 * envelope map comes from constructUpdateObject, which each banner build calls twice per non-empty
 * data set, once for the full object and once to take its params entry.
 */
package com.meldalor.loyalty.commons.domain.usecase.util

import com.solrerix.core.common.ext.appendQueryParametersString
import com.solrerix.ui.core.common.formatter.IUrlFormatter
import com.meldalor.core.commons.converter.IJSONConverter
import com.meldalor.loyalty.api.domain.data.LoyaltyEntity
import com.meldalor.loyalty.api.ui.vo.LoyaltyEntityVO

object LoyaltyProgressesUcUtil {

    /**
     * The unnamed arguments after promoId pass, in order, the raw url, the formatted url, the
     * click url, then the progress message, progress params, welcome message and welcome params
     * JSON.
     */
    fun createLoyaltyBannerVO(
        loyaltyEntity: LoyaltyEntity.Banner,
        index: Int,
        baseUrl: String,
        isSignedIn: Boolean,
        lang: String,
        jsonConverter: IJSONConverter,
        urlFormatter: IUrlFormatter
    ): LoyaltyEntityVO.Banner {
        // The formatted url falls back to an empty string when the formatter returns null, while a
        // click url that is absent or fails to format stays null.
        return LoyaltyEntityVO.Banner(
            id = getId(isSignedIn, lang, loyaltyEntity.promoId),
            index = index,
            promoId = loyaltyEntity.promoId,
            loyaltyEntity.url,
            urlFormatter.format(baseUrl, loyaltyEntity.url)?.appendQueryParametersString(loyaltyEntity.urlParams)?.fullUrl
                ?: "",
            loyaltyEntity.clickUrl?.let { url -> urlFormatter.format(baseUrl, url)?.fullUrl },
            when (loyaltyEntity.progressesData.isEmpty()) {
                // Empty progress data leaves both progress strings null, so no envelope is built
                // for it.
                true -> null
                // Serializes the whole envelope, shaped as msg MSG_SET_LOYALTY_PROGRESS_INFO with
                // params holding data, extra and view.
                false -> jsonConverter.serialize(
                    constructUpdateObject(
                        msg = "MSG_SET_LOYALTY_PROGRESS_INFO",
                        data = loyaltyEntity.progressesData,
                        extra = loyaltyEntity.extra,
                        view = loyaltyEntity.progressView
                    )
                )
            },
            when (loyaltyEntity.progressesData.isEmpty()) {
                true -> null
                // Rebuilds the same envelope and serializes only its params map;
                // constructUpdateObject always sets params, so this lookup finds it.
                false -> constructUpdateObject(
                    msg = "MSG_SET_LOYALTY_PROGRESS_INFO",
                    data = loyaltyEntity.progressesData,
                    extra = loyaltyEntity.extra,
                    view = loyaltyEntity.progressView
                )["params"]?.let { params -> jsonConverter.serialize(params) }
            },
            when (loyaltyEntity.welcomeData.isEmpty()) {
                true -> null
                // The welcome pair mirrors the progress pair but uses welcomeData, welcomeView and
                // the welcome message name, while extra is shared by both pairs.
                false -> jsonConverter.serialize(
                    constructUpdateObject(
                        msg = "MSG_SET_LOYALTY_WELCOME_INFO",
                        data = loyaltyEntity.welcomeData,
                        extra = loyaltyEntity.extra,
                        view = loyaltyEntity.welcomeView
                    )
                )
            },
            when (loyaltyEntity.welcomeData.isEmpty()) {
                true -> null
                false -> constructUpdateObject(
                    msg = "MSG_SET_LOYALTY_WELCOME_INFO",
                    data = loyaltyEntity.welcomeData,
                    extra = loyaltyEntity.extra,
                    view = loyaltyEntity.welcomeView
                )["params"]?.let { params -> jsonConverter.serialize(params) }
            }
        )
    }

    /**
     * Same mapping as the Banner overload, applied to AccountBonusBanner, which supplies every
     * field read here.
     */
    fun createLoyaltyBannerVO(
        loyaltyEntity: LoyaltyEntity.AccountBonusBanner,
        index: Int,
        baseUrl: String,
        isSignedIn: Boolean,
        lang: String,
        jsonConverter: IJSONConverter,
        urlFormatter: IUrlFormatter
    ): LoyaltyEntityVO.Banner {
        return LoyaltyEntityVO.Banner(
            id = getId(isSignedIn, lang, loyaltyEntity.promoId),
            index = index,
            promoId = loyaltyEntity.promoId,
            loyaltyEntity.url,
            urlFormatter.format(baseUrl, loyaltyEntity.url)?.appendQueryParametersString(loyaltyEntity.urlParams)?.fullUrl
                ?: "",
            loyaltyEntity.clickUrl?.let { url -> urlFormatter.format(baseUrl, url)?.fullUrl },
            when (loyaltyEntity.progressesData.isEmpty()) {
                // As above, empty progress data leaves both progress strings null.
                true -> null
                false -> jsonConverter.serialize(
                    constructUpdateObject(
                        msg = "MSG_SET_LOYALTY_PROGRESS_INFO",
                        data = loyaltyEntity.progressesData,
                        extra = loyaltyEntity.extra,
                        view = loyaltyEntity.progressView
                    )
                )
            },
            when (loyaltyEntity.progressesData.isEmpty()) {
                true -> null
                false -> constructUpdateObject(
                    msg = "MSG_SET_LOYALTY_PROGRESS_INFO",
                    data = loyaltyEntity.progressesData,
                    extra = loyaltyEntity.extra,
                    view = loyaltyEntity.progressView
                )["params"]?.let { params -> jsonConverter.serialize(params) }
            },
            when (loyaltyEntity.welcomeData.isEmpty()) {
                // Empty welcome data leaves both welcome strings null.
                true -> null
                false -> jsonConverter.serialize(
                    constructUpdateObject(
                        msg = "MSG_SET_LOYALTY_WELCOME_INFO",
                        data = loyaltyEntity.welcomeData,
                        extra = loyaltyEntity.extra,
                        view = loyaltyEntity.welcomeView
                    )
                )
            },
            when (loyaltyEntity.welcomeData.isEmpty()) {
                true -> null
                false -> constructUpdateObject(
                    msg = "MSG_SET_LOYALTY_WELCOME_INFO",
                    data = loyaltyEntity.welcomeData,
                    extra = loyaltyEntity.extra,
                    view = loyaltyEntity.welcomeView
                )["params"]?.let { params -> jsonConverter.serialize(params) }
            }
        )
    }

    /**
     * Menu item ids carry a fixed prefix plus the promo id and, unlike banner ids, do not depend
     * on sign-in state or language.
     */
    fun createLoyaltyMenuItemVO(loyaltyEntity: LoyaltyEntity.MenuItem): LoyaltyEntityVO.MenuItem {
        return LoyaltyEntityVO.MenuItem(
            id = "LoyaltyEntityVO.MenuItem_${loyaltyEntity.promoId}",
            promoId = loyaltyEntity.promoId,
            title = loyaltyEntity.title,
            noticeId = loyaltyEntity.noticeId,
            isNew = loyaltyEntity.isNew
        )
    }

    /**
     * Example: signed in with lang en and promo 42 gives authorised_banner_en_42, and signed out
     * gives no_authorised_banner_en_42, so one promo gets a distinct id for each state and
     * language.
     */
    private fun getId(isSignedIn: Boolean, lang: String, promoId: String): String = when (isSignedIn) {
        true -> "authorised_banner_${lang}_$promoId"
        false -> "no_authorised_banner_${lang}_$promoId"
    }

    /**
     * Puts the three maps under params next to the msg name. The maps are placed as given, so any
     * null values inside them reach the serializer as they are.
     */
    private fun constructUpdateObject(
        msg: String,
        data: Map<String, Any?>,
        extra: Map<String, Any?>,
        view: Map<String, Any?>
    ): Map<String, Any> {
        return mapOf(
            "msg" to msg,
            "params" to mapOf(
                "data" to data,
                "extra" to extra,
                "view" to view
            )
        )
    }
}
