/*
 * Wraps a fallible sport catalog result, success or failure alike, in an Optional through the
 * library toOptional extension, so streams can carry it as an optional-typed value.
 */
package com.meldalor.event.impl.ui.viewmodel

import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.sportbook.commons.specialtablescatalog.data.SportCatalog

internal object SportCatalogToOptional : (FallibleInstance<SportCatalog>) -> Optional<FallibleInstance<SportCatalog>> {
    override fun invoke(fallibleInstance: FallibleInstance<SportCatalog>): Optional<FallibleInstance<SportCatalog>> {
        return fallibleInstance.toOptional()
    }
}
