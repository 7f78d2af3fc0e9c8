package com.meldalor.core.phonemask.impl.fon.domain

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.phonemask.api.domain.IPhoneMaskRepository
import com.meldalor.core.phonemask.api.domain.data.PhoneFormat
import com.meldalor.core.phonemask.impl.fon.network.IPhoneMaskDataSource
import io.reactivex.Single
import javax.inject.Inject

/** The allowed countries from the server as phone formats; countries lacking a field are left out. */
class PhoneMaskRepository @Inject constructor(
    private val dataSource: IPhoneMaskDataSource
) : IPhoneMaskRepository {

    override val availablePhoneFormats: Single<FallibleInstance<List<PhoneFormat>>>
        get() = dataSource.getAllowedCountries().map { result ->
            when (result) {
                is FallibleInstance.Success -> FallibleInstance.Success(
                    result.instance.countries.orEmpty().mapNotNull {
                        PhoneFormat(
                            code = it.code ?: return@mapNotNull null,
                            phoneMinLength = it.phoneMinLength ?: return@mapNotNull null,
                            phoneMaxLength = it.phoneMaxLength ?: return@mapNotNull null,
                            country = it.country ?: return@mapNotNull null,
                            iso = it.iso ?: return@mapNotNull null
                        )
                    }
                )
                is FallibleInstance.Error -> FallibleInstance.Error(result.errorData)
            }
        }
}
