/*
 * Declares the chainable setter contract for a table row model. It takes the row's
 * NativeContentTableRowVO, an INativeContentBuilder, an id in one of several forms, a span
 * override and lifecycle listeners. Every method returns the builder so calls chain.
 */
package com.solrerix.ui.native_content.widget.user_pages;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

public interface NativeContentTableRowWidgetBuilder {
    /**
     * Data to display for this row.
     */
    NativeContentTableRowWidgetBuilder viewObject(NativeContentTableRowVO viewObject);

    /**
     * Hands the row the builder it passes along.
     */
    NativeContentTableRowWidgetBuilder nativeContentBuilder(INativeContentBuilder nativeContentBuilder);

    /**
     * The id overloads give different ways to form the model's stable identity, from longs,
     * strings or mixes of both.
     */
    NativeContentTableRowWidgetBuilder id(long id);

    NativeContentTableRowWidgetBuilder id(long id1, long id2);

    NativeContentTableRowWidgetBuilder id(CharSequence key);

    NativeContentTableRowWidgetBuilder id(CharSequence key1, CharSequence... keys);

    NativeContentTableRowWidgetBuilder id(CharSequence key, long id);

    NativeContentTableRowWidgetBuilder id(Number... ids);

    NativeContentTableRowWidgetBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

    /**
     * The listener type parameters bind callbacks to NativeContentTableRowWidget_ and the
     * NativeContentTableRowWidget view it binds.
     */
    NativeContentTableRowWidgetBuilder onBind(OnModelBoundListener<NativeContentTableRowWidget_, NativeContentTableRowWidget> listener);

    NativeContentTableRowWidgetBuilder onUnbind(OnModelUnboundListener<NativeContentTableRowWidget_, NativeContentTableRowWidget> listener);

    NativeContentTableRowWidgetBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<NativeContentTableRowWidget_, NativeContentTableRowWidget> listener);

    NativeContentTableRowWidgetBuilder onVisibilityChanged(OnModelVisibilityChangedListener<NativeContentTableRowWidget_, NativeContentTableRowWidget> listener);
}
