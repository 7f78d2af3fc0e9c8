package com.meldalor.bonuses.impl.network.query

import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.session.api.network.request.BaseRequestBody

/** Body of client/getAvailableOffers: the versions of the offers the app already holds. */
class GetAvailableOffersRequest(
    clientId: Long,
    fsid: String,
    device: IDeviceInfo,
    val langIso2: String,
    val offersVersions: List<OfferVersion>,
) : BaseRequestBody(clientId, fsid, device)
