package com.meldalor.feature.results.commons.network

import com.meldalor.feature.results.commons.network.response.ResultsResponse
import io.reactivex.Single

/** The results server: the results of one day, or those changed since the last update. */
interface IResultsDataSource {

    fun resultsByDate(lineTimestampMillis: Long): Single<ResultsResponse>

    fun resultsRecent(lastUpdateTimestampMillis: Long?): Single<ResultsResponse>
}
