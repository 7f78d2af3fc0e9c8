package com.solrerix.ui.native_content.widget.user_pages;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A builder interface to create {@link NativeContentButtonWidget}.
 */
public interface NativeContentButtonWidgetBuilder {

    /**
     * Set a stable unique id for this model
     *
     * @param id The id to use
     */
    NativeContentButtonWidgetBuilder id(long id);

    /**
     * Set a stable unique id for this model
     *
     * @param id    The id to use, combined with idKey, for stability
     * @param idKey A second id to append to the first.
     */
    NativeContentButtonWidgetBuilder id(long id, long idKey);

    /**
     * Set a stable unique id for this model
     *
     * @param key The id as a CharSequence.
     */
    NativeContentButtonWidgetBuilder id(CharSequence key);

    /**
     * Set a stable unique id for this model
     *
     * @param key       Normally the main id, but can actually be anything
     * @param secondKey A second id, combined with the first, to allow the main id to be re-used in
     *                  multiple items.
     */
    NativeContentButtonWidgetBuilder id(CharSequence key, long secondKey);

    /**
     * Set a stable unique id for this model
     *
     * @param key    Normally the main id, but can actually be anything
     * @param others More ids used to build the trueID of the model
     */
    NativeContentButtonWidgetBuilder id(CharSequence key, CharSequence... others);

    /**
     * Set a stable unique id for this model
     *
     * @param ids Numbers to build an id from
     */
    NativeContentButtonWidgetBuilder id(Number... ids);

    /**
     * Set a listener that will be called when {@link EpoxyModel#bind(Object)} is called on this
     * model.
     *
     * @param listener The listener to set, or null to remove a listener
     */
    NativeContentButtonWidgetBuilder onBind(OnModelBoundListener<NativeContentButtonWidget_, NativeContentButtonWidget> listener);

    /**
     * Set a listener that will be called when {@link EpoxyModel#unbind(Object)} is called on this
     * model.
     *
     * @param listener The listener to set, or null to remove the current listener
     */
    NativeContentButtonWidgetBuilder onUnbind(OnModelUnboundListener<NativeContentButtonWidget_, NativeContentButtonWidget> listener);

    /**
     * Set a listener that will be called when {@link EpoxyModel#onVisibilityStateChanged(int, Object)}
     * is called on this model
     *
     * @param listener The listener to set, or null to remove the current listener
     */
    NativeContentButtonWidgetBuilder onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<NativeContentButtonWidget_, NativeContentButtonWidget> listener);

    /**
     * Set a listener that will be called when {@link EpoxyModel#onVisibilityChanged(float, float,
     * int, int, Object)} is called on this model
     *
     * @param listener The listener to set, or null to remove the current listener
     */
    NativeContentButtonWidgetBuilder onVisibilityChanged(
            OnModelVisibilityChangedListener<NativeContentButtonWidget_, NativeContentButtonWidget> listener);

    /**
     * A required value, passed to {@link NativeContentButtonWidget#setViewObject}.
     */
    NativeContentButtonWidgetBuilder viewObject(NativeContentButtonVO viewObject);

    /**
     * An optional value, passed to {@link NativeContentButtonWidget#setHorizontalPadding}.
     */
    NativeContentButtonWidgetBuilder horizontalPadding(int horizontalPadding);

    /**
     * An optional value, passed to {@link NativeContentButtonWidget#setOnButtonClickListener}.
     */
    NativeContentButtonWidgetBuilder onButtonClickListener(
            Function1<? super String, Unit> onButtonClickListener);

    /**
     * Set a SpanSizeOverrideCallback to determine how many spans this model uses in a grid layout.
     */
    NativeContentButtonWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
