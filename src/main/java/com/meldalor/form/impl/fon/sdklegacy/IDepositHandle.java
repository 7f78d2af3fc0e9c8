/*
 * Submits a deposit as an RxJava Single from a Form, its parameters and session values; the second
 * overload also takes a form name.
 */
package com.meldalor.form.impl.fon.sdklegacy;

import com.meldalor.form.impl.fon.sdklegacy.model.Form;
import com.meldalor.form.impl.fon.sdklegacy.response.DepositSubmitFormResponse;

import io.reactivex.Single;

import java.util.Map;

public interface IDepositHandle {

    Single<DepositSubmitFormResponse> submit(final Form form, final Map<String, Object> params, final Map<String, String> sessionParams);

    Single<DepositSubmitFormResponse> submit(final String formName, final Form form, final Map<String, Object> params, final Map<String, String> sessionParams);
}
