package com.meldalor.core.commons.di.scopes

import javax.inject.Scope

/**
 * One instance per child fragment: what a child screen's subcomponent provides lives as long as
 * that child fragment.
 */
@Scope
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
annotation class PerChildFragment
