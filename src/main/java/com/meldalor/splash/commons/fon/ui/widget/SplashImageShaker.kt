package com.meldalor.splash.commons.fon.ui.widget

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import kotlin.random.Random

object SplashImageShaker {
    const val cycleInterval = 250L

    private val random = Random

    /**
     * The first cycle runs inline on the caller's thread, so call this on the main thread. Later
     * cycles run every cycleInterval ms on the main looper, and each cycle reposts itself until
     * the image is detached from its window; attaching it again restarts the cycles.
     */
    fun startRandomAnimations(images: List<ImageView>) {
        images.forEach { image ->
            val handler = Handler(Looper.getMainLooper())
            handler.run {
                val runnable = object : Runnable {
                    override fun run() {
                        shakeAndZoom(image)
                        handler.postDelayed(this, cycleInterval)
                    }
                }
                image.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) {
                        handler.removeCallbacks(runnable)
                        handler.postDelayed(runnable, cycleInterval)
                    }

                    override fun onViewDetachedFromWindow(v: View) {
                        handler.removeCallbacks(runnable)
                    }
                })
                runnable.run()
            }
        }
    }

    /**
     * Each property has its own 50% chance per cycle to toggle between rest and an offset. Scale
     * goes 1 ↔ 0.9, rotation 0 ↔ [0, 10) degrees, and translationX 0 ↔ [0, 5) px.
     */
    private fun shakeAndZoom(view: ImageView) {
        val scale = 0.9f
        val rotationDegrees = (random.nextFloat() * 10) // Рандомное значение поворота в пределах 10 градусов
        val translationX = (random.nextFloat() * 5) // Рандомное значение смещения по X в пределах 5 пикселей

        val shouldZoom = random.nextBoolean()
        val shouldRotate = random.nextBoolean()
        val shouldTranslate = random.nextBoolean()

        // Переключение масштаба между исходным и уменьшенным
        if (shouldZoom) {
            // Exact comparison works because only 1f or 0.9f is ever assigned here.
            view.scaleX = if (view.scaleX == 1f) scale else 1f
            view.scaleY = if (view.scaleY == 1f) scale else 1f
        }

        // Вращение на рандомный угол по часовой стрелке с возвратом на 0 градусов после завершения анимации
        if (shouldRotate) {
            view.rotation = if (view.rotation == 0f) rotationDegrees else 0f
        }

        // Смещение по оси X с возвратом на 0 после завершения анимации
        if (shouldTranslate) {
            view.translationX = if (view.translationX == 0f) translationX else 0f
        }
    }
}
