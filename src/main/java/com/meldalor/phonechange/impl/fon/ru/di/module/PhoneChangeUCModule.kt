/*
 * Binds the concrete use case and dialog mapper to their interfaces, so that a request for
 * IGetCpsDifferentPhoneInfoUC, such as the orchestrator provider's, receives
 * GetCpsDifferentPhoneInfoUC.
 */
package com.meldalor.phonechange.impl.fon.ru.di.module

import com.meldalor.phonechange.api.domain.uc.IGetCpsDifferentPhoneInfoUC
import com.meldalor.phonechange.api.ui.mapper.ICpsDifferentPhoneInfoToDialogMapper
import com.meldalor.phonechange.impl.fon.ru.domain.uc.GetCpsDifferentPhoneInfoUC
import com.meldalor.phonechange.impl.fon.ru.ui.mapper.CpsDifferentPhoneInfoToDialogMapper

import dagger.Binds
import dagger.Module

@Module
internal abstract class PhoneChangeUCModule {

    @Binds
    abstract fun bindGetCpsDialogInfoUC(impl: GetCpsDifferentPhoneInfoUC): IGetCpsDifferentPhoneInfoUC

    @Binds
    abstract fun bindCpsDifferentPhoneInfoToDialogMapper(impl: CpsDifferentPhoneInfoToDialogMapper): ICpsDifferentPhoneInfoToDialogMapper

}
