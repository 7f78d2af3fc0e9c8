package com.meldalor.core.sportbook.api.disciplinecontent.domain.repository

import com.meldalor.core.api.domain.Discipline
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable

/** Disciplines and their aliases (the discipline's path on the site), from the CMS sport pages. */
interface IDisciplineContentRepository {

    fun getAliasByDisciplineId(id: Int): Maybe<String>

    fun getDisciplineIdByAlias(alias: String): Maybe<Int>

    /** Reloads the sport pages and stores their aliases; optionally drops the cached pages first. */
    fun refreshInfo(clearCacheBefore: Boolean = false): Completable

    fun getAllDisciplines(): Observable<List<Discipline>>
}
