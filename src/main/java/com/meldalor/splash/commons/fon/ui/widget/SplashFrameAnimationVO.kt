package com.meldalor.splash.commons.fon.ui.widget

import android.view.View
import com.meldalor.core.api.ui.vo.IViewObject

/**
 * Параметры анимации сплеша
 * @property frames список ресурсов-кадров
 * @property framesDelay задержка между кадрами
 * @property framesEndBehavior поведение анимации по достижении последнего кадра
 * @property startIndex индекс начального кадра в списке @property frames
 * @property onFrameChange действие, выполняемое при смене кадра
 */
data class SplashFrameAnimationVO(
    val framesDelay: Long,
    val framesEndBehavior: FramesEndBehavior,
    val frames: List<Int>,
    val startIndex: Int = 0,
    val onFrameChange: (View, Int) -> Unit = { _, _ -> }
) : IViewObject {
    // Applies once the frame index leaves frames, including a startIndex that is out of range on
    // the first tick.
    sealed class FramesEndBehavior {
        /**
         * Shows frame 0 again, so the frames list must not be empty.
         */
        object Replay : FramesEndBehavior()

        /**
         * @property onStop действие, выполняемое при достижении последнего кадра
         */
        data class Stop(val onStop: (View) -> Unit) : FramesEndBehavior()

    }
}
