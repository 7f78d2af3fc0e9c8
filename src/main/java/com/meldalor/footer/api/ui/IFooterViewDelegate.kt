package com.meldalor.footer.api.ui

/**
 * What a screen does with taps on its footer.
 */
interface IFooterViewDelegate {
    fun onFooterRollClick(isExpand: Boolean)

    fun onPhoneOrEmailButtonClick(url: String)

    fun onLinkClickListener(url: String)
}
