/*
 * Reads and writes the receipts preferred channel stored in the profile's marketing settings,
 * delegating loading to the profile updater and saving to the profile settings updater.
 */
package com.meldalor.paymentsettings.commons.domain.depositsettings.repository

import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.commons.ext.asFallibleInstance
import com.meldalor.core.commons.ext.flatMapInstance
import com.meldalor.core.commons.ext.mapInstance
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.core.profile.api.domain.IProfileSettingsController
import com.meldalor.core.profile.api.domain.data.ReceiptsPreferredChannel
import com.meldalor.paymentsettings.api.domain.depositsettings.repository.IDepositSettingsReceiptRepository
import io.reactivex.Single
import javax.inject.Inject

class DepositSettingsReceiptRepository @Inject constructor(
    private val profileUpdater: IProfileController.Updater,
    private val profileSettingsUpdater: IProfileSettingsController.Updater
) : IDepositSettingsReceiptRepository {

    override fun get(): Single<FallibleInstance<Optional<ReceiptsPreferredChannel>>> =
        profileUpdater.profile()
            .mapInstance { it.marketingSettings.receiptsPreferredChannel.toOptional().asFallibleInstance() }

    /**
     * The profile is fetched first so that copy keeps every other marketing setting at its current
     * value and only the channel changes; passing null clears the preference.
     */
    override fun edit(channel: ReceiptsPreferredChannel?): Single<FallibleInstance<Unit>> =
        profileUpdater.profile()
            .flatMapInstance { bundle ->
                profileSettingsUpdater.updateMarketingSettings(
                    bundle.marketingSettings.copy(receiptsPreferredChannel = channel)
                )
            }
}
