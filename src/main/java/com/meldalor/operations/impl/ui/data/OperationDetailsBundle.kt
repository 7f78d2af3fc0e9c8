package com.meldalor.operations.impl.ui.data

import com.meldalor.core.api.ui.vo.IViewObject

/** The lines of an operation's details sheet. */
data class OperationDetailsBundle(val content: List<IViewObject>)
