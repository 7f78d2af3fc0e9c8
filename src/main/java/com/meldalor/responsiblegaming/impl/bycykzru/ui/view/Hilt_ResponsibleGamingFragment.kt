package com.meldalor.responsiblegaming.impl.bycykzru.ui.view

import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.responsiblegaming.commons.fon.ui.view.HiltFrameworkFragment

/** The base class Hilt generates for [ResponsibleGamingFragment]: the module's hand-written one. */
internal abstract class Hilt_ResponsibleGamingFragment<VM : IViewModel> : HiltFrameworkFragment<VM>()
