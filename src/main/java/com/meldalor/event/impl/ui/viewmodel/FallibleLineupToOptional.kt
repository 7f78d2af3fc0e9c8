/*
 * Wraps a fallible lineup result, success or failure alike, in an Optional through the library
 * toOptional extension, so streams can carry it as an optional-typed value.
 */
package com.meldalor.event.impl.ui.viewmodel

import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.solrerix.domain.event.model.LineupData
import com.meldalor.core.api.data.FallibleInstance

internal object FallibleLineupToOptional : (FallibleInstance<LineupData>) -> Optional<FallibleInstance<LineupData>> {
    override fun invoke(value: FallibleInstance<LineupData>): Optional<FallibleInstance<LineupData>> {
        return value.toOptional()
    }
}
