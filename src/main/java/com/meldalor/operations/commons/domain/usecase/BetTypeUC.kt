package com.meldalor.operations.commons.domain.usecase

import com.meldalor.operations.api.domain.repository.IOperationsRepository
import com.meldalor.operations.api.domain.usecase.IBetTypeUC
import com.meldalor.operations.api.network.data.OperationBetType
import io.reactivex.Single
import java.util.Locale
import javax.inject.Inject

/**
 * Every call goes to the repository; requestBetTypes asks in the default locale's language, which
 * the app's locale manager keeps in step with the chosen one.
 */
class BetTypeUC @Inject constructor(
    val repository: IOperationsRepository
) : IBetTypeUC {

    override fun requestBetTypes(): Single<Map<String, OperationBetType>> =
        getBetTypeDictionary(Locale.getDefault().language)

    override fun getBetTypeDictionary(lang: String): Single<Map<String, OperationBetType>> =
        repository.loadBetTypes(lang)
}
