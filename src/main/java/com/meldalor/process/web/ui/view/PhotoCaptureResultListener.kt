package com.meldalor.process.web.ui.view

import com.meldalor.navigation.api.screen.config.ScreenConfig

/**
 * The block [CameraPermissionResultHandler] opens the capture screen with
 * (`IRouter.openScreen`'s second argument, the config block): the screen opens with its
 * default config. The capture result is read on [fragment] (its `onActivityResult` code 5 answers
 * the chooser from the `filePathCallback` and `outputUri` the handler set there).
 */
internal class PhotoCaptureResultListener(
    private val fragment: ProcessWebFragment
) : (ScreenConfig.Builder, ScreenConfig) -> Any? {

    override fun invoke(builder: ScreenConfig.Builder, default: ScreenConfig): Any? = default
}
