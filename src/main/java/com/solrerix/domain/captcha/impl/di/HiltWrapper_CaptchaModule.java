/*
 * Exposes CaptchaModule's bindings through a Dagger module that only includes it.
 */
package com.solrerix.domain.captcha.impl.di;

@dagger.Module(
    includes = CaptchaModule.class
)
public final class HiltWrapper_CaptchaModule {
}
