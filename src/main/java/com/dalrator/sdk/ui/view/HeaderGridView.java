package com.dalrator.sdk.ui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * A grid with an optional header view above its cells that scrolls with them. The header takes
 * the whole first row, so the grid's positions count one row of cells (getNumColumns()) for it
 * before the adapter's first item.
 */
public class HeaderGridView extends GridView {

	private View header;
	// set by setNumColumns, which GridView's constructor already calls for the XML attribute
	private int requestedColumns;


	public HeaderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Sets the header; call it before setAdapter. */
	public void addHeader(View header) {
		this.header = header;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (header == null || adapter == null)
			super.setAdapter(adapter);
		else
			super.setAdapter(new HeaderAdapter(adapter));
	}

	@Override
	public void setNumColumns(int numColumns) {
		requestedColumns = numColumns;
		super.setNumColumns(numColumns);
	}

	/** The header's row: the grid's columns (the requested count until the first layout). */
	int headerCells() {
		int columns = getNumColumns();
		if (columns > 0)
			return columns;
		return requestedColumns > 0 ? requestedColumns : 1;
	}

	/** The header's cell: as wide as the grid's content, whatever the column width. */
	class FullWidthLayout extends FrameLayout {
		FullWidthLayout(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
					- HeaderGridView.this.getPaddingRight();
			super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
		}
	}

	class HeaderAdapter extends BaseAdapter {
		final ListAdapter inner;
		FullWidthLayout headerCell;

		HeaderAdapter(ListAdapter inner) {
			this.inner = inner;
			inner.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		public int getCount() {
			return headerCells() + inner.getCount();
		}

		public Object getItem(int position) {
			int cells = headerCells();
			return position < cells ? null : inner.getItem(position - cells);
		}

		public long getItemId(int position) {
			int cells = headerCells();
			return position < cells ? -1 : inner.getItemId(position - cells);
		}

		@Override
		public boolean isEnabled(int position) {
			int cells = headerCells();
			return position >= cells && inner.isEnabled(position - cells);
		}

		@Override
		public int getViewTypeCount() {
			return inner.getViewTypeCount() + 1;
		}

		@Override
		public int getItemViewType(int position) {
			int cells = headerCells();
			return position < cells ? inner.getViewTypeCount() : inner.getItemViewType(position - cells);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			int cells = headerCells();
			if (position == 0) {
				if (headerCell == null) {
					headerCell = new FullWidthLayout(getContext());
					if (header.getParent() instanceof ViewGroup)
						((ViewGroup) header.getParent()).removeView(header);
					headerCell.addView(header);
				}
				return headerCell;
			}
			if (position < cells) {
				// the rest of the header's row: empty cells as high as the header
				View filler = convertView != null && !(convertView instanceof FullWidthLayout) ? convertView
						: new View(getContext());
				filler.setMinimumHeight(header.getHeight());
				filler.setVisibility(View.INVISIBLE);
				return filler;
			}
			return inner.getView(position - cells, convertView, parent);
		}
	}
}
