package com.meldalor.core.profile.impl.fon.network.dto

/**
 * The newer deposit-limits block of the responsible-gaming data. The app reads the first version
 * only; this one is carried as it comes.
 */
class DepositLimitsV2DTO
