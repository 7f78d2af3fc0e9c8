/*
 * Adapts LoyaltyControllerCommonUtil.createLoyaltyEntity to an RxJava BiFunction, so two upstream
 * results can be merged with one LoyaltyDTO into an entity. The promo id, progress, action and
 * status come from the DTO. The read-promo set, context objects, static URL and client agent URLs
 * are fixed at construction.
 */
package com.meldalor.loyalty.commons.domain.controller.internal

import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.impl.fon.ui.theme.AppTheme
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.loyalty.commons.domain.data.LoyaltyDTO
import io.reactivex.functions.BiFunction

/**
 * T1, T2 and R are unconstrained, so the caller must pick types that match the casts in apply.
 */
class CreateLoyaltyEntityCombiner<T1, T2, R>(
    private val dto: LoyaltyDTO,
    private val readPromoIds: Set<String>,
    private val sessionWatcher: ISessionController.Watcher,
    private val profileWatcher: IProfileController.Watcher,
    private val deviceInfo: IDeviceInfo,
    private val staticUrl: String,
    private val clientAgentUrls: List<String>,
    private val appTheme: AppTheme
) : BiFunction<T1, T2, R> { @Suppress("UNCHECKED_CAST")
    /**
     * Both inputs are cast to List<Nothing>, which at run time checks only that each is a List, so
     * a non-list throws ClassCastException here. The cast of the result to R is unchecked because
     * of erasure, so a type mismatch shows up only where the value is used downstream.
     */
    override fun apply(t1: T1, t2: T2): R = LoyaltyControllerCommonUtil.createLoyaltyEntity(
        dto.promoId, dto.progress, dto.action, dto.status, t1 as List<Nothing>,
        t2 as List<Nothing>, readPromoIds, sessionWatcher, profileWatcher,
        deviceInfo, staticUrl, clientAgentUrls, appTheme
    ) as R
}
