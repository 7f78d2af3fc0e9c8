/*
 * Epoxy model for one discipline row. It builds DisciplineWidget in code, keeps a DisciplineVO and
 * a listener that takes an Integer, and binds both to the view. The controller fills the model
 * through its chained setters and then adds it; after that, Epoxy's debug validation forbids edits
 * and its diffing compares models with equals.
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
 * Model class for the {@link DisciplineWidget} view, in the form Epoxy's processor gives its generated models
 * (written by hand: no annotation processing runs).
 */
public class DisciplineWidget_ extends EpoxyModel<DisciplineWidget> implements GeneratedModel<DisciplineWidget> {
  private DisciplineVO viewObject = null;
  /**
   * Optional; a null listener reaches the view as null on bind.
   */
  private Function1<? super Integer, Unit> listener = null;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    // Tested after super.addTo has added the model, so a missing view object throws
    // IllegalStateException from addTo.
    if (viewObject == null) {
      throw new IllegalStateException("A value is required for setViewObject");
    }
  }

  @Override
  public DisciplineWidget buildView(ViewGroup parent) {
    DisciplineWidget view = new DisciplineWidget(parent.getContext());
    // Parent width and content height, with margin params the parent can use.
    view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return view;
  }

  @Override
  protected int getDefaultLayout() {
    // The widget always comes from buildView, so there is no default layout and this throws.
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, DisciplineWidget object, int position) {
    // With debug validation, this throws if the model changed after being added.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(DisciplineWidget object) {
    super.bind(object);
    object.setViewObject(viewObject);
    object.setListener(listener);
    // afterPropsSet follows both setters, so the widget acts on the view object and the listener
    // together.
    object.afterPropsSet();
  }

  @Override
  public void handlePostBind(DisciplineWidget object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /** The callbacks are dropped when the view is unbound, so a recycled view cannot call them. */
  @Override
  public void unbind(DisciplineWidget object) {
    super.unbind(object);
    // Only the listener is dropped; the next bind replaces the view object.
    object.setListener(null);
  }

  public DisciplineWidget_ viewObject(DisciplineVO viewObject) {
    // onMutation lets Epoxy refuse edits to a model already added.
    onMutation();
    this.viewObject = viewObject;
    return this;
  }

  public DisciplineVO viewObject() {
    return viewObject;
  }

  public DisciplineWidget_ listener(Function1<? super Integer, Unit> listener) {
    onMutation();
    this.listener = listener;
    return this;
  }

  public Function1<? super Integer, Unit> listener() {
    return listener;
  }

  @Override
  public DisciplineWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public DisciplineWidget_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public DisciplineWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  /** The view object counts for equality; callbacks only by being set. */
  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof DisciplineWidget_)) return false;
    if (!super.equals(o)) return false;
    DisciplineWidget_ that = (DisciplineWidget_) o;
    if (viewObject != null ? !viewObject.equals(that.viewObject) : that.viewObject != null) return false;
    // For example, two rows with equal DisciplineVO values and different non-null listeners count
    // as equal, so no rebind happens and the earlier listener stays on the view.
    if ((listener == null) != (that.listener == null)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (viewObject != null ? viewObject.hashCode() : 0);
    // Consistent with equals: the listener only adds 1 when present, 0 when absent.
    result = 31 * result + (listener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "DisciplineWidget_{viewObject=" + viewObject + "}" + super.toString();
  }

  /** 0: Epoxy gives each programmatic view's model class a view type of its own. */
  @Override
  protected int getViewType() {
    return 0;
  }
}
