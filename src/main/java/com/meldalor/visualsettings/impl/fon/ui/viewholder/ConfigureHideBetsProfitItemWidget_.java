/*
 * Epoxy model for the profit-hiding switch row. It builds ConfigureHideBetsProfitItemWidget in
 * code, holds a ConfigureHideBetsProfitItemVO and a Boolean callback, and pushes both onto the
 * view on bind. The controller sets them with the chained setters and then adds the model; after
 * that, Epoxy's debug checks reject changes and its diffing uses equals to decide rebinds.
 */
package com.meldalor.visualsettings.impl.fon.ui.viewholder;

import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Model class for the {@link ConfigureHideBetsProfitItemWidget} view, in the form Epoxy's processor gives its generated models
 * (written by hand: no annotation processing runs).
 */
public class ConfigureHideBetsProfitItemWidget_ extends EpoxyModel<ConfigureHideBetsProfitItemWidget> implements GeneratedModel<ConfigureHideBetsProfitItemWidget> {
  private ConfigureHideBetsProfitItemVO viewObject = null;
  /**
   * Optional; when it is null, the view is handed null on bind.
   */
  private Function1<? super Boolean, Unit> listener = null;

  @Override
  public void addTo(EpoxyController controller) {
    // The check runs after super.addTo has added the model, so a model given only an id fails here
    // with IllegalStateException instead of reaching bind.
    super.addTo(controller);
    addWithDebugValidation(controller);
    if (viewObject == null) {
      throw new IllegalStateException("A value is required for setViewObject");
    }
  }

  @Override
  public ConfigureHideBetsProfitItemWidget buildView(ViewGroup parent) {
    ConfigureHideBetsProfitItemWidget view = new ConfigureHideBetsProfitItemWidget(parent.getContext());
    // Full parent width and the height of its content; margin params let the parent apply margins.
    view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return view;
  }

  @Override
  protected int getDefaultLayout() {
    // buildView creates the widget in code, so there is no layout resource to return.
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, ConfigureHideBetsProfitItemWidget object, int position) {
    // With debug validation on, this fails if a setter ran between addTo and binding.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(ConfigureHideBetsProfitItemWidget object) {
    // The base bind runs first, then the view object, then the callback.
    super.bind(object);
    object.setViewObject(viewObject);
    object.setListener(listener);
  }

  @Override
  public void handlePostBind(ConfigureHideBetsProfitItemWidget object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /** The callbacks are dropped when the view is unbound, so a recycled view cannot call them. */
  @Override
  public void unbind(ConfigureHideBetsProfitItemWidget object) {
    super.unbind(object);
    // The view object stays in place until the next bind overwrites it.
    object.setListener(null);
  }

  public ConfigureHideBetsProfitItemWidget_ viewObject(ConfigureHideBetsProfitItemVO viewObject) {
    // onMutation lets Epoxy reject the change once the model sits in a controller.
    onMutation();
    this.viewObject = viewObject;
    return this;
  }

  public ConfigureHideBetsProfitItemVO viewObject() {
    return viewObject;
  }

  public ConfigureHideBetsProfitItemWidget_ listener(Function1<? super Boolean, Unit> listener) {
    onMutation();
    this.listener = listener;
    return this;
  }

  public Function1<? super Boolean, Unit> listener() {
    return listener;
  }

  @Override
  public ConfigureHideBetsProfitItemWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public ConfigureHideBetsProfitItemWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public ConfigureHideBetsProfitItemWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  /** The view object counts for equality; callbacks only by being set. */
  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof ConfigureHideBetsProfitItemWidget_)) return false;
    if (!super.equals(o)) return false;
    ConfigureHideBetsProfitItemWidget_ that = (ConfigureHideBetsProfitItemWidget_) o;
    if (viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null) return false;
    // For example, two models with equal view objects and two different non-null lambdas are
    // equal, so a diff does not rebind and the view keeps the earlier lambda.
    if ((listener == null) != (that.listener == null)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (viewObject != null ? viewObject.hashCode() : 0);
    // Mirrors equals: a set callback adds 1 and a null one adds 0, so equal models hash alike.
    result = 31 * result + (listener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ConfigureHideBetsProfitItemWidget_{viewObject=" + viewObject + "}" + super.toString();
  }

  /** 0: Epoxy gives each programmatic view's model class a view type of its own. */
  @Override
  protected int getViewType() {
    return 0;
  }
}
