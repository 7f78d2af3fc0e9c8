package com.meldalor.restrictions.api.fon.domain

/**
 * A navigation that a restriction widget asks for; each market's implementation lists its own.
 */
interface IRestrictionNavigationEvent
