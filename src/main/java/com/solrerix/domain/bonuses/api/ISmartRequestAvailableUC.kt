package com.solrerix.domain.bonuses.api

/** Whether smart requests (on a coupon's history details) may be offered. */
interface ISmartRequestAvailableUC {
    suspend operator fun invoke(): Boolean
}
