package com.meldalor.form.impl.fon.sdklegacy.response;

import com.meldalor.core.session.api.network.response.BaseResponse;
import com.meldalor.form.impl.fon.sdklegacy.model.FacilityDTO;

import java.util.Collections;
import java.util.List;

/** Answer of the payment systems load: the groups of payment systems, each with its items. */
public class FacilitiesResponse extends BaseResponse {
    private List<FacilityDTO> items;

    public List<FacilityDTO> getItems() {
        return items == null ? Collections.<FacilityDTO>emptyList() : items;
    }
}
