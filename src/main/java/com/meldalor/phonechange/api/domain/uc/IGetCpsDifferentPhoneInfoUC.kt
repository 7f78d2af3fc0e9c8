/*
 * A use case called like a function that returns CpsDifferentPhoneInfo, or null.
 */
package com.meldalor.phonechange.api.domain.uc

import com.meldalor.phonechange.api.domain.model.CpsDifferentPhoneInfo

interface IGetCpsDifferentPhoneInfoUC {
    operator fun invoke(): CpsDifferentPhoneInfo?
}
