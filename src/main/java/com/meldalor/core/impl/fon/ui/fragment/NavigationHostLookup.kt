package com.meldalor.core.impl.fon.ui.fragment

import androidx.fragment.app.Fragment
import com.meldalor.navigation.api.INavigationHost

/** The nearest navigation host of the fragment: a parent fragment, else the activity. */
internal fun Fragment.nearestNavigationHost(): INavigationHost? {
    var parent: Fragment? = parentFragment
    while (parent != null) {
        if (parent is INavigationHost) return parent
        parent = parent.parentFragment
    }
    return activity as? INavigationHost
}
