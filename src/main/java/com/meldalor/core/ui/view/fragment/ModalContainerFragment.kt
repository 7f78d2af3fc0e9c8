/*
 * Hosts child screens inside a modal dialog that acts as a navigation host: onCreateView inflates
 * one container view, builds a SimpleCiceroneNavigator over it and calls bindNavigator, onResume
 * calls setNavigator, onPause calls removeNavigator and onDestroyView calls unbindNavigator. The
 * payload comes from the arguments set by instantiate and fixes the modal level of the screen
 * role. Back key releases go first to the current child fragment and fall back to the router. On
 * tablets the window is sized to a fixed width and a near-full height at the bottom edge, and on
 * phones it fills the screen. Window animations are switched around pause and start so a dialog
 * hidden without being removed reappears with only an exit animation.
 */
package com.meldalor.core.ui.view.fragment

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import androidx.core.view.WindowInsetsCompat
import com.solrerix.ui.core.common.ext.dip
import com.solrerix.ui.core.common.ext.getColorAttr
import com.solrerix.ui.core.common.ext.getScreenDimensions
import com.solrerix.ui.core.mvvm.BaseMVVMFragment
import com.meldalor.R
import com.meldalor.core.api.appinfo.AppVariant
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.impl.fon.ui.fragment.BaseFragment
import com.meldalor.core.util.extensions.getStatusBarHeight
import com.meldalor.navigation.api.INavigable
import com.meldalor.navigation.api.INavigationHost
import com.meldalor.navigation.api.IRouter
import com.meldalor.navigation.api.NavigatorTransactionListener
import com.meldalor.navigation.api.screen.properties.ScreenFrameSpec
import com.meldalor.navigation.api.screen.properties.ScreenRole
import com.meldalor.navigation.commons.cicerone.SimpleCiceroneNavigator
import com.meldalor.navigation.commons.payload.ModalContainerPayload
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class ModalContainerFragment: Hilt_ModalContainerFragment(), INavigationHost {

    @Inject
    protected lateinit var router: IRouter

    @Inject
    override lateinit var navigable: INavigable

    @Inject
    lateinit var appMetaInfo: IAppMetaInfo

    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    override lateinit var navigator: SimpleCiceroneNavigator
    override val transactionListener: NavigatorTransactionListener?
        get() = null

    /**
     * Fails if the fragment has no arguments or no parcelable under "payload", so it must be
     * created through instantiate or given the same key.
     */
    val payload: ModalContainerPayload by lazy {
        requireNotNull(requireArguments().getParcelable<ModalContainerPayload>("payload"))
    }

    override val navigationRole: ScreenRole by lazy {
        ScreenRole.Modal(
            ScreenRole.Modal.Spec.InContainer(payload.level)
        )
    }

    /**
     * Set in onPause when the fragment is not being removed, and cleared in onStart after
     * switching the window to the exit animation.
     */
    private var wasStopped = false

    private lateinit var dialogContainer: ViewGroup

    private val isTablet: Boolean
        get() = resources.getBoolean(R.bool.is_tablet)

    /**
     * Recomputed on every read: canAffectSbBg holds only on non-tablets whose activity window has
     * FLAG_TRANSLUCENT_STATUS set, and canAffectNavBar on any non-tablet.
     */
    override val screenFrameSpec: ScreenFrameSpec
        get() = ScreenFrameSpec(
            canAffectSbBg = !isTablet && (requireActivity().window
                .attributes
                .flags and WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0,
            canAffectNavBar = !isTablet
        )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // DialogFragment requires setStyle before the dialog is created in onCreateDialog, so it
        // runs here in onCreate.
        setStyle(STYLE_NO_FRAME, R.style.ModalContainerTheme)
        isCancelable = true
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = super.onCreateDialog(savedInstanceState)

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Only the back key's ACTION_UP is handled and reported as consumed, which keeps the
        // dialog's own back handling from acting on that event; other keys pass through.
        dialog.setOnKeyListener { _, keyCode, event ->
            var consumed = false
            val action = event.action

            if (keyCode == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_UP) {
                handleBackClicked()
                consumed = true
            }

            consumed
        }

        dialog.window?.let { window ->
            window.attributes.flags = window.attributes.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
            window.setWindowAnimations(R.style.ModalContainerAnimation)
        }

        return dialog
    }

    private fun handleBackClicked() {
        // Relies on dialogContainer having been set in onCreateView; the child currently in that
        // container decides first.
        val currentFragment = childFragmentManager.findFragmentById(dialogContainer.id)

        // Each of the four base fragment types is asked through its own handleBackPressed; any
        // other fragment, or no fragment at all, counts as unhandled.
        val handled = when (currentFragment) {
            is BaseFragment<*> -> currentFragment.handleBackPressed()
            is com.meldalor.core.fragment.base.BaseFragment<*> -> currentFragment.handleBackPressed()
            is com.meldalor.core.impl.fon.ui.fragment.deprecated.BaseFragment<*> -> currentFragment.handleBackPressed()
            is BaseMVVMFragment<*> -> currentFragment.handleBackPressed()
            else -> false
        }

        if (!handled) router.back()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root: View = inflater.inflate(R.layout.f_modal_container, container, false).apply {
            dialogContainer = findViewById(R.id.modal_fragment_container)
            // One app variant uses the content background colour attribute; every other variant
            // uses the page background attribute.
            dialogContainer.setBackgroundColor(
                when (appMetaInfo.appVariant) {
                    AppVariant.PARIBET_RU -> requireContext().getColorAttr(R.attr.color_bg_content_5)
                    else -> requireContext().getColorAttr(R.attr.color_bg_page_100)
                }
            )
        }

        // Must run after dialogContainer is assigned because its id is the navigator's container;
        // the lambda lets the navigator dismiss this dialog.
        navigator = SimpleCiceroneNavigator(
            requireActivity(),
            childFragmentManager,
            dialogContainer.id,
            { dismiss() },
            resources.getBoolean(R.bool.is_tablet)
        )
        bindNavigator()

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        addWindowInsetsListener()
        // The dialog window can be null, in which case prepareWindow returns without changes.
        prepareWindow(dialog?.window)
    }

    private fun addWindowInsetsListener() {
        // Captured once so repeated inset dispatches do not pile up: with 16 px layout padding and
        // a 48 px bottom inset, every dispatch sets 64 px, not 112 px on the second pass.
        val initialPaddingBottom = dialogContainer.paddingBottom
        dialogContainer.setOnApplyWindowInsetsListener { _, insets ->
            val windowInsetsCompat = WindowInsetsCompat.toWindowInsetsCompat(insets, requireActivity().window.decorView)
            // On API 34 and later the top padding equals the status bar inset; on older versions
            // it is set to 0, replacing any top padding from the layout.
            val top = when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE -> windowInsetsCompat.getInsets(WindowInsetsCompat.Type.statusBars()).top
                else -> 0
            }
            val bottom = initialPaddingBottom + insets.systemWindowInsetBottom
            dialogContainer.setPadding(dialogContainer.paddingLeft, top, dialogContainer.paddingRight, bottom)
            // The insets are returned unchanged, so they are not consumed here.
            insets
        }
    }

    override fun onStart() {
        // The exit-only animation is set before super.onStart, which shows the dialog again.
        if (wasStopped) {
            dialog?.window?.setWindowAnimations(R.style.ModalContainerAnimation_Exit)
            wasStopped = false
        }
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
        setNavigator()
    }

    override fun onPause() {
        // While the fragment stays in place, clearing the window animations keeps the dialog from
        // animating as it is hidden, and wasStopped tells onStart to restore an animation.
        if (!isRemoving) {
            dialog?.window?.setWindowAnimations(0)
            wasStopped = true
        }
        // Runs on every pause, pairing with setNavigator in onResume.
        removeNavigator()
        super.onPause()
    }

    override fun onDestroyView() {
        unbindNavigator()
        super.onDestroyView()
    }

    companion object {
        private const val TRANSITION_DURATION_MS = 300L

        /**
         * Stores the payload under the same "payload" key the lazy payload property reads.
         */
        fun instantiate(payload: ModalContainerPayload) = ModalContainerFragment().apply {
            val args = Bundle()
            args.putParcelable("payload", payload)
            arguments = args
        }
    }

    /**
     * Tablets get 360 dp converted to pixels; phones get MATCH_PARENT.
     */
    private fun getExpectedWindowWidth() =
        if (isTablet) requireContext().dip(360) else WindowManager.LayoutParams.MATCH_PARENT

    private fun getExpectedWindowHeight() = when {
        isTablet -> {
            val activity = requireActivity()
            // Example: 2000 px screen height, 60 px status bar and 24 dp at density 3 (72 px) give
            // 1988 px.
            activity.getScreenDimensions().heightPixels + activity.getStatusBarHeight() - requireContext().dip(24)
        }
        else -> {
            WindowManager.LayoutParams.MATCH_PARENT
        }
    }

    private fun resize(
        window: Window,
        width: Int = getExpectedWindowWidth(),
        height: Int = getExpectedWindowHeight()
    ) {
        window.setLayout(width, height)
    }

    private fun prepareWindow(window: Window?) {
        if (window == null) return

        // Anchors the window to the bottom edge, so a window shorter than the screen sits against
        // the bottom.
        window.attributes.gravity = Gravity.BOTTOM

        val decorView = window.decorView
        val observer = decorView.viewTreeObserver

        // One-shot listener: sizes the window right before its first draw
        observer.addOnPreDrawListener(
            object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    // Removing from a ViewTreeObserver that is no longer alive throws
                    // IllegalStateException, so the decor view's current observer is used instead.
                    if (observer.isAlive) {
                        observer.removeOnPreDrawListener(this)
                    } else {
                        decorView.viewTreeObserver.removeOnPreDrawListener(this)
                    }
                    resize(window)
                    // Returning true lets this draw pass proceed after the new layout size is
                    // applied.
                    return true
                }
            }
        )
    }
}
