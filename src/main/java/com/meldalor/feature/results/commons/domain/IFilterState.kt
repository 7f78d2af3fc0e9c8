package com.meldalor.feature.results.commons.domain

import com.meldalor.feature.results.commons.network.model.ResultDiscipline
import java.io.Serializable

/** The results filter: which sports and which event states are shown. */
interface IFilterState : Serializable {

    /** Whether the filter hides anything of these sports' results. */
    fun isEnabled(disciplines: List<ResultDiscipline>?): Boolean

    fun isChecked(item: FilterItem): Boolean
}
