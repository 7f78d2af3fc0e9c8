package com.meldalor.restriction.ui.holder

/** The restriction row of a list; its widget is filled by the model's bind callback. */
class RestrictionVO
