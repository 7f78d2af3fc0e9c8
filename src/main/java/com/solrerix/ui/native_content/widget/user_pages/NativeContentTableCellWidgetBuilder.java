package com.solrerix.ui.native_content.widget.user_pages;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * A builder interface to ease constructing {@link NativeContentTableCellWidget_} with a fluent API.
 */
public interface NativeContentTableCellWidgetBuilder {
  /**
   * Set a stable unique ID for this Epoxy model.
   *
   * @param id A stable unique ID for this Epoxy model, usually from an id field on a data model
   * object.
   */
  NativeContentTableCellWidgetBuilder id(long id);

  /**
   * Set a stable unique ID for this Epoxy model.
   */
  NativeContentTableCellWidgetBuilder id(long id1, long id2);

  /**
   * Set a stable unique id for this Epoxy model.
   *
   * @param key An identifier for the Epoxy model which must be unique for {@link
   * com.airbnb.epoxy.EpoxyController EpoxyController} it will be placed in.
   */
  NativeContentTableCellWidgetBuilder id(CharSequence key);

  /**
   * Set a stable unique id for this Epoxy model.
   *
   * @param key An identifier for the Epoxy model which must be unique for {@link
   * com.airbnb.epoxy.EpoxyController EpoxyController} it will be placed in.
   */
  NativeContentTableCellWidgetBuilder id(CharSequence key, long id);

  /**
   * Set a stable unique id for this Epoxy model.
   *
   * @param key An identifier for the Epoxy model which must be unique for {@link
   * com.airbnb.epoxy.EpoxyController EpoxyController} it will be placed in.
   */
  NativeContentTableCellWidgetBuilder id(CharSequence key, CharSequence... keys);

  /**
   * Set a stable unique ID for this Epoxy model.
   */
  NativeContentTableCellWidgetBuilder id(Number... ids);

  /**
   * Set a Callback called when this Epoxy model gets bound and a view is created for it.
   */
  NativeContentTableCellWidgetBuilder onBind(
      OnModelBoundListener<NativeContentTableCellWidget_, NativeContentTableCellWidget> listener);

  /**
   * Set a Callback called when this Epoxy model gets unbound and a view is destroyed, or its view
   * is recycled for a different Epoxy model.
   */
  NativeContentTableCellWidgetBuilder onUnbind(
      OnModelUnboundListener<NativeContentTableCellWidget_, NativeContentTableCellWidget> listener);

  /**
   * Set a Callback for when this model's view becomes visible or invisible on screen.
   */
  NativeContentTableCellWidgetBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<NativeContentTableCellWidget_, NativeContentTableCellWidget> listener
      );

  /**
   * Set a Callback for when this model's view's visibility state changes.
   */
  NativeContentTableCellWidgetBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<NativeContentTableCellWidget_, NativeContentTableCellWidget> listener
      );

  /**
   * Set a callback that customizes the span size this model takes in a grid.
   */
  NativeContentTableCellWidgetBuilder spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  /**
   * Sets the view object for the table cell model. Like every setter here, it returns this builder
   * type, so calls can be chained after id(...) and the listener setters.
   */
  NativeContentTableCellWidgetBuilder viewObject(NativeContentTableCellVO viewObject);

  /**
   * Sets the content builder for the table cell model. It returns the builder so the chain can go
   * on, in the same way as viewObject.
   */
  NativeContentTableCellWidgetBuilder nativeContentBuilder(
      INativeContentBuilder nativeContentBuilder);
}
