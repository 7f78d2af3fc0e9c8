/*
 * Declares loading disciplines for a language and line type, returned as a Single list of core
 * Discipline values.
 */
package com.meldalor.line.commons.domain.usecase

import com.meldalor.core.api.domain.Discipline
import com.meldalor.core.sportbook.api.event.LineType
import io.reactivex.Single

/**
 * Use case for loading sport disciplines.
 */
interface IGetDisciplinesUC {

    fun getDisciplinesUC(
        lang: String,
        lineType: LineType
    ): Single<List<Discipline>>

}
