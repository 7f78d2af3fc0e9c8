/*
 * Dagger module that binds each of the two captcha URL data use-case implementations to its
 * interface, so code injecting either interface gets the matching class from this package.
 */
package com.solrerix.domain.captcha.impl.di

import com.solrerix.domain.captcha.api.IGetWebCaptchaUrlDataRxUC
import com.solrerix.domain.captcha.api.IGetWebCaptchaUrlDataUC
import com.solrerix.domain.captcha.impl.GetWebCaptchaUrlDataRxUC
import com.solrerix.domain.captcha.impl.GetWebCaptchaUrlDataUC
import dagger.Binds
import dagger.Module

@Module
abstract class CaptchaModule {

    @Binds
    abstract fun bindGetWebCaptchaUrlDataUC(impl: GetWebCaptchaUrlDataUC): IGetWebCaptchaUrlDataUC

    @Binds
    abstract fun bindGetWebCaptchaUrlDataRxUC(impl: GetWebCaptchaUrlDataRxUC): IGetWebCaptchaUrlDataRxUC
}
