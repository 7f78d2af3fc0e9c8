package com.meldalor.core.api.ui.vo

/**
 * The item a list shows in place of its content while that content loads.
 */
object LoadingVO : IViewObject
