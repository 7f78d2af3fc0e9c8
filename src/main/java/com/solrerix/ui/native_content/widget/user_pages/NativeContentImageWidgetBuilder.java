package com.solrerix.ui.native_content.widget.user_pages;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A builder interface to create {@link NativeContentImageWidget}.
 */
public interface NativeContentImageWidgetBuilder {

    /**
     * Set a stable unique id for this model
     *
     * @param id The id to use
     */
    NativeContentImageWidgetBuilder id(long id);

    /**
     * Set a stable unique id for this model
     *
     * @param id    The id to use, combined with idKey, for stability
     * @param idKey A second id to append to the first.
     */
    NativeContentImageWidgetBuilder id(long id, long idKey);

    /**
     * Set a stable unique id for this model
     *
     * @param key The id as a CharSequence.
     */
    NativeContentImageWidgetBuilder id(CharSequence key);

    /**
     * Set a stable unique id for this model
     *
     * @param key       Normally the main id, but can actually be anything
     * @param secondKey A second id, combined with the first, to allow the main id to be re-used in
     *                  multiple items.
     */
    NativeContentImageWidgetBuilder id(CharSequence key, long secondKey);

    /**
     * Set a stable unique id for this model
     *
     * @param key    Normally the main id, but can actually be anything
     * @param others More ids used to build the trueID of the model
     */
    NativeContentImageWidgetBuilder id(CharSequence key, CharSequence... others);

    /**
     * Set a stable unique id for this model
     *
     * @param ids Numbers to build an id from
     */
    NativeContentImageWidgetBuilder id(Number... ids);

    /**
     * Set a listener that will be called when {@link EpoxyModel#bind(Object)} is called on this
     * model.
     *
     * @param listener The listener to set, or null to remove a listener
     */
    NativeContentImageWidgetBuilder onBind(OnModelBoundListener<NativeContentImageWidget_, NativeContentImageWidget> listener);

    /**
     * Set a listener that will be called when {@link EpoxyModel#unbind(Object)} is called on this
     * model.
     *
     * @param listener The listener to set, or null to remove the current listener
     */
    NativeContentImageWidgetBuilder onUnbind(OnModelUnboundListener<NativeContentImageWidget_, NativeContentImageWidget> listener);

    /**
     * Set a listener that will be called when {@link EpoxyModel#onVisibilityStateChanged(int, Object)}
     * is called on this model
     *
     * @param listener The listener to set, or null to remove the current listener
     */
    NativeContentImageWidgetBuilder onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<NativeContentImageWidget_, NativeContentImageWidget> listener);

    /**
     * Set a listener that will be called when {@link EpoxyModel#onVisibilityChanged(float, float,
     * int, int, Object)} is called on this model
     *
     * @param listener The listener to set, or null to remove the current listener
     */
    NativeContentImageWidgetBuilder onVisibilityChanged(
            OnModelVisibilityChangedListener<NativeContentImageWidget_, NativeContentImageWidget> listener);

    /**
     * Sets the view object used by the {@link NativeContentImageWidget}.
     */
    NativeContentImageWidgetBuilder viewObject(NativeContentImageVO viewObject);

    /**
     * Sets the horizontal padding used by the {@link NativeContentImageWidget}.
     */
    NativeContentImageWidgetBuilder horizontalPadding(int horizontalPadding);

    /**
     * Sets the image click listener used by the {@link NativeContentImageWidget}.
     */
    NativeContentImageWidgetBuilder onImageClickListener(
            Function1<? super String, Unit> onImageClickListener);

    /**
     * Set a SpanSizeOverrideCallback to determine how many spans this model uses in a grid layout.
     * Only supported if you are using a GridLayoutManager as your layout manager for the
     * RecyclerView.
     */
    NativeContentImageWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}
