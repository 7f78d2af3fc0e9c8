package com.solrerix.domain.bonuses.api

/** The help centre's category path for the bonuses (empty: the help centre's root). */
interface IGetHelpCenterRouteUC {
    suspend operator fun invoke(): List<String>
}
