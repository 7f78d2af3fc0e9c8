/*
 * Makes the client API's deposit calls. The favourite changes answer with a BaseResponse whose
 * doBusiness the repository checks. The payment systems come back as a list in FallibleInstance,
 * while the repository offers them by id.
 */
package com.meldalor.payments.commons.network.datasource;

import com.meldalor.core.api.data.FallibleInstance;
import com.meldalor.form.impl.fon.sdklegacy.IDepositHandle;
import com.meldalor.form.impl.fon.sdklegacy.model.FacilityDTO;
import com.meldalor.form.impl.fon.sdklegacy.model.Form;
import com.meldalor.form.impl.fon.sdklegacy.response.DepositSubmitFormResponse;
import com.meldalor.payments.commons.network.request.BaseResponse;

import io.reactivex.Single;

import java.util.List;
import java.util.Map;

/** The deposit calls of the client API: the payment systems, the favourites, and the form submits. */
public interface IDepositDataSource extends IDepositHandle {

    /**
     * Answers with a BaseResponse even when the server refuses; only doBusiness tells whether the
     * favourite was changed.
     */
    Single<BaseResponse> addFacilityToFavourites(String facilityId);

    Single<BaseResponse> removeFacilityFromFavourites(String facilityId);

    Single<FallibleInstance<List<FacilityDTO>>> facilities();

    Single<DepositSubmitFormResponse> submit(Form form, Map<String, Object> params, Map<String, String> queryParams);

    /**
     * Takes the same arguments as the overload above, plus a leading pathSegment.
     */
    Single<DepositSubmitFormResponse> submit(String pathSegment, Form form, Map<String, Object> params, Map<String, String> queryParams);
}
