/*
 * Shows a form field's value as a square QR code image with its caption, both views coming from a
 * layout inflated in the init block. The public constructors all end in the private one, each
 * passing a new SimpleViewGlueHelper that implements FormManager.ViewGlue by delegation.
 * setViewMeta is the only update path, and each call rebuilds the bitmap and resets the caption.
 */
package com.meldalor.form.impl.fon.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.solrerix.ui.core.common.ext.asVO
import com.solrerix.ui.core.common.ext.setTextOrMakeGone
import com.meldalor.form.impl.fon.R
import com.meldalor.form.impl.fon.sdklegacy.FormManager
import com.meldalor.form.impl.fon.sdklegacy.ViewMeta
import com.meldalor.form.impl.fon.ui.widget.internal.glue.SimpleViewGlueHelper
import com.meldalor.form.impl.fon.ui.widget.internal.meta.IViewMetaConsumer

import net.glxn.qrgen.android.QRCode

internal class FormQrView
private constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, private val glueHelper: SimpleViewGlueHelper)
    : LinearLayout(context, attrs, defStyleAttr),
    FormManager.ViewGlue by glueHelper,
    IViewMetaConsumer
{

    val qrCodeIv: ImageView
    val qrCodeTv: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.v_form_qr, this, true)
        qrCodeIv = findViewById(R.id.img)
        qrCodeTv = findViewById(R.id.qr_caption_tv)
    }

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    // Every view built through these constructors gets its own helper instance, so glue state is
    // not shared between views.
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, SimpleViewGlueHelper())

    override fun setViewMeta(viewMeta: ViewMeta?) {
        // A null meta, field or value skips this block and clears any earlier bitmap in the
        // ImageView.
        viewMeta?.field?.value?.let { value ->
            // Square QR code as wide as the screen
            val size = context.resources.displayMetrics.widthPixels

            // The bitmap is generated on the calling thread with both sides set to widthPixels, so
            // a 1080 px wide screen gives a 1080x1080 image.
            qrCodeIv.setImageBitmap(
                QRCode.from(value)
                    .withSize(size, size)
                    .bitmap()
            )
        } ?: qrCodeIv.setImageDrawable(null)

        // The caption is updated even when the bitmap was cleared, and null goes to
        // setTextOrMakeGone when the meta, field or caption is missing.
        qrCodeTv.setTextOrMakeGone(
            if (viewMeta != null) viewMeta.field?.caption?.asVO() else null
        )
    }
}
