package com.meldalor.line.impl.fon.ui.holder;

import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.meldalor.line.impl.fon.ui.vo.LineDateGroupVO;

/**
 * Model class for the {@link LineDateGroupWidget} view, in the form Epoxy's processor gives its generated
 * models (written by hand: no annotation processing runs).
 */
public class LineDateGroupWidget_ extends EpoxyModel<LineDateGroupWidget> implements GeneratedModel<LineDateGroupWidget> {
  private LineDateGroupVO viewObject_LineDateGroupVO;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    if (viewObject_LineDateGroupVO == null) {
      throw new IllegalStateException("A value is required for setViewObject");
    }
  }

  @Override
  public LineDateGroupWidget buildView(ViewGroup parent) {
    LineDateGroupWidget view = new LineDateGroupWidget(parent.getContext());
    view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return view;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, LineDateGroupWidget object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(LineDateGroupWidget object) {
    super.bind(object);
    object.setViewObject(viewObject_LineDateGroupVO);
  }

  @Override
  public void handlePostBind(LineDateGroupWidget object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  public LineDateGroupWidget_ viewObject(LineDateGroupVO viewObject) {
    onMutation();
    this.viewObject_LineDateGroupVO = viewObject;
    return this;
  }

  public LineDateGroupVO viewObject() {
    return viewObject_LineDateGroupVO;
  }

  @Override
  public LineDateGroupWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public LineDateGroupWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  /** The view object counts for equality. */
  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof LineDateGroupWidget_)) return false;
    if (!super.equals(o)) return false;
    LineDateGroupWidget_ that = (LineDateGroupWidget_) o;
    if (viewObject_LineDateGroupVO != null ? !viewObject_LineDateGroupVO.equals(that.viewObject_LineDateGroupVO) : that.viewObject_LineDateGroupVO != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (viewObject_LineDateGroupVO != null ? viewObject_LineDateGroupVO.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "LineDateGroupWidget_{viewObject_LineDateGroupVO=" + viewObject_LineDateGroupVO + "}" + super.toString();
  }
}

