package com.meldalor.line.commons.domain.data

import com.meldalor.core.api.data.IErrorData

/** The line screen's content: its sections, nothing to show, or the error that stopped the load. */
sealed class SportTable {
    object Empty : SportTable()

    data class Success(val data: SportTableData) : SportTable()

    data class Error(val errorData: IErrorData) : SportTable()
}
