/*
 * Lays out a RecyclerView as a grid whose column count tracks its width: init reads an optional
 * columnWidth from XML and installs a one-span GridLayoutManager, and onMeasure divides the
 * measured width by the column width to set the span count.
 */
package zennonex.si.spletsispos.racun;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class AutofitRecyclerView extends RecyclerView {
 private GridLayoutManager manager;
 /**
  * -1 means no width is set, so onMeasure leaves the span count alone.
  */
 private int columnWidth = -1;

 public AutofitRecyclerView(Context context) {
  super(context);
  init(context, null);
 }

 public AutofitRecyclerView(Context context, AttributeSet attrs) {
  super(context, attrs);
  init(context, attrs);
 }

 public AutofitRecyclerView(Context context, AttributeSet attrs, int defStyle) {
  super(context, attrs, defStyle);
  init(context, attrs);
 }

 private void init(Context context, AttributeSet attrs) {
  if (attrs != null) {
   int[] attrsArray = {
    android.R.attr.columnWidth
   };
   TypedArray array = context.obtainStyledAttributes(attrs, attrsArray);
   columnWidth = array.getDimensionPixelSize(0, -1);
   array.recycle();
  }

  manager = new GridLayoutManager(getContext(), 1);
  setLayoutManager(manager);
 }

 @Override public void onMeasure(int widthSpec, int heightSpec) {
  super.onMeasure(widthSpec, heightSpec);
  if (columnWidth > 0) {
   // For example, 1000 px wide with 300 px columns gives 3 spans, and a view narrower than one
   // column still gets 1.
   int spanCount = Math.max(1, getMeasuredWidth() / columnWidth);
   manager.setSpanCount(spanCount);
  }
 }

 public void setColumnWidth(int newColumnWidth) {
  columnWidth = newColumnWidth;
 }

}
