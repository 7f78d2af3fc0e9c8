/*
 * Wraps an IGetWebCaptchaUrlDataUC in a GetWebCaptchaUrlDataRxUC, taking the inner use case from a
 * single Provider whenever get() is called. Each call constructs a new wrapper. newInstance builds
 * one directly from an inner use case that is already resolved.
 */
package com.solrerix.domain.captcha.impl;

import com.solrerix.domain.captcha.api.IGetWebCaptchaUrlDataUC;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetWebCaptchaUrlDataRxUC_Factory implements Factory<GetWebCaptchaUrlDataRxUC> {
  private final Provider<IGetWebCaptchaUrlDataUC> getWebCaptchaUrlDataUCProvider;

  public GetWebCaptchaUrlDataRxUC_Factory(
      Provider<IGetWebCaptchaUrlDataUC> getWebCaptchaUrlDataUCProvider) {
    this.getWebCaptchaUrlDataUCProvider = getWebCaptchaUrlDataUCProvider;
  }

  @Override
  public GetWebCaptchaUrlDataRxUC get() {
    // The inner use case is resolved here, not in the constructor.
    return newInstance(getWebCaptchaUrlDataUCProvider.get());
  }

  public static GetWebCaptchaUrlDataRxUC_Factory create(
      Provider<IGetWebCaptchaUrlDataUC> getWebCaptchaUrlDataUCProvider) {
    return new GetWebCaptchaUrlDataRxUC_Factory(getWebCaptchaUrlDataUCProvider);
  }

  public static GetWebCaptchaUrlDataRxUC newInstance(IGetWebCaptchaUrlDataUC getWebCaptchaUrlDataUC) {
    return new GetWebCaptchaUrlDataRxUC(getWebCaptchaUrlDataUC);
  }
}
