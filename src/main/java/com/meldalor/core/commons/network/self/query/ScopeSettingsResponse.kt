package com.meldalor.core.commons.network.self.query

import com.meldalor.core.session.api.network.response.BaseResponse

/** The scope's settings; [settings] is absent when the scope sets none. */
class ScopeSettingsResponse(val settings: Settings?) : BaseResponse() {

    class Settings(
        val fullAuthIntervalMillis: Long?,
        val inactivityTimeoutMillis: Long?,
        val shouldShowLastSignInPopup: Boolean,
    )
}
