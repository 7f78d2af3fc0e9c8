package com.meldalor.line.impl.fon.ui.holder.table;

import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.meldalor.line.impl.fon.ui.vo.table.LineSpecialTableEventVO;
import com.meldalor.core.sportbook.api.quote.domain.Quote;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Model class for the {@link LineSpecialTableEventWidget} view, in the form Epoxy's processor gives its generated
 * models (written by hand: no annotation processing runs).
 */
public class LineSpecialTableEventWidget_ extends EpoxyModel<LineSpecialTableEventWidget> implements GeneratedModel<LineSpecialTableEventWidget> {
  private LineSpecialTableEventVO viewObject_LineSpecialTableEventVO;

  private Function1<? super Quote, Unit> quoteClickListener_Function1 = null;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    if (viewObject_LineSpecialTableEventVO == null) {
      throw new IllegalStateException("A value is required for setViewObject");
    }
  }

  @Override
  public LineSpecialTableEventWidget buildView(ViewGroup parent) {
    LineSpecialTableEventWidget view = new LineSpecialTableEventWidget(parent.getContext());
    view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return view;
  }

  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, LineSpecialTableEventWidget object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void bind(LineSpecialTableEventWidget object) {
    super.bind(object);
    object.setQuoteClickListener((Function1<Quote, Unit>) quoteClickListener_Function1);
    object.setViewObject(viewObject_LineSpecialTableEventVO);
  }

  @Override
  public void handlePostBind(LineSpecialTableEventWidget object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void unbind(LineSpecialTableEventWidget object) {
    super.unbind(object);
    object.setQuoteClickListener(null);
  }

  public LineSpecialTableEventWidget_ quoteClickListener(Function1<? super Quote, Unit> quoteClickListener) {
    onMutation();
    this.quoteClickListener_Function1 = quoteClickListener;
    return this;
  }

  public LineSpecialTableEventWidget_ viewObject(LineSpecialTableEventVO viewObject) {
    onMutation();
    this.viewObject_LineSpecialTableEventVO = viewObject;
    return this;
  }

  public LineSpecialTableEventVO viewObject() {
    return viewObject_LineSpecialTableEventVO;
  }

  @Override
  public LineSpecialTableEventWidget_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public LineSpecialTableEventWidget_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  /** The view object counts for equality; the listener only by presence. */
  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof LineSpecialTableEventWidget_)) return false;
    if (!super.equals(o)) return false;
    LineSpecialTableEventWidget_ that = (LineSpecialTableEventWidget_) o;
    if (viewObject_LineSpecialTableEventVO != null ? !viewObject_LineSpecialTableEventVO.equals(that.viewObject_LineSpecialTableEventVO) : that.viewObject_LineSpecialTableEventVO != null) {
      return false;
    }
    return (quoteClickListener_Function1 == null) == (that.quoteClickListener_Function1 == null);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (viewObject_LineSpecialTableEventVO != null ? viewObject_LineSpecialTableEventVO.hashCode() : 0);
    return 31 * result + (quoteClickListener_Function1 != null ? 1 : 0);
  }

  @Override
  public String toString() {
    return "LineSpecialTableEventWidget_{viewObject_LineSpecialTableEventVO=" + viewObject_LineSpecialTableEventVO + "}" + super.toString();
  }
}

