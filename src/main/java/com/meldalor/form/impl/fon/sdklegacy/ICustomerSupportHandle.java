/*
 * Customer-support operations: submit sends a claim with its parameters, and uploadContent sends
 * one file's bytes under a name, each completing asynchronously as an RxJava Single.
 */
package com.meldalor.form.impl.fon.sdklegacy;

import com.meldalor.form.impl.fon.sdklegacy.response.TicketContentUploadResponse;
import com.meldalor.form.impl.fon.sdklegacy.response.TicketSubmitFormResponse;

import io.reactivex.Single;

import java.util.Map;

public interface ICustomerSupportHandle {

    Single<TicketSubmitFormResponse>    submit(final String claim, final Map<String, Object> params);
    Single<TicketContentUploadResponse> uploadContent(final String fileName, final byte[] fileContent);
}
