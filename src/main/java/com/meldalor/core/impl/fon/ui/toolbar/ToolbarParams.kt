package com.meldalor.core.impl.fon.ui.toolbar

import android.view.View
import androidx.annotation.MenuRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.solrerix.ui.core.common.vo.IStringVO

/**
 * What a screen's toolbar shows: a title (and subtitle) that may change while the screen is shown,
 * or a custom view in their place, the options menu, and whether the navigation icon is hidden.
 */
class ToolbarParams(
    val title: LiveData<IStringVO>,
    val subtitle: LiveData<IStringVO>? = null,
    @MenuRes val menuId: Int? = null,
    val customLayout: View? = null,
    val shouldHideNavigationIcon: Boolean = false,
) {

    constructor(
        title: IStringVO,
        subtitle: IStringVO? = null,
        @MenuRes menuId: Int? = null,
        customLayout: View? = null,
        shouldHideNavigationIcon: Boolean = false,
    ) : this(
        title = MutableLiveData(title),
        subtitle = subtitle?.let { MutableLiveData(it) },
        menuId = menuId,
        customLayout = customLayout,
        shouldHideNavigationIcon = shouldHideNavigationIcon,
    )

    constructor(
        title: String,
        subtitle: String? = null,
        @MenuRes menuId: Int? = null,
        customLayout: View? = null,
        shouldHideNavigationIcon: Boolean = false,
    ) : this(
        title = IStringVO.Plain(title),
        subtitle = subtitle?.let { IStringVO.Plain(it) },
        menuId = menuId,
        customLayout = customLayout,
        shouldHideNavigationIcon = shouldHideNavigationIcon,
    )
}
