/*
 * An Epoxy model that builds SubHeaderWidget in code and binds a SubHeaderVO to it. A controller
 * sets the view object through viewObject(...) and an id, then adds the model, and addTo rejects a
 * model that has no view object. Epoxy builds the view in buildView, then calls handlePreBind,
 * bind and handlePostBind. The two checks around bind fail if the model changed after it was
 * added, since the setter goes through onMutation.
 */
package com.meldalor.visualsettings.impl.fon.ui.viewholder;

import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

/**
 * Model class for the {@link SubHeaderWidget} view, in the form Epoxy's processor gives its generated models
 * (written by hand: no annotation processing runs).
 */
public class SubHeaderWidget_ extends EpoxyModel<SubHeaderWidget> implements GeneratedModel<SubHeaderWidget> {
  /**
   * Null until viewObject(...) is called; addTo throws while it is still null.
   */
  private SubHeaderVO viewObject = null;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // The model is already added when the null check runs, so a missing view object fails the
    // controller's build rather than a later bind.
    addWithDebugValidation(controller);
    if (viewObject == null) {
      throw new IllegalStateException("A value is required for setViewObject");
    }
  }

  @Override
  public SubHeaderWidget buildView(ViewGroup parent) {
    SubHeaderWidget view = new SubHeaderWidget(parent.getContext());
    // Full width and wrapped height are set here because no layout resource supplies layout
    // params.
    view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return view;
  }

  @Override
  protected int getDefaultLayout() {
    // getViewType and buildView are overridden, so Epoxy needs no layout id; a call here fails
    // loudly instead of inflating something.
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, SubHeaderWidget object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(SubHeaderWidget object) {
    super.bind(object);
    object.setViewObject(viewObject);
  }

  @Override
  public void handlePostBind(SubHeaderWidget object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  public SubHeaderWidget_ viewObject(SubHeaderVO viewObject) {
    // onMutation runs before the field changes, so Epoxy can catch a change made after the model
    // was added to the controller.
    onMutation();
    this.viewObject = viewObject;
    return this;
  }

  public SubHeaderVO viewObject() {
    return viewObject;
  }

  @Override
  public SubHeaderWidget_ id(long id) {
    // Each id overload returns this typed model so that setter calls can be chained.
    super.id(id);
    return this;
  }

  @Override
  public SubHeaderWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public SubHeaderWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  /** The view object counts for equality; callbacks only by being set. */
  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof SubHeaderWidget_)) return false;
    if (!super.equals(o)) return false;
    SubHeaderWidget_ that = (SubHeaderWidget_) o;
    if (viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null) return false;
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (viewObject != null ? viewObject.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "SubHeaderWidget_{viewObject=" + viewObject + "}" + super.toString();
  }

  /** 0: Epoxy gives each programmatic view's model class a view type of its own. */
  @Override
  protected int getViewType() {
    return 0;
  }
}
