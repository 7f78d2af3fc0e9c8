/*
 * Builds a request body as an insertion-ordered map. Device fields go in first, then the optional
 * ids, serialized form data and captcha, and last an HMAC signature when the form data has a sign
 * key.
 */
package com.meldalor.process.commons.network.request

import com.solrerix.core.common.ext.serializeToMap
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.commons.helper.HmacSigner
import com.meldalor.process.commons.domain.AbstractStateData

class PasswordManagementBody(
    processId: String?,
    clientId: Long?,
    fsid: String?,
    formData: AbstractStateData?,
    captcha: Any?,
    deviceInfo: IDeviceInfo,
    serializeNulls: Boolean
) : LinkedHashMap<String, Any?>() {

    init {
        put("sysId", deviceInfo.sysId)
        put("platform", deviceInfo.requestPlatform)
        put("lang", deviceInfo.localeISO2)
        put("deviceId", deviceInfo. deviceId)
        if (!processId.isNullOrEmpty()) {
            put("processId", processId)
        }
        if (clientId != null) {
            put("clientId", clientId)
        }
        if (!fsid.isNullOrEmpty()) {
            put("fsid", fsid)
        }
        // putAll lets form-data keys overwrite same-named entries added above.
        formData?.let {
            putAll(formData.serializeToMap(serializeNulls))
        }
        if (captcha != null) {
            put("captcha", captcha)
        }
        // Signing runs last so that every entry is already in the map; a null or empty key leaves
        // the body unsigned.
        val signKey = formData?.signKey
        if (!signKey.isNullOrEmpty()) HmacSigner.sign(this, signKey.toCharArray())
    }
}
