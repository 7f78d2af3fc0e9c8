package com.meldalor.loyalty.impl.fon.ui.view

import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.core.impl.fon.ui.fragment.BaseViewModelFragment

/** The base class Hilt generates for [PromosFragment], written by hand: the injecting fragment base. */
abstract class Hilt_PromosFragment<VM : IViewModel> : BaseViewModelFragment<VM>()
