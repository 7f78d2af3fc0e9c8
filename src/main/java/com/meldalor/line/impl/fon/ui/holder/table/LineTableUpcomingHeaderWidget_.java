package com.meldalor.line.impl.fon.ui.holder.table;

import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.meldalor.line.impl.fon.ui.vo.table.LineTableUpcomingHeaderVO;

/**
 * Model class for the {@link LineTableUpcomingHeaderWidget} view, in the form Epoxy's processor gives its generated
 * models (written by hand: no annotation processing runs).
 */
public class LineTableUpcomingHeaderWidget_ extends EpoxyModel<LineTableUpcomingHeaderWidget> implements GeneratedModel<LineTableUpcomingHeaderWidget> {
  private LineTableUpcomingHeaderVO viewObject_LineTableUpcomingHeaderVO;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    if (viewObject_LineTableUpcomingHeaderVO == null) {
      throw new IllegalStateException("A value is required for setViewObject");
    }
  }

  @Override
  public LineTableUpcomingHeaderWidget buildView(ViewGroup parent) {
    LineTableUpcomingHeaderWidget view = new LineTableUpcomingHeaderWidget(parent.getContext());
    view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return view;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, LineTableUpcomingHeaderWidget object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(LineTableUpcomingHeaderWidget object) {
    super.bind(object);
    object.setViewObject(viewObject_LineTableUpcomingHeaderVO);
  }

  @Override
  public void handlePostBind(LineTableUpcomingHeaderWidget object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  public LineTableUpcomingHeaderWidget_ viewObject(LineTableUpcomingHeaderVO viewObject) {
    onMutation();
    this.viewObject_LineTableUpcomingHeaderVO = viewObject;
    return this;
  }

  public LineTableUpcomingHeaderVO viewObject() {
    return viewObject_LineTableUpcomingHeaderVO;
  }

  @Override
  public LineTableUpcomingHeaderWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public LineTableUpcomingHeaderWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  /** The view object counts for equality. */
  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof LineTableUpcomingHeaderWidget_)) return false;
    if (!super.equals(o)) return false;
    LineTableUpcomingHeaderWidget_ that = (LineTableUpcomingHeaderWidget_) o;
    if (viewObject_LineTableUpcomingHeaderVO != null ? !viewObject_LineTableUpcomingHeaderVO.equals(that.viewObject_LineTableUpcomingHeaderVO) : that.viewObject_LineTableUpcomingHeaderVO != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (viewObject_LineTableUpcomingHeaderVO != null ? viewObject_LineTableUpcomingHeaderVO.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "LineTableUpcomingHeaderWidget_{viewObject_LineTableUpcomingHeaderVO=" + viewObject_LineTableUpcomingHeaderVO + "}" + super.toString();
  }
}

