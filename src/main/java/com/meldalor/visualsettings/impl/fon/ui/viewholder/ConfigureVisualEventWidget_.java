/*
 * Epoxy model for the row that picks how events are shown. It builds ConfigureVisualEventWidget in
 * code, stores a ConfigureVisualEventVO and a listener taking a VisualEventMode, and applies both
 * to the view on bind. The controller sets them through the chained setters and then adds the
 * model; from there, Epoxy's debug checks refuse changes, and equals decides whether a diff
 * rebinds the row.
 */
package com.meldalor.visualsettings.impl.fon.ui.viewholder;

import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.meldalor.visualsettings.api.VisualEventMode;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Model class for the {@link ConfigureVisualEventWidget} view, in the form Epoxy's processor gives its generated models
 * (written by hand: no annotation processing runs).
 */
public class ConfigureVisualEventWidget_ extends EpoxyModel<ConfigureVisualEventWidget> implements GeneratedModel<ConfigureVisualEventWidget> {
  private ConfigureVisualEventVO viewObject = null;
  /**
   * Optional; bind hands the view null when it is unset.
   */
  private Function1<? super VisualEventMode, Unit> listener = null;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    // The check follows super.addTo, so a model added without a view object throws
    // IllegalStateException from addTo rather than failing later in bind.
    if (viewObject == null) {
      throw new IllegalStateException("A value is required for setViewObject");
    }
  }

  @Override
  public ConfigureVisualEventWidget buildView(ViewGroup parent) {
    ConfigureVisualEventWidget view = new ConfigureVisualEventWidget(parent.getContext());
    // Full width of the parent and the height of its content; the parent may apply margins.
    view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return view;
  }

  @Override
  protected int getDefaultLayout() {
    // The view is constructed in buildView, so a default layout resource does not exist and this
    // throws.
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, ConfigureVisualEventWidget object, int position) {
    // Fails under debug validation when a setter changed the model after it was added.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(ConfigureVisualEventWidget object) {
    super.bind(object);
    object.setViewObject(viewObject);
    object.setListener(listener);
    // afterPropsSet comes last, so the widget sees the mode and the listener together before it
    // renders.
    object.afterPropsSet();
  }

  @Override
  public void handlePostBind(ConfigureVisualEventWidget object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /** The callbacks are dropped when the view is unbound, so a recycled view cannot call them. */
  @Override
  public void unbind(ConfigureVisualEventWidget object) {
    super.unbind(object);
    // The view object is not cleared; the next bind sets a new one.
    object.setListener(null);
  }

  public ConfigureVisualEventWidget_ viewObject(ConfigureVisualEventVO viewObject) {
    // onMutation lets Epoxy reject the change once the model is in a controller.
    onMutation();
    this.viewObject = viewObject;
    return this;
  }

  public ConfigureVisualEventVO viewObject() {
    return viewObject;
  }

  public ConfigureVisualEventWidget_ listener(Function1<? super VisualEventMode, Unit> listener) {
    onMutation();
    this.listener = listener;
    return this;
  }

  public Function1<? super VisualEventMode, Unit> listener() {
    return listener;
  }

  @Override
  public ConfigureVisualEventWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public ConfigureVisualEventWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public ConfigureVisualEventWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  /** The view object counts for equality; callbacks only by being set. */
  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof ConfigureVisualEventWidget_)) return false;
    if (!super.equals(o)) return false;
    ConfigureVisualEventWidget_ that = (ConfigureVisualEventWidget_) o;
    if (viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null) return false;
    // For example, a CLASSIC view object paired with two different non-null listeners gives equal
    // models, so a diff leaves the view with the earlier listener.
    if ((listener == null) != (that.listener == null)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (viewObject != null ? viewObject.hashCode() : 0);
    // Agrees with equals: the listener contributes 1 when set and 0 when not.
    result = 31 * result + (listener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only the view object is printed; the listener is omitted.
    return "ConfigureVisualEventWidget_{viewObject=" + viewObject + "}" + super.toString();
  }

  /** 0: Epoxy gives each programmatic view's model class a view type of its own. */
  @Override
  protected int getViewType() {
    return 0;
  }
}
