package com.meldalor.line.impl.fon.ui.holder.table;

import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.meldalor.line.impl.fon.ui.vo.table.LineSpecialTableGroupEventVO;

/**
 * Model class for the {@link LineSpecialTableGroupWidget} view, in the form Epoxy's processor gives its generated
 * models (written by hand: no annotation processing runs).
 */
public class LineSpecialTableGroupWidget_ extends EpoxyModel<LineSpecialTableGroupWidget> implements GeneratedModel<LineSpecialTableGroupWidget> {
  private LineSpecialTableGroupEventVO viewObject_LineSpecialTableGroupEventVO;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    if (viewObject_LineSpecialTableGroupEventVO == null) {
      throw new IllegalStateException("A value is required for setViewObject");
    }
  }

  @Override
  public LineSpecialTableGroupWidget buildView(ViewGroup parent) {
    LineSpecialTableGroupWidget view = new LineSpecialTableGroupWidget(parent.getContext());
    view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return view;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, LineSpecialTableGroupWidget object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(LineSpecialTableGroupWidget object) {
    super.bind(object);
    object.setViewObject(viewObject_LineSpecialTableGroupEventVO);
  }

  @Override
  public void handlePostBind(LineSpecialTableGroupWidget object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  public LineSpecialTableGroupWidget_ viewObject(LineSpecialTableGroupEventVO viewObject) {
    onMutation();
    this.viewObject_LineSpecialTableGroupEventVO = viewObject;
    return this;
  }

  public LineSpecialTableGroupEventVO viewObject() {
    return viewObject_LineSpecialTableGroupEventVO;
  }

  @Override
  public LineSpecialTableGroupWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public LineSpecialTableGroupWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  /** The view object counts for equality. */
  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof LineSpecialTableGroupWidget_)) return false;
    if (!super.equals(o)) return false;
    LineSpecialTableGroupWidget_ that = (LineSpecialTableGroupWidget_) o;
    if (viewObject_LineSpecialTableGroupEventVO != null ? !viewObject_LineSpecialTableGroupEventVO.equals(that.viewObject_LineSpecialTableGroupEventVO) : that.viewObject_LineSpecialTableGroupEventVO != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (viewObject_LineSpecialTableGroupEventVO != null ? viewObject_LineSpecialTableGroupEventVO.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "LineSpecialTableGroupWidget_{viewObject_LineSpecialTableGroupEventVO=" + viewObject_LineSpecialTableGroupEventVO + "}" + super.toString();
  }
}

