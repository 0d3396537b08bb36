/*
 * Wraps whatever adapter is set in FooterAdapter, which appends the footer items and then the
 * footer views after the adapter's rows and passes on the adapter's change notices. A long press
 * on an adapter row starts a drag: the row is hidden and its picture from the DragController is
 * drawn under the finger by dispatchDraw. While the drag lasts, dispatchTouchEvent sends every
 * event to the drag handling instead of the grid's own. On release the drop either goes to
 * onDelete, which leaves the drag open until its DeleteAnimator ends it, or ends the drag and may
 * report onMerge.
 */
package com.norrobex.view.draggridview.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView that shows, after the adapter's items, footer items (cells such as the "add a book"
 * tile) and footer views, and lets an item be dragged after a long press: dropped on the delete
 * target shown at the bottom while dragging it is reported to onDelete, dropped on another item to
 * onMerge.
 */
public class SuperGridView extends GridView implements AdapterView.OnItemLongClickListener {

	public interface OnDragListener {
		void onMerge(int position, int toPosition);
		/**
		 * After onDelete the drag stays open, with isDragging true and the picture still drawn,
		 * until the listener calls one of the DeleteAnimator's methods.
		 */
		void onDelete(int position, int firstWrappedAdapterItemPosition, DeleteAnimator deleteAnimator);
	}

	/** Ends a drop on the delete target: the item goes (with or without its fade) or comes back. */
	public class DeleteAnimator {
		private final View view;

		DeleteAnimator(View view) {
			this.view = view;
		}

		public void delete() {
			if (view != null)
				view.animate().alpha(0f).setDuration(duration).start();
			endDrag();
		}

		public void deleteWithoutAnimation() {
			if (view != null)
				view.setAlpha(0f);
			endDrag();
		}

		public void cancel() {
			if (view != null) {
				view.setAlpha(1f);
				view.setVisibility(View.VISIBLE);
			}
			endDrag();
		}
	}

	/**
	 * Footer items come before footer views in the grid, both after the adapter's rows; each add
	 * or remove refreshes the wrapper at once.
	 */
	private final List<View> footerItems = new ArrayList<View>();
	private final List<View> footerViews = new ArrayList<View>();
	private ListAdapter inner;
	private final FooterAdapter wrapper = new FooterAdapter();

	private int duration = 200;
	private float startScale = 1f;
	private float absorbedScale = 1f;
	private DragController dragController;
	private Drawable deleteDrawable;
	private OnDragListener onDragListener;
	private boolean dragable = true;

	private boolean dragging = false;
	private int dragPosition = INVALID_POSITION;
	private View dragView;
	private Bitmap dragBitmap;
	private float touchX, touchY, grabX, grabY;
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

	public SuperGridView(Context context) {
		this(context, null);
	}

	public SuperGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemLongClickListener(this);
	}

	public void addFooterItem(View v) {
		footerItems.add(v);
		wrapper.notifyDataSetChanged();
	}

	public void addFooterView(View v) {
		footerViews.add(v);
		wrapper.notifyDataSetChanged();
	}

	public void removeFooterView(View v) {
		if (footerViews.remove(v))
			wrapper.notifyDataSetChanged();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Unregistering the old adapter first stops a replaced adapter from refreshing this grid;
		// the grid always receives the wrapper, even when null is passed, so footers still show.
		if (inner != null)
			inner.unregisterDataSetObserver(wrapper.observer);
		inner = adapter;
		if (inner != null)
			inner.registerDataSetObserver(wrapper.observer);
		super.setAdapter(wrapper);
	}

	/** Grid position of the adapter's first item (no header items come before it). */
	public int getFristWrappedAdapterItemPosition() {
		return 0;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setStartScale(float scale) {
		this.startScale = scale;
	}

	public void setAbsorbedScale(float scale) {
		this.absorbedScale = scale;
	}

	public void setDragController(DragController controller) {
		this.dragController = controller;
	}

	public void setDeleteResource(int resId) {
		deleteDrawable = getResources().getDrawable(resId);
	}

	public void setOnDragListener(OnDragListener l) {
		this.onDragListener = l;
	}

	public void setDragable(boolean dragable) {
		this.dragable = dragable;
	}

	public boolean isDragging() {
		return dragging;
	}

	/** Forgets the touch points and any drag in progress. */
	public void resetPoint() {
		touchX = touchY = grabX = grabY = 0;
		if (dragging)
			cancelDrag();
	}

	private int innerCount() {
		return inner == null ? 0 : inner.getCount();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		int first = getFristWrappedAdapterItemPosition();
		// Footers, out-of-range positions and any press without a controller are not dragged;
		// returning false leaves the long press unconsumed.
		if (!dragable || dragController == null || position < first || position >= first + innerCount())
			return false;
		dragBitmap = dragController.setDragView(view);
		dragView = view;
		dragPosition = position;
		// The grab offset keeps the grabbed point under the finger: a touch at x 150 on a row
		// whose left is 100 gives grabX 50.
		grabX = touchX - view.getLeft();
		grabY = touchY - view.getTop();
		dragging = true;
		view.setVisibility(View.INVISIBLE);
		invalidate();
		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Stored on every event before anything else, so the long-click handler and the drawing
		// use the latest point.
		touchX = ev.getX();
		touchY = ev.getY();
		if (dragging) {
			onTouchEvent(ev);
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!dragging)
			return super.onTouchEvent(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// A move only redraws; dispatchDraw places the picture from the stored touch point.
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			drop(ev.getX(), ev.getY());
			break;
		case MotionEvent.ACTION_CANCEL:
			cancelDrag();
			break;
		}
		return true;
	}

	private Rect deleteBounds() {
		if (deleteDrawable == null)
			return null;
		int w = deleteDrawable.getIntrinsicWidth(), h = deleteDrawable.getIntrinsicHeight();
		if (w <= 0 || h <= 0)
			w = h = getWidth() / 5;
		int left = (getWidth() - w) / 2;
		int top = getHeight() - h;
		return new Rect(left, top, left + w, top + h);
	}

	private boolean overDelete(float x, float y) {
		Rect r = deleteBounds();
		return r != null && r.contains((int) x, (int) y);
	}

	private void drop(float x, float y) {
		int position = dragPosition;
		// Without a listener a drop on the target falls through and is handled like any other
		// drop.
		if (overDelete(x, y) && onDragListener != null) {
			onDragListener.onDelete(position, getFristWrappedAdapterItemPosition(), new DeleteAnimator(dragView));
			return;
		}
		int to = pointToPosition((int) x, (int) y);
		int first = getFristWrappedAdapterItemPosition();
		View v = dragView;
		// The drag ends and the row shows again before onMerge, so the listener already sees
		// isDragging false; a merge goes only onto another adapter row, never a footer or an empty
		// spot.
		endDrag();
		if (v != null)
			v.setVisibility(View.VISIBLE);
		if (to != INVALID_POSITION && to != position && to >= first && to < first + innerCount()
				&& onDragListener != null)
			onDragListener.onMerge(position, to);
	}

	private void cancelDrag() {
		if (dragView != null)
			dragView.setVisibility(View.VISIBLE);
		endDrag();
	}

	private void endDrag() {
		dragging = false;
		dragPosition = INVALID_POSITION;
		dragView = null;
		// Clearing these leaves the grid holding neither the hidden row nor its picture.
		dragBitmap = null;
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (!dragging || dragBitmap == null)
			return;
		Rect del = deleteBounds();
		if (del != null) {
			deleteDrawable.setBounds(del);
			deleteDrawable.draw(canvas);
		}
		// The picture is drawn larger while it moves and shrinks when it is over the delete target.
		float scale = overDelete(touchX, touchY) ? absorbedScale : startScale;
		int w = (int) (dragBitmap.getWidth() * scale), h = (int) (dragBitmap.getHeight() * scale);
		// The centre comes from the unscaled size so scaling grows around the same point: a 100 by
		// 80 picture, touch (300, 400) and grab (30, 20) give centre (320, 420), and at scale 1.2
		// the rectangle (260, 372, 380, 468).
		int cx = (int) (touchX - grabX + dragBitmap.getWidth() / 2f);
		int cy = (int) (touchY - grabY + dragBitmap.getHeight() / 2f);
		canvas.drawBitmap(dragBitmap, null, new Rect(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2), paint);
	}

	/** The adapter's items, then the footer items, then the footer views. */
	private class FooterAdapter extends BaseAdapter {
		final android.database.DataSetObserver observer = new android.database.DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		};

		public int getCount() {
			return innerCount() + footerItems.size() + footerViews.size();
		}

		public Object getItem(int position) {
			// Footer positions have no data item, so they give null here and id -1 below.
			return position < innerCount() ? inner.getItem(position) : null;
		}

		public long getItemId(int position) {
			return position < innerCount() ? inner.getItemId(position) : -1;
		}

		@Override
		public int getViewTypeCount() {
			return (inner == null ? 1 : inner.getViewTypeCount()) + 1;
		}

		@Override
		public int getItemViewType(int position) {
			// Footers are never recycled: each is its own view.
			return position < innerCount() ? inner.getItemViewType(position) : IGNORE_ITEM_VIEW_TYPE;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			int n = innerCount();
			if (position < n) {
				// A recycled item may still carry the faded, hidden state of an item deleted by a drag.
				if (convertView != null && convertView != dragView) {
					// Cancelling first stops a running fade from setting the alpha again after the
					// reset below.
					convertView.animate().cancel();
					convertView.setAlpha(1f);
					convertView.setVisibility(View.VISIBLE);
				}
				return inner.getView(position, convertView, parent);
			}
			// With 5 rows, 2 footer items and 1 footer view, position 6 gives footerItems[1] and
			// position 7 gives footerViews[0].
			position -= n;
			if (position < footerItems.size())
				return footerItems.get(position);
			return footerViews.get(position - footerItems.size());
		}
	}
}
