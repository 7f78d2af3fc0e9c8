/*
 * Declares a repository contract for two factor catalogs, independent and combo. Each catalog has
 * an observable stream of wrapped, possibly absent values and a matching update call that returns
 * a Completable and takes a language string.
 */
package com.meldalor.core.sportbook.api.factorscatalog

import com.solrerix.core.common.data.Optional
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.sportbook.api.factorscatalog.models.ComboFactorsCatalog
import com.meldalor.core.sportbook.api.factorscatalog.models.IndependentFactorsCatalog
import io.reactivex.Completable
import io.reactivex.Observable

interface IFactorsCatalogRepository {

    val rxIndependentFactorsCatalog: Observable<FallibleInstance<Optional<IndependentFactorsCatalog>>>

    /**
     * scopeMarket is nullable, and only the independent catalog's update takes it; the combo
     * update takes the language alone.
     */
    fun updateIndependentFactorsCatalog(lang: String, scopeMarket: Int?): Completable

    val rxComboFactorsCatalog: Observable<FallibleInstance<Optional<ComboFactorsCatalog>>>

    fun updateComboFactorsCatalog(lang: String): Completable
}
