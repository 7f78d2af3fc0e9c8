package com.meldalor.core.sportbook.api.sponsorlogo.data

import androidx.annotation.DrawableRes

/** What the loading screens show under the loader: nothing, a sponsor's logo, or a fan theme's own logo. */
sealed class SponsorLogo {

    object Empty : SponsorLogo()

    /** A sponsor's logo from [url], with an optional HTML caption. */
    data class Logo(val text: String?, val url: String) : SponsorLogo()

    data class FanThemeLogo(@DrawableRes val resId: Int) : SponsorLogo()
}
