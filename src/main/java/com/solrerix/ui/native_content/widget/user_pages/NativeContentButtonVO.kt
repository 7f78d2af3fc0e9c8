/*
 * Data for one native-content button: its id, its caption, and the URL data whose fullUrl is
 * passed on when the button is clicked.
 */
package com.solrerix.ui.native_content.widget.user_pages

import com.solrerix.core.common.data.UrlData
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.core.common.vo.IViewObjectV2

data class NativeContentButtonVO(
    override val id: String,
    val caption: IStringVO,
    val urlData: UrlData
): IViewObjectV2
