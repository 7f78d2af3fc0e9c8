package com.meldalor.responsiblegaming.commons.fon.ui.view

import com.meldalor.core.commons.ui.view.viewmodel.IViewModel

/** The base class Hilt generates for [DepositLimitsFragment]: the module's hand-written one. */
abstract class Hilt_DepositLimitsFragment<VM : IViewModel> : HiltFrameworkFragment<VM>()
