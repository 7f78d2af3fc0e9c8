/*
 * Builds a text input layout whose non-editable field opens a ListPopupWindow of options when
 * clicked, and remembers the chosen option. A composite callback passes each selection to every
 * registered listener: the layout's own record of the selection, the optional text updater,
 * external callbacks and a per-popup callback that dismisses the popup. Both selecting an option
 * and replacing the adapter run checkForSingleSelection. When exactly one option exists and one is
 * selected, that check can block the popup and hide the end icon, as set by styled attributes.
 * Otherwise it lifts the block and restores the icon.
 */
package com.meldalor.core.impl.fon.ui.widget.inputlayout.optionpicker

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.InputType
import android.util.AttributeSet
import android.widget.EditText
import androidx.appcompat.widget.ListPopupWindow
import com.meldalor.core.commons.ui.widget.inputlayout.BaseCustomTextInputLayout
import com.meldalor.core.impl.fon.R

open class OptionPickerTextInputLayout<I> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseCustomTextInputLayout(context, attrs, defStyleAttr) {

    /**
     * Callbacks run in the order they were added, so the recorder that init adds here runs before
     * any that are added later.
     */
    private val compositeCallback = OptionPickerCompositeCallback()
    private val adapter = SimpleBaseAdapter<I>(compositeCallback)
    private var textViewUpdater: IOptionPickerTextViewUpdater<I>? = null

    /**
     * Written only by checkForSingleSelection; while true, a click opens no popup.
     */
    private var popupWindowDisallowed = false
    /**
     * Runs once, with the first EditText added, and is then cleared.
     */
    internal var postEditTextCreated: ((EditText) -> Unit)? = null
    /**
     * Holds the last drawable passed through the public setter; internal hides leave it unchanged
     * so it can be put back later.
     */
    private var restorableEndIconDrawable: Drawable? = null

    /**
     * The default shows the popup at once; a replacement listener must call show() itself or
     * nothing appears.
     */
    private var onPopupWindowReadyToShow: (ListPopupWindow) -> Unit = { popupWindow -> popupWindow.show() }
    private val popupWindowWidth: Int?
    private val shouldHideEndIconOnSingleOption: Boolean
    private val shouldDisallowPopupWindowOnSingleOption: Boolean

    var selectedOption: I? = null
        private set
    var isSelectedManually: Boolean = false
        private set

    init {
        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.OptionPickerTextInputLayout,
            0,
            0
        ).apply {
            try {
                // Float.MIN_VALUE marks an unset popup width
                getDimension(R.styleable.OptionPickerTextInputLayout_optil_popupWindowWidth, Float.MIN_VALUE)
                    .let { popupWindowWidth = if (it == Float.MIN_VALUE) null else it.toInt() }
                // Both flags default to false, so the single-option behaviour is off unless the
                // attributes are set.
                shouldHideEndIconOnSingleOption =
                    getBoolean(R.styleable.OptionPickerTextInputLayout_optil_hideEndIconOnSingleOption, false)
                shouldDisallowPopupWindowOnSingleOption =
                    getBoolean(R.styleable.OptionPickerTextInputLayout_optil_disallowPopupWindowOnSingleOption, false)
            } finally {
                recycle()
            }
        }

        // Registered first, so every later callback sees selectedOption and isSelectedManually
        // already updated.
        compositeCallback.addCallback(object : IOptionPickerCallback<I> {
            override fun selectOption(option: I, isSelectedManually: Boolean) {
                selectedOption = option
                this@OptionPickerTextInputLayout.isSelectedManually = isSelectedManually
            }
        })
    }

    /**
     * The public path is the only one that records the drawable as restorable.
     */
    override fun setEndIconDrawable(endIconDrawable: Drawable?) {
        setEndIconDrawableInternal(endIconDrawable = endIconDrawable, canBeRestored = true)
    }

    private fun setEndIconDrawableInternal(endIconDrawable: Drawable?, canBeRestored: Boolean) {
        if (canBeRestored) {
            restorableEndIconDrawable = endIconDrawable
        }
        super.setEndIconDrawable(endIconDrawable)
    }

    /**
     * Fires the same listeners as a click on a list item, then re-checks the single-option state
     * against the current item count. Example: with one item and both flags set, selecting it
     * blocks the popup and hides the icon.
     */
    fun selectOption(option: I, treatAsManualSelection: Boolean = false) {
        compositeCallback.selectOption(
            option = option,
            isSelectedManually = treatAsManualSelection
        )
        checkForSingleSelection(
            optionsCount = adapter.getItemCount(),
            selectedOption = option
        )
    }

    fun getAllOptions() = adapter.getAllItems()

    /**
     * The current selection is kept and re-checked against the new count, even if it is not among
     * the new options.
     */
    fun setAdapter(optionsAdapter: IOptionPickerAdapter<I>) {
        adapter.update(optionsAdapter)
        checkForSingleSelection(
            optionsCount = adapter.getItemCount(),
            selectedOption = selectedOption
        )
    }

    /**
     * Example: count 1 with a selection blocks the popup only if the disallow flag is set, and
     * hides the icon only if the hide flag is set. Count 2, or no selection, always unblocks and
     * re-applies the restorable drawable.
     */
    private fun checkForSingleSelection(optionsCount: Int, selectedOption: I?) {
        if (optionsCount == 1 && selectedOption != null) {
            popupWindowDisallowed = shouldDisallowPopupWindowOnSingleOption
            if (shouldHideEndIconOnSingleOption) {
                setEndIconDrawableInternal(
                    endIconDrawable = null,
                    canBeRestored = false
                )
            }
        } else {
            popupWindowDisallowed = false
            setEndIconDrawableInternal(
                endIconDrawable = restorableEndIconDrawable,
                canBeRestored = false
            )
        }
    }

    /**
     * The bridge callback is added only on the first call and reads the field when a selection
     * fires, so later calls just swap the updater without adding duplicates. An option already
     * selected is not pushed to the new updater.
     */
    fun setTextViewUpdater(textViewUpdater: IOptionPickerTextViewUpdater<I>) {
        if (this.textViewUpdater == null) {
            compositeCallback.addCallback(object : IOptionPickerCallback<I> {
                override fun selectOption(option: I, isSelectedManually: Boolean) {
                    editText?.let { this@OptionPickerTextInputLayout.textViewUpdater?.update(it, option) }
                }
            })
        }
        this.textViewUpdater = textViewUpdater
    }

    /**
     * The current selection is replayed before registering, so this replay reaches only the new
     * callback.
     */
    fun addCallback(callback: IOptionPickerCallback<I>) {
        selectedOption?.let { callback.selectOption(it, isSelectedManually) }
        compositeCallback.addCallback(callback)
    }

    fun removeCallback(callback: IOptionPickerCallback<I>) {
        compositeCallback.removeCallback(callback)
    }

    override fun onEditTextAdded(editText: EditText) {
        super.onEditTextAdded(editText)
        setupEditText(editText)
        postEditTextCreated?.invoke(editText)
        postEditTextCreated = null
    }

    /**
     * Applies to popups opened after this call.
     */
    fun setOnPopupWindowReadyToShowListener(listener: (ListPopupWindow) -> Unit) {
        onPopupWindowReadyToShow = listener
    }

    /**
     * No suggestions, and no focus on touch, so the field is not entered for typing.
     */
    private fun setupEditText(inputEt: EditText) {
        with(inputEt) {
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
            isFocusableInTouchMode = false
        }

        // The listener is set on the layout, not on the EditText. Each click builds a new popup,
        // and its callback is removed on dismiss so closed popups leave no listeners behind.
        setOnClickListener {
            if (!popupWindowDisallowed) {
                ListPopupWindow(context).apply {
                    val popupCallback = object : IOptionPickerCallback<I> {
                        override fun selectOption(option: I, isSelectedManually: Boolean) = dismiss()
                    }
                    anchorView = inputEt
                    setAdapter(
                        this@OptionPickerTextInputLayout.adapter
                    )
                    popupWindowWidth?.let { width = it }
                    setOnDismissListener {
                        compositeCallback.removeCallback(popupCallback)
                    }
                    // Added after the existing callbacks, so dismissal runs after the selection is
                    // recorded.
                    compositeCallback.addCallback(popupCallback)
                }
                    .also { onPopupWindowReadyToShow.invoke(it) }
            }
        }
    }

    private inner class OptionPickerCompositeCallback : IOptionPickerCallback<I> {
        private val callbacks = mutableListOf<IOptionPickerCallback<I>>()

        fun addCallback(callback: IOptionPickerCallback<I>) {
            callbacks.add(callback)
        }

        fun removeCallback(callback: IOptionPickerCallback<I>) {
            callbacks.remove(callback)
        }

        override fun selectOption(option: I, isSelectedManually: Boolean) {
            // Iterates over a copy because a callback may remove itself while the loop runs, as
            // the popup's dismiss listener does.
            callbacks.toList().forEach { it.selectOption(option, isSelectedManually) }
        }
    }
}
