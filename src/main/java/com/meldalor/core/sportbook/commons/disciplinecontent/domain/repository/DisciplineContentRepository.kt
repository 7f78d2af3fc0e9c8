/*
 * Maps sport disciplines to site aliases kept in a local Room table. refreshInfo reads the
 * "Content.SportPage" entries from the content repository, turns those that have a sport id into
 * alias entities and writes them through the DAO. The two lookups and getAllDisciplines only read
 * what the last refresh stored.
 */
package com.meldalor.core.sportbook.commons.disciplinecontent.domain.repository

import android.content.Context
import androidx.room.Room
import com.meldalor.core.api.domain.Discipline
import com.meldalor.core.commons.ext.instanceOrNull
import com.meldalor.core.content.api.domain.IContentRepositoryRx
import com.meldalor.core.sportbook.api.disciplinecontent.domain.repository.IDisciplineContentRepository
import com.meldalor.core.sportbook.commons.disciplinecontent.domain.db.DisciplineAliasDao
import com.meldalor.core.sportbook.commons.disciplinecontent.domain.db.DisciplineAliasDb
import com.meldalor.core.sportbook.commons.disciplinecontent.domain.db.DisciplineAliasEntity
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import timber.log.Timber
import java.io.IOException
import javax.inject.Inject

/**
 * Дисциплина -> Путь на сайт
 */
class DisciplineContentRepository @Inject constructor(
    context: Context,
    private val contentRepository: IContentRepositoryRx
) : IDisciplineContentRepository {

    /**
     * The database is built once, when the repository is constructed, and this one DAO serves
     * every read and the refresh write.
     */
    private val disciplineAliasDao: DisciplineAliasDao =
        Room.databaseBuilder(
            context,
            DisciplineAliasDb::class.java, "DisciplineAliasDb2"
        ).build().disciplineAliasDao()

    override fun getAliasByDisciplineId(id: Int): Maybe<String> =
        disciplineAliasDao.getAliasByDisciplineID(id)

    override fun getDisciplineIdByAlias(alias: String): Maybe<Int> =
        disciplineAliasDao.getDisciplineIdByAlias(alias)

    override fun refreshInfo(clearCacheBefore: Boolean): Completable =
        if (clearCacheBefore) {
            contentRepository.clearCachedEntries("Content.SportPage")
        } else {
            Unit
        }.run {
            contentRepository.getEntries("Content.SportPage")
        }
            .map {
                // A null result from instanceOrNull gives an empty list. Entries without sportId
                // are dropped, and a missing alias becomes an empty string instead of discarding
                // the entry.
                it.instanceOrNull?.mapNotNull {
                    val disciplineID = it.getOptionalLong("sportId")?.toInt()
                    // Discipline 1903 is never stored
                    if (disciplineID != null && disciplineID != 1903) {
                        DisciplineAliasEntity(
                            disciplineID,
                            it.alias ?: "",
                            it.getString("name")
                        )
                    } else {
                        null
                    }
                } ?: listOf()
            }
            .map {
                // An empty list skips the write, so stored aliases are kept when a refresh returns
                // nothing. Only IOException is logged and swallowed; other failures error the
                // Completable.
                if (it.isNotEmpty()) {
                    try {
                        disciplineAliasDao.updateAliases(it)
                    } catch (e: IOException) {
                        Timber.e(e.message)
                    }
                }
            }
            .ignoreElement()

    /**
     * An empty Maybe from the DAO becomes an empty list, so subscribers get a single list, empty
     * when the table has no rows.
     */
    override fun getAllDisciplines(): Observable<List<Discipline>> =
        disciplineAliasDao.getAllDisciplines()
            .switchIfEmpty(Single.just(listOf()))
            .map {
                it.map {
                    Discipline(it.disciplineId, it.name)
                }
            }
            .toObservable()
}
