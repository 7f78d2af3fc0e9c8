/*
 * Epoxy model for the theme choice row. It creates ConfigureThemeWidget in code, keeps a
 * ConfigureThemeVO and a callback that takes a String, and hands both to the view on bind. The
 * owner fills them in with the chained setters before adding the model; Epoxy then guards against
 * later changes and compares models with equals when diffing.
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
 * Model class for the {@link ConfigureThemeWidget} view, in the form Epoxy's processor gives its generated models
 * (written by hand: no annotation processing runs).
 */
public class ConfigureThemeWidget_ extends EpoxyModel<ConfigureThemeWidget> implements GeneratedModel<ConfigureThemeWidget> {
  private ConfigureThemeVO viewObject = null;
  /**
   * May stay null; bind then passes null to the view.
   */
  private Function1<? super String, Unit> callback = null;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    // Checked only after super.addTo has put the model in the controller, so an unset view object
    // throws IllegalStateException from addTo.
    if (viewObject == null) {
      throw new IllegalStateException("A value is required for setViewObject");
    }
  }

  @Override
  public ConfigureThemeWidget buildView(ViewGroup parent) {
    ConfigureThemeWidget view = new ConfigureThemeWidget(parent.getContext());
    // Matches the parent's width and wraps its content's height; margin params leave room for
    // margins.
    view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return view;
  }

  @Override
  protected int getDefaultLayout() {
    // Views come from buildView, so asking for a default layout throws.
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, ConfigureThemeWidget object, int position) {
    // Under debug validation, this throws if the model was mutated after addTo.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(ConfigureThemeWidget object) {
    super.bind(object);
    object.setViewObject(viewObject);
    object.setCallback(callback);
    // afterPropsSet runs only after both the view object and the callback are set, so the widget
    // works from the complete pair.
    object.afterPropsSet();
  }

  @Override
  public void handlePostBind(ConfigureThemeWidget object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /** The callbacks are dropped when the view is unbound, so a recycled view cannot call them. */
  @Override
  public void unbind(ConfigureThemeWidget object) {
    super.unbind(object);
    // Only the callback is cleared; the view object is replaced on the next bind.
    object.setCallback(null);
  }

  public ConfigureThemeWidget_ viewObject(ConfigureThemeVO viewObject) {
    // onMutation lets Epoxy refuse the change after the model has been added.
    onMutation();
    this.viewObject = viewObject;
    return this;
  }

  public ConfigureThemeVO viewObject() {
    return viewObject;
  }

  public ConfigureThemeWidget_ callback(Function1<? super String, Unit> callback) {
    onMutation();
    this.callback = callback;
    return this;
  }

  public Function1<? super String, Unit> callback() {
    return callback;
  }

  @Override
  public ConfigureThemeWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public ConfigureThemeWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public ConfigureThemeWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  /** The view object counts for equality; callbacks only by being set. */
  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof ConfigureThemeWidget_)) return false;
    if (!super.equals(o)) return false;
    ConfigureThemeWidget_ that = (ConfigureThemeWidget_) o;
    if (viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null) return false;
    // For example, swapping one non-null callback for another leaves equal models equal, so Epoxy
    // skips the rebind and the old callback stays on the view.
    if ((callback == null) != (that.callback == null)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (viewObject != null ? viewObject.hashCode() : 0);
    // Kept in step with equals: the callback contributes only 1 or 0.
    result = 31 * result + (callback != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // The callback is left out of the text.
    return "ConfigureThemeWidget_{viewObject=" + viewObject + "}" + super.toString();
  }

  /** 0: Epoxy gives each programmatic view's model class a view type of its own. */
  @Override
  protected int getViewType() {
    return 0;
  }
}
