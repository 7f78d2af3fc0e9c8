package com.meldalor.navigation.commons

/**
 * The screen register of one app variant, provided by the variant's module
 * (RuVariantScreenRegisterModule). Nothing reads a member of it.
 */
interface IAppVariantScreenRegister
