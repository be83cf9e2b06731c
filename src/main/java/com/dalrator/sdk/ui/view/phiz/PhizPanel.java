package com.dalrator.sdk.ui.view.phiz;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

/** A grid of the emoticons; a tap hands the emoticon's code to the listener. */
public class PhizPanel extends GridView {

	public interface OnPhizClickListener {
		void onPhizClick(String code);
	}

	private final Phiz phiz;
	private OnPhizClickListener listener;

	public PhizPanel(Context context) {
		super(context);
		phiz = Phiz.getInstance(context);
		setNumColumns(6);
		setAdapter(new PhizAdapter());
		setOnItemClickListener(new PhizItemClickListener());
	}

	public void setOnPhizClickListener(OnPhizClickListener listener) {
		this.listener = listener;
	}

	class PhizItemClickListener implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (listener != null)
				listener.onPhizClick(phiz.codeAt(position));
		}
	}

	class PhizAdapter extends BaseAdapter {
		public int getCount() {
			return phiz.count();
		}

		public Object getItem(int position) {
			return phiz.codeAt(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
			view.setImageResource(phiz.imageAt(position));
			view.setPadding(8, 8, 8, 8);
			return view;
		}
	}
}
