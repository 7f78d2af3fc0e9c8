/*
 * Groups three Double values, one each for win1, draw and win2.
 */
package com.meldalor.superexpress.api.domain.usecase.models

data class SuperexpressPercent(val win1: Double, val draw: Double, val win2: Double)
