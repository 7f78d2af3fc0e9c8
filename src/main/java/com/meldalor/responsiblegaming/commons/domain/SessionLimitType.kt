/*
 * Defines the maximum span, in hours, for each kind of session limit: hard limits also carry a
 * SessionLimitKind, while the soft limit only has a span.
 */
package com.meldalor.responsiblegaming.commons.domain

import com.meldalor.core.client.api.domain.data.SessionLimitKind

sealed class SessionLimitType(val maxHours: Int) {

    sealed class Hard(maxHours: Int, val kind: SessionLimitKind) : SessionLimitType(maxHours) {
        object Daily: Hard(24, SessionLimitKind.DAILY)
        object Weekly: Hard(24 * 7, SessionLimitKind.WEEKLY)
        /**
         * 24 * 31 gives 744 hours, so a monthly limit always spans 31 days, even for shorter
         * months.
         */
        object Monthly: Hard(24 * 31, SessionLimitKind.MONTHLY)
    }

    object Soft: SessionLimitType(24)
}
