package com.meldalor.paymentsettings.api.domain.depositsettings.repository

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.profile.api.domain.data.ReceiptsPreferredChannel
import com.solrerix.core.common.data.Optional
import io.reactivex.Single

/** The channel the client gets payment receipts by, read from and saved in the profile. */
interface IDepositSettingsReceiptRepository {

    fun get(): Single<FallibleInstance<Optional<ReceiptsPreferredChannel>>>

    fun edit(channel: ReceiptsPreferredChannel?): Single<FallibleInstance<Unit>>
}
