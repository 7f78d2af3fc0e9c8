/*
 * Keeps favorite catalog table IDs in a local Room database and exposes them as RxJava streams.
 * The DAO is built once, when the repository is constructed. Reads subscribe on the IO scheduler
 * and deliver sets on the computation scheduler. Writes are deferred Completables that run on the
 * IO scheduler.
 */
package com.meldalor.event.commons.domain.repository

import android.content.Context

import androidx.room.Room

import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.event.api.domain.db.CompositeFavoriteTableID
import com.meldalor.event.api.domain.repository.IFavoriteCatalogTableRepository
import com.meldalor.event.commons.domain.db.FavoriteCatalogTableDb

import io.reactivex.Completable
import io.reactivex.Observable

import javax.inject.Inject

internal class FavoriteCatalogTableRepository @Inject constructor(
    context: Context,
    private val schedulerProvider: ISchedulerProvider
) : IFavoriteCatalogTableRepository {

    /**
     * With destructive migration, a schema version change that has no migration makes Room drop
     * and recreate the database, so every stored favorite is lost.
     */
    private val favoriteCatalogTableDao = Room
        .databaseBuilder(context, FavoriteCatalogTableDb::class.java, "favorite_catalog_db")
        .fallbackToDestructiveMigration()
        .build()
        .favoriteSubcategoryDao()

    override fun getFavoriteCatalogTables(): Observable<Set<CompositeFavoriteTableID>> {
        return favoriteCatalogTableDao
            .rxAllItems()
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.computationScheduler)
            .map { it.toSet() }
    }

    /**
     * fromAction runs the DAO call only on subscription, so nothing is written unless the caller
     * subscribes.
     */
    override fun addOrReplace(item: CompositeFavoriteTableID): Completable =
        Completable.fromAction { favoriteCatalogTableDao.addOrReplace(item) }
            .subscribeOn(schedulerProvider.ioScheduler)

    override fun delete(item: CompositeFavoriteTableID): Completable =
        Completable.fromAction { favoriteCatalogTableDao.remove(item) }
            .subscribeOn(schedulerProvider.ioScheduler)
}
