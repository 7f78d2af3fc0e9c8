package com.meldalor.event.api.domain.repository

import com.meldalor.event.api.domain.db.CompositeFavoriteTableID
import io.reactivex.Completable
import io.reactivex.Observable

/** The event page's favourite tables, kept on the device. */
interface IFavoriteCatalogTableRepository {
    /** The favourite tables, again after each change. */
    fun getFavoriteCatalogTables(): Observable<Set<CompositeFavoriteTableID>>

    fun addOrReplace(item: CompositeFavoriteTableID): Completable

    fun delete(item: CompositeFavoriteTableID): Completable
}
