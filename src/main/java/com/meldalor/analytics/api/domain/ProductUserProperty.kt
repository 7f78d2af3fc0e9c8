/*
 * Pairs a user property name with one string value; the companion factories fix the name and pass
 * the enum's constant name, e.g. DeviceClass.high becomes high and MobileServices.GMS_AND_HMS
 * stays GMS_AND_HMS.
 */
package com.meldalor.analytics.api.domain

data class ProductUserProperty(val name: String, val param: String?) {
    companion object {
        fun ColorTheme(colorTheme: ColorTheme) =
            ProductUserProperty("color_theme", colorTheme.toString())

        fun DeviceClass(deviceClass: DeviceClass) =
            ProductUserProperty("device_class", deviceClass.toString())

        fun MobileServices(mobileServices: MobileServices) =
            ProductUserProperty("mobile_services", mobileServices.toString())
    }

    enum class ColorTheme {
        default, light, dark, retro, cska, two_drots
    }

    enum class DeviceClass {
        low, average, high
    }

    enum class MobileServices {
        GMS_AND_HMS, GMS, HMS, NONE
    }
}
