/*
 * Answers a WebView PermissionRequest once the runtime permissions resolve. The resources already
 * allowed are merged with the web resources that match the returned Android permissions. The
 * request is then granted with that list, or denied if the list is empty.
 */
package com.meldalor.process.web.ui.view

import android.Manifest
import android.webkit.PermissionRequest
import com.tbruyelle.rxpermissions2.Permission

internal class PermissionGrantCallback(
    private val resourcesToGrant: List<String>,
    private val request: PermissionRequest
) : (List<Permission>) -> Unit {
    override fun invoke(permissions: List<Permission>) {
        val resultPermissions = resourcesToGrant.toMutableList()
        // CAMERA maps to video capture and RECORD_AUDIO maps to audio capture, and other names are
        // dropped. For example, no preset resources plus a returned CAMERA entry grants only
        // RESOURCE_VIDEO_CAPTURE.
        resultPermissions += permissions.mapNotNull {
            when (it.name) {
                Manifest.permission.CAMERA -> PermissionRequest.RESOURCE_VIDEO_CAPTURE
                Manifest.permission.RECORD_AUDIO -> PermissionRequest.RESOURCE_AUDIO_CAPTURE
                else -> null
            }
        }
        if (resultPermissions.isNotEmpty()) {
            request.grant(resultPermissions.toTypedArray())
        } else {
            request.deny()
        }
    }
}
