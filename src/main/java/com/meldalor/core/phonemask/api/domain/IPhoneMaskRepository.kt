package com.meldalor.core.phonemask.api.domain

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.phonemask.api.domain.data.PhoneFormat
import io.reactivex.Single

/** The phone formats the client may enter a number in. */
interface IPhoneMaskRepository {
    val availablePhoneFormats: Single<FallibleInstance<List<PhoneFormat>>>
}
