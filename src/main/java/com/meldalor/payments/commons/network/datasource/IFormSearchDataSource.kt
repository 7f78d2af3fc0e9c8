package com.meldalor.payments.commons.network.datasource

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.payments.commons.network.dto.BankItemDTO
import com.meldalor.payments.commons.network.dto.OfficeItemDTO
import io.reactivex.Single

/** The form's bank field search: the banks, then the offices of the chosen bank. */
interface IFormSearchDataSource {
    /** The banks whose data hold [query]; all of them for an empty query. */
    fun searchBanks(query: String = ""): Single<FallibleInstance<List<BankItemDTO>>>

    /** The offices of bank [bankId] whose data hold [query]; all of them for an empty query. */
    fun searchOffices(bankId: Int, query: String = ""): Single<FallibleInstance<List<OfficeItemDTO>>>
}
