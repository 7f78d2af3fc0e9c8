/*
 * Holds a popup's url and an optional title, null when absent.
 */
package com.meldalor.inappmessaging.api.domain.data

import com.solrerix.ui.core.common.vo.IStringVO

data class LandingPopup(val url: String, val title: IStringVO?)
