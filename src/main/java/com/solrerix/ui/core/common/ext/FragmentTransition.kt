package com.solrerix.ui.core.common.ext

import androidx.annotation.AnimRes
import androidx.annotation.AnimatorRes

/** The animations of a fragment transaction: in, out, and the two of popping it back. */
data class FragmentTransition(
    @AnimatorRes @AnimRes val enter: Int,
    @AnimatorRes @AnimRes val exit: Int,
    @AnimatorRes @AnimRes val popEnter: Int,
    @AnimatorRes @AnimRes val popExit: Int,
)
