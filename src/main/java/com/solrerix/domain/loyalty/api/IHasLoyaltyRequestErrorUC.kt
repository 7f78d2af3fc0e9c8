/*
 * Declares a parameterless callable that returns a Flow of Boolean values.
 */
package com.solrerix.domain.loyalty.api

import kotlinx.coroutines.flow.Flow

interface IHasLoyaltyRequestErrorUC {
    operator fun invoke(): Flow<Boolean>
}
