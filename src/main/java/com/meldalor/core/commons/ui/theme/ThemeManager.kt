/*
 * Keeps the selected theme id in a BehaviorRelay seeded from SharedPreferences, and animates the
 * activity recreation that a theme switch causes. setTheme with an activity publishes the new id,
 * stores it with a user-changed flag, snapshots the decor view into prevDecorViewBitmap and
 * recreates the activity. When the recreated activity calls setActivityContentView, it applies the
 * style for the current id and, if a snapshot is pending, grows the new content out of the screen
 * center with a circular reveal. Clearing the snapshot when the animation ends is what stops later
 * setActivityContentView calls from replaying it.
 */
package com.meldalor.core.commons.ui.theme

import android.animation.Animator
import android.app.Activity
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity

import com.meldalor.core.api.ui.theme.IAppTheme
import com.meldalor.core.api.ui.theme.IThemeManager
import com.jakewharton.rxrelay2.BehaviorRelay

import kotlin.math.hypot

class ThemeManager(
    private val prefs: SharedPreferences,
    private val defaultTheme: IAppTheme,
    private val themes: Map<String, IAppTheme>
) : IThemeManager {
    /**
     * Non-null means a reveal is pending. It is set by recreate and cleared only in
     * onAnimationEnd, so every setActivityContentView call in between runs the reveal again.
     */
    private var prevDecorViewBitmap: Bitmap? = null

    private val rxThemeId = BehaviorRelay.createDefault(getInitialThemeId())

    override fun getRxThemeId() = rxThemeId

    /**
     * The relay starts with a value and is only given non-null strings, so the !! cannot fail
     * here.
     */
    override fun getThemeId() = rxThemeId.value!!

    override fun getThemeById(themeId: String) = themes[themeId]

    override fun setActivityContentView(activity: FragmentActivity, @LayoutRes layoutId: Int) {
        // themeId is getThemeId(). setTheme only accepts ids that are keys of themes, so this
        // throws only when the starting fallback, defaultTheme.id, is itself missing from themes.
        val theme = themes[themeId] ?: throw IllegalArgumentException("Could not find a theme by id \"$themeId\"")

        // The style must be applied before setContentView so the inflated views resolve their
        // attributes against it.
        activity.setTheme(theme.styleResId)
        activity.setContentView(layoutId)

        prevDecorViewBitmap?.let {
            runThemeSwitchingAnimator(activity, it)
        }
    }

    override fun setTheme(activity: FragmentActivity, themeId: String) {
        // Both overloads ignore an unchanged or unknown id: nothing is published, stored or
        // recreated. The relay is updated before recreate so the new activity reads the new id.
        if (this.themeId != themeId && themes.containsKey(themeId)) {
            rxThemeId.accept(themeId)

            prefs.edit()
                    .putString(PREF_THEME_ID, themeId)
                    .putBoolean(PREF_THEME_WAS_CHANGED, true)
                    .apply()

            recreate(activity)
        }
    }

    /* Stores the theme without marking it as chosen by the user and without recreating the activity */
    override fun setTheme(themeId: String) {
        if (this.themeId != themeId && themes.containsKey(themeId)) {
            rxThemeId.accept(themeId)

            prefs.edit().putString(PREF_THEME_ID, themeId).apply()
        }
    }

    /**
     * Only this method and the activity overload of setTheme write the flag. The one-argument
     * setTheme leaves checkIfThemeIsDefault returning true.
     */
    override fun setThemeIsNotDefault() {
        prefs.edit().putBoolean(PREF_THEME_WAS_CHANGED, true).apply()
    }

    override fun checkIfThemeIsDefault()  = !prefs.getBoolean(PREF_THEME_WAS_CHANGED, false)

    /**
     * A missing, empty or unknown stored id falls back to the default. For example, a stored "x"
     * that is not a key of themes yields defaultTheme.id.
     */
    private fun getInitialThemeId(): String = prefs.getString(PREF_THEME_ID, defaultTheme.id).let {
        if (!it.isNullOrEmpty() && themes.containsKey(it)) {
            it
        } else {
            defaultTheme.id
        }
    }

    private fun recreate(activity: FragmentActivity) {
        val decorView = activity.window.decorView

        // The bitmap uses the measured size, so a decor view that has not been measured yet (width
        // or height 0) makes createBitmap throw. The draw happens synchronously before the old
        // activity is torn down.
        prevDecorViewBitmap = Bitmap.createBitmap(
                decorView.measuredWidth,
                decorView.measuredHeight,
                Bitmap.Config.ARGB_8888
        ).also { decorView.draw(Canvas(it)) }

        activity.recreate()
    }

    private fun runThemeSwitchingAnimator(activity: Activity, prevDecorViewBitmap: Bitmap) {
        val decorView = activity.window.decorView

        val rootView = getRootView(activity)

        val prevDecorViewBackground = decorView.background
        val snapshotDrawable = BitmapDrawable(activity.resources, prevDecorViewBitmap)
        // From API 28 the decor view shows plain black around the growing circle. Below that it
        // shows the old screen's snapshot. The snapshot drawable is built either way because its
        // bitmap sets the reveal geometry.
        val tmpDecorViewBackground: Drawable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            ColorDrawable(Color.BLACK)
        else
            snapshotDrawable
        decorView.background = tmpDecorViewBackground

        // Kept invisible so the new content does not show before the reveal. Each path turns it
        // visible in onAnimationStart.
        rootView.visibility = View.INVISIBLE

        // A circular reveal needs a laid-out view. Otherwise the same animator is built on the
        // first layout change.
        if (ViewCompat.isLaidOut(rootView) && !rootView.isLayoutRequested) {
            createThemeSwitchingAnimator(snapshotDrawable.bitmap, rootView).apply {
                duration = 500L
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animator: Animator) {
                        rootView.visibility = View.VISIBLE
                    }
                    override fun onAnimationEnd(animator: Animator) {}
                    override fun onAnimationCancel(animator: Animator) {}
                    override fun onAnimationRepeat(animator: Animator) {}
                })
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animator: Animator) {}
                    override fun onAnimationEnd(animator: Animator) {
                        // The old background is restored only if nothing else replaced the
                        // temporary one while the animation ran.
                        if (decorView.background == tmpDecorViewBackground) {
                            decorView.background = prevDecorViewBackground
                        }
                        this@ThemeManager.prevDecorViewBitmap = null
                    }
                    override fun onAnimationCancel(animator: Animator) {}
                    override fun onAnimationRepeat(animator: Animator) {}
                })
                start()
            }
        } else {
            rootView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // Removing the listener first makes the reveal start once, on the first
                    // layout, and not on later relayouts.
                    view.removeOnLayoutChangeListener(this)

                    createThemeSwitchingAnimator(snapshotDrawable.bitmap, view).apply {
                        duration = 500L
                        addListener(object : Animator.AnimatorListener {
                            override fun onAnimationStart(animator: Animator) {
                                rootView.visibility = View.VISIBLE
                            }
                            override fun onAnimationEnd(animator: Animator) {}
                            override fun onAnimationCancel(animator: Animator) {}
                            override fun onAnimationRepeat(animator: Animator) {}
                        })
                        addListener(object : Animator.AnimatorListener {
                            override fun onAnimationStart(animator: Animator) {}
                            override fun onAnimationEnd(animator: Animator) {
                                if (decorView.background == tmpDecorViewBackground) {
                                    decorView.background = prevDecorViewBackground
                                }
                                this@ThemeManager.prevDecorViewBitmap = null
                            }
                            override fun onAnimationCancel(animator: Animator) {}
                            override fun onAnimationRepeat(animator: Animator) {}
                        })
                        start()
                    }
                }
            })
        }
    }

    private fun createThemeSwitchingAnimator(prevDecorViewBitmap: Bitmap, rootView: View) = run {
        // Center and radius come from the snapshot size and are applied relative to the revealed
        // view. For a 1080×1920 bitmap, cx = 540 and cy = 960, and the radius is hypot(540, 960) ≈
        // 1101.5. That radius reaches the corners from the center.
        val cx = prevDecorViewBitmap.width / 2
        val cy = prevDecorViewBitmap.height / 2

        val finalRadius: Float = hypot(cx.toDouble(), cy.toDouble()).toFloat()

        ViewAnimationUtils.createCircularReveal(rootView, cx, cy, 0f, finalRadius)
    }

    /**
     * Looks for the first child of android.R.id.content through the decor view, then through
     * activity.findViewById. If neither finds one, it uses the decor view's root view.
     */
    private fun getRootView(activity: Activity): View {
        val contentViewGroup = activity.window.decorView.findViewById<View>(android.R.id.content) as? ViewGroup
        val rootView = contentViewGroup?.getChildAt(0)
        if (rootView != null) {
            return rootView
        }

        val compatContentViewGroup = activity.findViewById<View>(android.R.id.content) as? ViewGroup
        val compatRootView = compatContentViewGroup?.getChildAt(0)
        // if all the things above failed, then return the decor view's root view
        return compatRootView ?: activity.window.decorView.rootView
    }

    /**
     * Keys inside the SharedPreferences passed to the constructor.
     */
    private companion object {
        private const val PREF_THEME_ID = "theme_id"
        private const val PREF_THEME_WAS_CHANGED = "theme_was_changed_by_user"
    }
}
