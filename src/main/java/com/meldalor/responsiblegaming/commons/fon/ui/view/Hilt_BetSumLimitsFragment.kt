package com.meldalor.responsiblegaming.commons.fon.ui.view

import com.meldalor.core.commons.ui.view.viewmodel.IViewModel

/** The base class Hilt generates for [BetSumLimitsFragment]: the module's hand-written one. */
abstract class Hilt_BetSumLimitsFragment<VM : IViewModel> : HiltFrameworkFragment<VM>()
