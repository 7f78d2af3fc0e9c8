package com.meldalor.quickgames.api.domain.usecase

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.quickgames.api.domain.usecase.models.QuickGameProduct
import io.reactivex.Single

/** The quick games of the native lobby. */
interface IGetQuickGamesProductsUC {
    operator fun invoke(): Single<FallibleInstance<List<QuickGameProduct>>>
}
