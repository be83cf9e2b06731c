package com.dalrator.sdk.ui.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrator.sdk.engine.ResourceIds;

/**
 * A list that refreshes when it is pulled down from its top: a header row grows with the pull,
 * and once it is pulled past its own height, letting go calls the OnRefreshListener. The owner
 * calls onRefreshComplete() when the new data is in.
 */
public class RefreshListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	static final int IDLE = 0;
	static final int PULLING = 1;
	static final int RELEASE_TO_REFRESH = 2;
	static final int REFRESHING = 3;

	private TextView headerView;
	private int headerHeight;
	private int state = IDLE;
	private float startY = -1;
	private OnRefreshListener refreshListener;

	public RefreshListView(Context context) {
		super(context);
		headerView = (TextView) View.inflate(context, ResourceIds.getId("R.layout.refresh_list_header"), null);
		headerView.measure(0, 0);
		headerHeight = headerView.getMeasuredHeight();
		headerView.setPadding(0, -headerHeight, 0, 0);
		addHeaderView(headerView, null, false);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	/** Sets the rows; the pull header stays the list's first row. */
	public void bindAdapter(ListAdapter adapter) {
		setAdapter(adapter);
	}

	/** Starts a refresh as if the list had been pulled. */
	public void refresh() {
		setState(REFRESHING);
		if (refreshListener != null)
			refreshListener.onRefresh();
	}

	/** The data is in: the header closes again. */
	public void onRefreshComplete() {
		setState(IDLE);
	}

	int getState() {
		return state;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (state == REFRESHING)
				break;
			if (startY < 0 && getFirstVisiblePosition() == 0)
				startY = ev.getY();
			if (startY >= 0) {
				// the header follows half of the finger's way down
				int pull = (int) ((ev.getY() - startY) / 2);
				if (pull > 0) {
					headerView.setPadding(0, pull - headerHeight, 0, 0);
					setState(pull > headerHeight ? RELEASE_TO_REFRESH : PULLING);
				} else if (state != IDLE) {
					setState(IDLE);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			startY = -1;
			if (state == RELEASE_TO_REFRESH)
				refresh();
			else if (state == PULLING)
				setState(IDLE);
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void setState(int newState) {
		state = newState;
		switch (newState) {
		case IDLE:
			headerView.setPadding(0, -headerHeight, 0, 0);
			headerView.setText(ResourceIds.getId("R.string.refresh_pull"));
			break;
		case PULLING:
			headerView.setText(ResourceIds.getId("R.string.refresh_pull"));
			break;
		case RELEASE_TO_REFRESH:
			headerView.setText(ResourceIds.getId("R.string.refresh_release"));
			break;
		case REFRESHING:
			headerView.setPadding(0, headerHeight / 2, 0, headerHeight / 2);
			headerView.setText(ResourceIds.getId("R.string.refresh_loading"));
			break;
		}
	}
}
