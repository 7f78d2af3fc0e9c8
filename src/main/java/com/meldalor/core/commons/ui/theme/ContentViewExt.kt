package com.meldalor.core.commons.ui.theme

import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentActivity
import com.meldalor.core.api.ui.theme.IThemeManager

/** Sets the activity's content in the theme that [themeManager] holds for it. */
fun setContentView(activity: FragmentActivity, @LayoutRes layoutResId: Int, themeManager: IThemeManager) =
    themeManager.setActivityContentView(activity, layoutResId)

@JvmName("setThemedContentView")
fun FragmentActivity.setContentView(@LayoutRes layoutId: Int, themeManager: IThemeManager) =
    setContentView(this, layoutId, themeManager)
