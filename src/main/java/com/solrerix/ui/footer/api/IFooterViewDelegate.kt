package com.solrerix.ui.footer.api

/**
 * What a screen does with taps on its footer.
 */
interface IFooterViewDelegate {
    fun onFooterRollClick(isExpand: Boolean)

    fun onPhoneOrEmailButtonClick(url: String)

    fun onLinkClickListener(url: String)
}
