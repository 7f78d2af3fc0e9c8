/*
 * Form widget for attaching files: the button asks the host's Callback to open a picker for the
 * current FileUploader, and that uploader's content stream redraws a horizontal Epoxy list of
 * attachment items. Removing an item calls back into the uploader, so the list changes only when
 * the stream emits again. setViewMeta sets visibility, tag and button text, and errors and helper
 * texts go to a SimpleViewGlueHelper bound to two text views. Both setFileUploader and setCallback
 * must be called before a click does anything.
 */
package com.meldalor.form.impl.fon.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyRecyclerView
import com.solrerix.ui.core.common.ext.dip
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.meldalor.core.commons.ui.view.custom.view.BaseLinearLayout
import com.meldalor.core.commons.ui.widget.itemdecorator.SimpleSpacingItemDecoration
import com.meldalor.core.support.api.ui.preview.PreviewUtils
import com.meldalor.core.support.api.ui.vo.attachment.ChatAttachmentStatus
import com.meldalor.core.support.api.ui.vo.attachment.ChatAttachmentVO
import com.meldalor.core.support.impl.fon.ui.widget.chat.attachment.ChatAttachmentWidget_
import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.IImageVO
import com.meldalor.form.impl.fon.R
import com.meldalor.form.impl.fon.sdklegacy.FileUploader
import com.meldalor.form.impl.fon.sdklegacy.FormManager
import com.meldalor.form.impl.fon.sdklegacy.ViewMeta
import com.meldalor.form.impl.fon.sdklegacy.helper.IFileManager
import com.meldalor.form.impl.fon.ui.widget.internal.glue.SimpleViewGlueHelper
import com.meldalor.form.impl.fon.ui.widget.internal.meta.IViewMetaConsumer
import io.reactivex.disposables.Disposable
import java.io.File

class FormFileUploadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseLinearLayout(context, attrs, defStyleAttr), FormManager.ViewGlue, FormManager.FileUploadGlue,
    IViewMetaConsumer {

    private val uploadBtn: Button
    private val photosRcv: EpoxyRecyclerView
    /**
     * Stays null until setFileUploader is called; clicks are ignored while it is null.
     */
    private var uploader: FileUploader? = null
    /**
     * Holds the subscription to the current uploader's content so that it can be disposed when the
     * uploader is replaced.
     */
    private var uploaderDisposable: Disposable? = null

    private val glueHelper = SimpleViewGlueHelper()

    init {
        inflate(context, R.layout.v_form_file_upload, this)
        // Must follow inflate, because it binds the helper to helper_tv and error_tv from the
        // inflated layout.
        glueHelper.init(
            findViewById<TextView>(R.id.helper_tv),
            findViewById<TextView>(R.id.error_tv)
        )
        orientation = VERTICAL
        uploadBtn = findViewById(R.id.upload_btn)


        photosRcv = findViewById<EpoxyRecyclerView>(R.id.files_rcv).apply {
            val lm = object : LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {}
            layoutManager = lm
            // The 8dp gap is converted to pixels by dip and applied along the manager's horizontal
            // orientation, so it separates neighbouring items.
            addItemDecoration(SimpleSpacingItemDecoration(lm.orientation, dip(8)))
        }

        uploadBtn.setOnClickListener {
            // Reads the field at click time; with no uploader the click returns early and the
            // callback is not called.
            val uploader = uploader ?: return@setOnClickListener
            callback?.showPicker(this@FormFileUploadView, uploader)
        }
    }

    /**
     * The click listener in init reads this field only when a click happens, so it is set by then;
     * while it is null, a click does nothing.
     */
    private var callback: Callback? = null

    override fun setViewMeta(viewMeta: ViewMeta?) {
        // A null meta only hides the view; the tag and button text keep their earlier values.
        if (viewMeta == null) {
            if (!isGone()) {
                visibility = GONE
            }
        } else {
            tag = viewMeta.tag
            visibility = if(viewMeta.isVisible) VISIBLE else GONE
            // A null or empty hint falls back to the action_attach_files string; a hint of "Add
            // scan" is shown as is.
            uploadBtn.text = viewMeta.hint.orEmpty().ifEmpty { context.getString(R.string.action_attach_files) }
        }
    }

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    fun setFileUploader(uploader: FileUploader?) {
        this.uploader = uploader
        // The old subscription is disposed first, so only one uploader can drive the list; passing
        // null leaves no subscription.
        uploaderDisposable?.dispose()
        uploaderDisposable = uploader?.content()?.subscribe { t ->
            updateContent(t)
        }
    }

    private fun updateContent(contents: List<IFileManager.IFileContent>) {
        // withModels rebuilds every model from the full list. Ids come from positions, so if the
        // first of three files is removed, the other two become attachment_0 and attachment_1.
        photosRcv.withModels {
            contents.mapIndexed { i, content ->
                val fileName = content.fileName
                val imageType = PreviewUtils.getFileTypeByFileName(fileName)
                // Every item is marked SUCCESS with the reload icon, and content.file is used both
                // as the preview path and as the File passed to the click handlers.
                ChatAttachmentVO(
                    "attachment_$i",
                    IImageVO.PathResource(content.file),
                    imageType,
                    ChatAttachmentStatus.SUCCESS,
                    content.file,
                    IImageVO.Resource(
                        R.drawable.ic_attachment_reload,
                        IColorVO.Attribute(R.attr.color_grey_900_100)
                    )
                )
            }.forEach {
                ChatAttachmentWidget_()
                    .id(it.id)
                    .onRetryClickListener(this@FormFileUploadView::onAttachmentAttachRetryClickListener)
                    .onRemoveClickListener(this@FormFileUploadView::onAttachmentRemoveClickedListener)
                    .viewObject(it).addTo(this)
            }
        }
        // An empty list hides the recycler and a non-empty one shows it; the checks skip setting
        // visibility when it is already right.
        if (contents.isEmpty()) {
            if (!photosRcv.isGone()) {
                photosRcv.visibility = GONE
            }
        } else {
            if (!photosRcv.isVisible()) {
                photosRcv.visibility = View.VISIBLE
            }
        }
    }

    private fun onAttachmentAttachRetryClickListener(file: File) {
    }

    private fun onAttachmentRemoveClickedListener(file: File) {
        // Only asks the uploader to remove the file; the item disappears when the uploader's
        // content stream emits the new list.
        uploader?.removeFile(file)
    }

    /**
     * Implemented by the host, which receives this view and its uploader to open a file picker.
     */
    interface Callback {
        fun showPicker(formUploadView: FormFileUploadView, uploader: FileUploader)
    }

    /**
     * This method and every glue method below call glueHelper with the same argument and return
     * its result unchanged.
     */
    override fun addError(error: CharSequence?) {
        glueHelper.addError(error)
    }

    override fun addHelperTexts(error: CharSequence?) {
        glueHelper.addHelperTexts(error)
    }

    override fun clearErrors() {
        glueHelper.clearErrors()
    }

    override fun clearHelperTexts() {
        glueHelper.clearHelperTexts()
    }

    override fun getErrors(): Collection<CharSequence> {
        return glueHelper.getErrors()
    }

    override fun getHelperTexts(): Collection<CharSequence> {
        return glueHelper.getHelperTexts()
    }

}
