package com.meldalor.core.api.ui.vo

/**
 * Marker for the objects a screen renders.
 */
interface IViewObject
