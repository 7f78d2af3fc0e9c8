/*
 * Loads disciplines from ISportRepository and maps each SportDiscipline to a core Discipline,
 * keeping only its ID and name.
 */
package com.meldalor.line.commons.domain.usecase

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.domain.Discipline
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.line.commons.domain.repository.ISportRepository
import io.reactivex.Single
import javax.inject.Inject

class GetDisciplinesUC @Inject constructor(
    private val sportRepository: ISportRepository,
) : IGetDisciplinesUC {
    /**
     * A FallibleInstance.Error becomes an empty list rather than a stream error, so subscribers
     * see a failure the same way as having no disciplines.
     */
    override fun getDisciplinesUC(
        lang: String,
        lineType: LineType
    ): Single<List<Discipline>> =
        sportRepository.getDisciplines(lang, lineType)
            .map { fallibleInstance ->
                when (fallibleInstance) {
                    is FallibleInstance.Success -> fallibleInstance.instance.map {
                        Discipline(
                            id = it.disciplineID,
                            name = it.disciplineName
                        )
                    }
                    is FallibleInstance.Error -> emptyList()
                }
            }
}
