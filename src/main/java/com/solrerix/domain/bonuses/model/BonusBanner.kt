/*
 * Describes bonus banners in two forms, one built from template fields and one pointing at a URL.
 * Both expose a display group and sport and casino flags, so callers can treat the two alike.
 */
package com.solrerix.domain.bonuses.model

import java.math.BigDecimal

sealed class BonusBanner {

    enum class Group {
        ACTIVE,
        AVAILABLE,
        NO_DISPLAY
    }

    abstract val group: Group
    abstract val isSport: Boolean
    abstract val isCasino: Boolean

    /**
     * Template banners carry their own value and expiry, while styling and the winback and
     * activation flags are optional.
     */
    data class Template(
        val bonusId: String,
        val title: String,
        override val group: Group,
        override val isSport: Boolean,
        override val isCasino: Boolean,
        val value: BigDecimal,
        val expirationTimeMillis: Long,
        val iconUrl: String? = null,
        val backgroundColor: Int? = null,
        val isInOrderForWinback: Boolean = false,
        val isActivateEnabled: Boolean = false
    ) : BonusBanner()

    data class Url(
        val bonusId: String,
        override val isSport: Boolean,
        override val isCasino: Boolean,
        val url: String,
        val clickUrl: String?,
        val progressMessage: String?,
        val progressMessageParams: String?,
        val welcomeMessage: String?,
        val welcomeMessageParams: String?,
        override val group: Group = Group.ACTIVE,
    ) : BonusBanner()
}
