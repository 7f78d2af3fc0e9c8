/*
 * Dagger module that binds the sport use case, its seven mappers, the disciplines use case and the
 * special-table extractor to their interfaces. None of these bindings is scoped. Dagger therefore
 * creates a fresh instance wherever one is injected, unless the implementation class carries its
 * own scope annotation. The module is public, unlike SportRepositoryModule.
 */
package com.meldalor.line.commons.di.module

import com.meldalor.line.commons.domain.extractor.ISportSpecialTableExtractor
import com.meldalor.line.commons.domain.extractor.SportSpecialTableExtractor
import com.meldalor.line.commons.domain.mapper.ISportUCEventsMapper
import com.meldalor.line.commons.domain.mapper.ISportUCMapper
import com.meldalor.line.commons.domain.mapper.ISportUCMarketsMapper
import com.meldalor.line.commons.domain.mapper.ISportUCQuotesMapper
import com.meldalor.line.commons.domain.mapper.ISportUCScoresMapper
import com.meldalor.line.commons.domain.mapper.ISportUCSubEventsMapper
import com.meldalor.line.commons.domain.mapper.ISportUCTournamentsMapper
import com.meldalor.line.commons.domain.mapper.SportUCEventsMapper
import com.meldalor.line.commons.domain.mapper.SportUCMapper
import com.meldalor.line.commons.domain.mapper.SportUCMarketsMapper
import com.meldalor.line.commons.domain.mapper.SportUCQuotesMapper
import com.meldalor.line.commons.domain.mapper.SportUCScoresMapper
import com.meldalor.line.commons.domain.mapper.SportUCSubEventsMapper
import com.meldalor.line.commons.domain.mapper.SportUCTournamentsMapper
import com.meldalor.line.commons.domain.usecase.GetDisciplinesUC
import com.meldalor.line.commons.domain.usecase.IGetDisciplinesUC
import com.meldalor.line.commons.domain.usecase.ISportUC
import com.meldalor.line.commons.domain.usecase.SportUC

import dagger.Binds

@dagger.Module
abstract class SportUCModule {
    @Binds
    abstract fun bindRepository(sportUC: SportUC): ISportUC

    @Binds
    abstract fun bindMapper(mapper: SportUCMapper): ISportUCMapper

    /**
     * Each interface may be bound only once in a component. A second binding for any of these
     * mapper interfaces makes Dagger fail the build with a duplicate-binding error.
     */
    @Binds
    abstract fun bindEventsMapper(mapper: SportUCEventsMapper): ISportUCEventsMapper

    @Binds
    abstract fun bindQuotesMapper(mapper: SportUCQuotesMapper): ISportUCQuotesMapper

    @Binds
    abstract fun bindScoresMapper(mapper: SportUCScoresMapper): ISportUCScoresMapper

    @Binds
    abstract fun bindTournamentsMapper(mapper: SportUCTournamentsMapper): ISportUCTournamentsMapper

    @Binds
    abstract fun bindMarketsMapper(mapper: SportUCMarketsMapper): ISportUCMarketsMapper

    @Binds
    abstract fun bindSubEventsMapper(mapper: SportUCSubEventsMapper): ISportUCSubEventsMapper

    /**
     * Replacing GetDisciplinesUC with another implementation only requires changing this line, as
     * long as consumers inject IGetDisciplinesUC.
     */
    @Binds
    abstract fun bindGetDisciplinesUC(getDisciplinesUC: GetDisciplinesUC): IGetDisciplinesUC

    @Binds
    abstract fun bindSpecialTableExtractor(mapper: SportSpecialTableExtractor): ISportSpecialTableExtractor
}
