/*
 * Wraps a fallible event catalog result, success or failure alike, in an Optional through the
 * library toOptional extension, so streams can carry it as an optional-typed value.
 */
package com.meldalor.event.impl.ui.viewmodel

import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.event.api.domain.model.EventCatalogModel

internal object EventCatalogToOptional : (FallibleInstance<EventCatalogModel>) -> Optional<FallibleInstance<EventCatalogModel>> {
    override fun invoke(value: FallibleInstance<EventCatalogModel>): Optional<FallibleInstance<EventCatalogModel>> {
        return value.toOptional()
    }
}
