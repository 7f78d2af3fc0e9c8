/*
 * Shows one app-update row and turns its taps into callbacks. acceptState stores the state, then
 * redraws the version text, the status action and the Wi-Fi toggle. The action's click handler
 * reads that stored status to choose between reporting a download, with the update info, and an
 * install, with the APK file. Callbacks are nullable fields that the three setters can change in
 * any order. Until acceptState has run, tapping the action reports nothing, because no status is
 * stored.
 */
package com.meldalor.drawer.impl.ui.holder

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.TextView
import com.solrerix.ui.core.common.ext.setText
import com.meldalor.appupdate.api.domain.data.AppUpdateInfo
import com.meldalor.appupdate.api.domain.data.AppUpdateStatus
import com.meldalor.drawer.impl.R
import java.io.File

/**
 * The side menu's app-update row: the new version, one action by the update's status (download
 * when available, install when the file is ready, none while downloading) and the Wi-Fi toggle for
 * automatic downloads.
 */
class DrawerAppUpdateWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * These are nullable so an owner can detach a callback by passing null; each use goes through
     * ?.invoke, so an event with no callback is dropped.
     */
    private var onWifiToggleChangeListener: ((Boolean) -> Unit)? = null
    private var onDownloadClickListener: ((AppUpdateInfo) -> Unit)? = null
    private var onInstallClickListener: ((File) -> Unit)? = null

    private val itemContainerView: View
    private val versionTv: TextView
    private val actionTv: TextView
    private val wifiToggle: CompoundButton

    /**
     * Holds the last state passed to acceptState. The action's click handler reads its status, so
     * the state must be stored before the user can tap.
     */
    private var viewObject: DrawerAppUpdateVO? = null

    init {
        // Inflating attaches the layout as children of this FrameLayout. It must happen before the
        // findViewById lookups below, or they would fail.
        inflate(context, R.layout.v_drawer_app_update, this)
        itemContainerView = findViewById(R.id.item_container)
        versionTv = findViewById(R.id.version_tv)
        actionTv = findViewById(R.id.action_tv)
        wifiToggle = findViewById(R.id.wifi_toggle)
        wifiToggle.setOnCheckedChangeListener { button, isChecked ->
            // Only the user's change is reported, not the state set by acceptState.
            if (button.isPressed) onWifiToggleChangeListener?.invoke(isChecked)
        }
        // The status is read at tap time, not captured here. Once the state moves from
        // UpdateAvailable to UpdateReadyToInstall, the same view reports the APK file instead of
        // the update info. DownloadInProgress, None and a missing state fall to else and report
        // nothing.
        actionTv.setOnClickListener {
            when (val status = viewObject?.appUpdateStatus) {
                is AppUpdateStatus.UpdateAvailable -> onDownloadClickListener?.invoke(status.appUpdateInfo)
                is AppUpdateStatus.UpdateReadyToInstall -> onInstallClickListener?.invoke(status.apk)
                else -> Unit
            }
        }
    }

    fun setOnWifiToggleChangeListener(listener: ((Boolean) -> Unit)?) {
        onWifiToggleChangeListener = listener
    }

    fun setOnDownloadClickListener(listener: ((AppUpdateInfo) -> Unit)?) {
        onDownloadClickListener = listener
    }

    fun setOnInstallClickListener(listener: ((File) -> Unit)?) {
        onInstallClickListener = listener
    }

    fun acceptState(viewObject: DrawerAppUpdateVO) {
        // The state is stored first, so a later tap sees the same status the action text is about
        // to show.
        this.viewObject = viewObject
        itemContainerView.setBackgroundResource(viewObject.positionInGroup.getBackground(false))
        versionTv.setText(viewObject.appVersion)
        // As an expression, this when must cover every AppUpdateStatus case, so adding a status
        // breaks the build until it gets an action. None maps to null, which means no action.
        val actionText = when (viewObject.appUpdateStatus) {
            is AppUpdateStatus.UpdateAvailable -> R.string.drawer_app_update_download
            is AppUpdateStatus.DownloadInProgress -> R.string.drawer_app_update_downloading
            is AppUpdateStatus.UpdateReadyToInstall -> R.string.drawer_app_update_install
            AppUpdateStatus.None -> null
        }
        if (actionText != null) {
            actionTv.setText(actionText)
            actionTv.visibility = View.VISIBLE
        } else {
            actionTv.visibility = View.GONE
        }
        // Only DownloadInProgress disables the action, so its "downloading" label stays visible
        // but cannot be tapped. For None the view is GONE, so being enabled has no visible effect.
        actionTv.isEnabled = viewObject.appUpdateStatus !is AppUpdateStatus.DownloadInProgress
        wifiToggle.visibility = if (viewObject.shouldShowWiFiToggle) View.VISIBLE else View.GONE
        // Setting isChecked here fires the checked-change callback from init. That callback drops
        // the change because the button is not pressed, so a redraw is not reported as the user's
        // choice.
        wifiToggle.isChecked = viewObject.isAutomaticDownloadOverWifiEnabled
    }
}
