/*
 * Shows a bottom action sheet: a dimmed full-window overlay with a list of option buttons and a
 * separate cancel button, drawn straight onto the activity's decor view rather than into a
 * fragment container. ActionSheetBuilder packs the titles and the outside-touch flag into the
 * fragment arguments, instantiates the fragment and calls show, which adds it through a back-stack
 * transaction. onCreateView builds and animates the views, ActionSheetAdapter gives each option
 * button an id derived from its position, and onClick maps those ids back to an index for the
 * listener before dismiss schedules removal. onDestroyView animates out, detaches the views after
 * a delay and reports whether the sheet was cancelled.
 */
package com.dalrator.sdk.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalrator.apps.theme.ThemeColors;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.ResourceIds;

public class ActionSheetFragment extends Fragment implements View.OnClickListener {

	private View overlay;
	private LinearLayout sheetContainer;
	private ActionSheetStyle style;
	/**
	 * Stays true unless an option button was clicked; onDestroyView passes it to onDismiss so the
	 * listener can tell a cancellation from a selection.
	 */
	private boolean cancelable = true;
	/**
	 * Pairs show and dismiss: show sets it false and dismiss sets it true again, so a second show
	 * before a dismiss, or a second dismiss before a show, does nothing.
	 */
	private boolean canShow = true;

	private ActionSheetListener listener;
	/**
	 * Kept so onDestroyView can detach rootView from the same decor view it was added to in
	 * onCreateView.
	 */
	ViewGroup decorView;
	View rootView;

	public void show(FragmentManager manager, String tag) {
		if (canShow) {
			canShow = false;
			FragmentTransaction ft = manager.beginTransaction();
			ft.add(this, tag);
			// Being on the back stack lets the back key pop the transaction and close the sheet,
			// and dismiss pops it the same way.
			ft.addToBackStack(null);
			ft.commit();
		}
	}

	public void dismiss() {
		if (!canShow) {
			canShow = true;
			// popBackStack and commit both run asynchronously, so the teardown in onDestroyView
			// happens after this call returns; that is why onClick can still clear cancelable
			// after calling dismiss.
			getFragmentManager().popBackStack();
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.remove(this);
			ft.commit();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Closes the soft keyboard, when a view holds focus, before the sheet slides in from the
		// bottom of the window.
		InputMethodManager inputMg = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputMg.isActive()) {
			View view = getActivity().getCurrentFocus();
			if (view != null)
				inputMg.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}

		// Order matters: buildSheet reads style and fills sheetContainer, so both must exist
		// first, and the animations need overlay and sheetContainer created by createContentView.
		style = createStyle();
		rootView = createContentView();
		decorView = (ViewGroup) getActivity().getWindow().getDecorView();
		buildSheet();
		decorView.addView(rootView);
		overlay.startAnimation(fadeInAnimation());
		sheetContainer.startAnimation(slideInAnimation());
		// The visible sheet is attached to the decor view, so it covers the whole window no matter
		// which container the fragment was added to.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	private Animation slideInAnimation() {
		// The y offset goes from one full own height (1 relative to self) to 0, so the sheet rises
		// in from below the bottom edge over 200 ms.
		TranslateAnimation ta = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 1,
				TranslateAnimation.RELATIVE_TO_SELF, 0);
		ta.setDuration(200);
		return ta;
	}

	private Animation fadeInAnimation() {
		AlphaAnimation aa = new AlphaAnimation(0, 1);
		aa.setDuration(300);
		return aa;
	}

	/**
	 * Reverse of slideInAnimation; fill-after, here and in fadeOutAnimation, keeps the end state
	 * (off-screen, fully transparent) until rootView is removed instead of snapping back.
	 */
	private Animation slideOutAnimation() {
		TranslateAnimation ta = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 1);
		ta.setDuration(200);
		ta.setFillAfter(true);
		return ta;
	}

	private Animation fadeOutAnimation() {
		AlphaAnimation aa = new AlphaAnimation(1, 0);
		aa.setDuration(300);
		aa.setFillAfter(true);
		return aa;
	}

	private View createContentView() {
		FrameLayout fl = new FrameLayout(getActivity());
		fl.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		overlay = new View(getActivity());
		overlay.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// Alpha 136 of 255, about 53%, dims the activity behind the sheet; id 10 is what onClick
		// checks to recognise a tap outside the sheet.
		overlay.setBackgroundColor(Color.argb(136, 0, 0, 0));
		overlay.setId(10);
		overlay.setOnClickListener(this);

		sheetContainer = new LinearLayout(getActivity());
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);

		// Bottom gravity with wrap-content height pins the sheet to the bottom of the full-screen
		// frame, leaving the overlay visible above it.
		params.gravity = Gravity.BOTTOM;

		sheetContainer.setLayoutParams(params);
		sheetContainer.setOrientation(LinearLayout.VERTICAL);

		// The overlay is added first so the sheet is drawn above it and gets its own taps.
		fl.addView(overlay);
		fl.addView(sheetContainer);

		return fl;
	}

	private void buildSheet() {
		LinearLayout ll = (LinearLayout) View.inflate(getActivity(),
				ResourceIds.getId("R.layout.action_sheet"), null);
		ListView listView = (ListView) ll
				.findViewById(ResourceIds.getId("R.id.action_sheet_listview"));
		Button cancelBtn = (Button) ll
				.findViewById(ResourceIds.getId("R.id.action_sheet_cancel"));
		String[] titles = getOtherTitles();

		listView.setAdapter(new ActionSheetAdapter(titles, getActivity()));
		cancelBtn.getPaint().setFakeBoldText(true);
		// The size is given in pixels because ActionSheetStyle has already converted 17 dp to
		// pixels.
		cancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.cancelTextSize);
		// Id 100 marks the cancel button; option buttons get 101 upward, so onClick can tell them
		// apart.
		cancelBtn.setId(100);
		cancelBtn.setBackgroundDrawable(style.cancelBackground);
		cancelBtn.setText(getCancelTitle());
		cancelBtn.setTextColor(style.cancelTextColor);
		cancelBtn.setOnClickListener(this);

		LinearLayout.LayoutParams params = createButtonParams();
		params.topMargin = style.topMargin;
		cancelBtn.setLayoutParams(params);

		sheetContainer.addView(ll, params);
		sheetContainer.setBackgroundDrawable(style.transparentBackground);
		sheetContainer.setPadding(style.padding, style.padding, style.padding,
				style.padding);
	}

	public LinearLayout.LayoutParams createButtonParams() {
		return new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Picks a background by the option's place in the list: a lone option uses the single style,
	 * the first uses the top style, the last the bottom style, and all others the middle style.
	 * With four titles, position 0 gets first, 1 and 2 middle, and 3 last; with two, 0 and 1 get
	 * first and last. An empty array yields null, but the adapter never asks for a position then.
	 */
	@SuppressWarnings("deprecation")
	private Drawable getItemBackground(String[] titles, int position) {
		Drawable bg = null;
		if (titles.length == 1) {
			bg = style.singleItemBackground;
		} else if (titles.length == 2) {
			switch (position) {
			case 0:
				bg = style.firstItemBackground;
				break;
			case 1:
				bg = style.lastItemBackground;
				break;
			}

		} else if (titles.length > 2) {
			if (position == 0) {
				bg = style.firstItemBackground;

			} else if (position == titles.length - 1) {
				bg = style.lastItemBackground;
			} else {
				bg = style.getMiddleBackground();
			}
		}
		return bg;
	}

	@Override
	public void onDestroyView() {
		// The fill-after animations hold the faded, off-screen state while the views stay
		// attached; removal waits 300 ms to match the longer fade, so neither animation is cut
		// off.
		sheetContainer.startAnimation(slideOutAnimation());
		overlay.startAnimation(fadeOutAnimation());
		rootView.postDelayed(new Runnable() {

			@Override
			public void run() {
				decorView.removeView(rootView);
			}
		}, 300);
		// cancelable is still true for a cancel-button, overlay or back-key close, and false only
		// after an option was chosen.
		if (listener != null) {
			listener.onDismiss(this, cancelable);
		}
		super.onDestroyView();
	}

	private ActionSheetStyle createStyle() {
		return new ActionSheetStyle(getActivity());
	}

	/**
	 * These keys must match the ones written by ActionSheetBuilder.buildArguments.
	 */
	private String getCancelTitle() {
		return getArguments().getString("cancel_button_title");
	}

	private String[] getOtherTitles() {
		return getArguments().getStringArray("other_button_titles");
	}

	private boolean isCancelableOnTouchOutside() {
		return getArguments().getBoolean("cancelable_ontouchoutside");
	}

	public void setListener(ActionSheetListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View view) {

		// A tap on the overlay (id 10) closes the sheet only when outside-touch cancelling was
		// enabled; otherwise it is ignored.
		if (view.getId() == 10) {
			if (!isCancelableOnTouchOutside())
				return;
		}
		dismiss();

		// Remaining ids belong to option buttons: subtracting 101 undoes the adapter's position +
		// 100 + 1, so id 103 reports index 2. Clearing cancelable after dismiss still takes effect
		// because the removal runs later, when the transaction executes.
		if (view.getId() != 100 && view.getId() != 10) {
			if (listener != null) {
				listener.onOtherButtonClicked(this, view.getId() - 100 - 1);
			}
			cancelable = false;
		}
	}

	public static ActionSheetBuilder builder(Context context,
			FragmentManager fragmentManager) {
		return new ActionSheetBuilder(context, fragmentManager);
	}

	/**
	 * onOtherButtonClicked gets the zero-based option index; onDismiss gets true when the sheet
	 * closed without an option being chosen.
	 */
	public static interface ActionSheetListener {
		void onOtherButtonClicked(ActionSheetFragment actionSheet, int index);

		void onDismiss(ActionSheetFragment actionSheet, boolean isCancle);
	}

	class ActionSheetButtonHolder {
		Button button;
	}

	/**
	 * Backs the option list with plain Buttons styled from the fragment's style, so it is only
	 * used after onCreateView has set style.
	 */
	class ActionSheetAdapter extends BaseAdapter {
		Context context;
		String[] titles;

		public ActionSheetAdapter(String[] titles, Context context) {
			this.titles = titles;
			this.context = context;
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public Object getItem(int position) {
			return titles[position];
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ActionSheetButtonHolder holder;
			View view = null;
			// A new button gets its text colour and size once; a recycled one only needs the
			// per-position id, listener, background and text set below.
			if (convertView == null) {
				holder = new ActionSheetButtonHolder();
				holder.button = new Button(context);
				view = holder.button;
				holder.button.setTextColor(style.itemTextColor);
				holder.button.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						style.cancelTextSize);

				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ActionSheetButtonHolder) view.getTag();
			}

			// Position 0 gets id 101, position 1 gets 102, and so on, keeping option ids clear of
			// the cancel button's 100 and the overlay's 10.
			holder.button.setId(position + 100 + 1);
			holder.button.setOnClickListener(ActionSheetFragment.this);
			holder.button.setBackgroundDrawable(getItemBackground(titles,
					position));

			holder.button.setText(titles[position]);
			return view;
		}
	}

	/**
	 * Collects the sheet's settings; create then builds the fragment and shows it at once under
	 * the tag actionSheet.
	 */
	public static class ActionSheetBuilder {

		private Context context;
		private FragmentManager fragmentManager;
		private String cancelTitle;
		private String[] otherTitles;
		private String fragmentTag = "actionSheet";
		private ActionSheetListener listener;
		private boolean cancelableOutside;

		public ActionSheetBuilder(Context context,
				FragmentManager fragmentManager) {
			this.context = context;
			this.fragmentManager = fragmentManager;
		}

		public ActionSheetBuilder setCancelTitle(String title) {
			this.cancelTitle = title;

			this.cancelTitle = AppEngine.getString(context,
					ResourceIds.getId("R.string.cancle"));
			return this;
		}

		public ActionSheetBuilder setOtherTitles(String... titles) {
			this.otherTitles = titles;
			return this;
		}

		public ActionSheetBuilder setListener(ActionSheetListener listener) {
			this.listener = listener;
			return this;
		}

		public ActionSheetBuilder setCancelableOutside(boolean cancelable) {
			this.cancelableOutside = cancelable;
			return this;
		}

		/**
		 * The keys here are the ones getCancelTitle, getOtherTitles and isCancelableOnTouchOutside
		 * read back inside the fragment.
		 */
		public Bundle buildArguments() {
			Bundle bundle = new Bundle();
			bundle.putString("cancel_button_title", cancelTitle);
			bundle.putStringArray("other_button_titles", otherTitles);

			bundle.putBoolean("cancelable_ontouchoutside", cancelableOutside);
			return bundle;
		}

		/**
		 * Fragment.instantiate creates the fragment and attaches the arguments bundle; the
		 * listener is set on the instance and show is called, so the caller gets a sheet that is
		 * already showing.
		 */
		public ActionSheetFragment create() {
			ActionSheetFragment actionSheet = (ActionSheetFragment) Fragment
					.instantiate(context, ActionSheetFragment.class.getName(),
							buildArguments());
			actionSheet.setListener(listener);
			actionSheet.show(fragmentManager, fragmentTag);
			return actionSheet;
		}
	}

	/**
	 * Resolves the drawables, theme colours and pixel sizes from the given context; onCreateView
	 * builds a new one each time.
	 */
	private static class ActionSheetStyle {
		int itemTextColor;
		int cancelTextColor;
		Drawable cancelBackground;
		Drawable firstItemBackground;
		Drawable middleItemBackground;
		Drawable lastItemBackground;
		Drawable singleItemBackground;
		int padding;
		int spacing;
		int topMargin;
		Drawable transparentBackground;
		float cancelTextSize;
		private Context context;

		public ActionSheetStyle(Context context) {

			this.context = context;
			transparentBackground = new ColorDrawable(Color.TRANSPARENT);
			Drawable cancelBackground_on1 ;
			cancelBackground_on1= context
					.getResources()
					.getDrawable(ResourceIds.getId("R.drawable.lable_unseclect"));

			Drawable firstItemBackground1 = context.getResources()
					.getDrawable(ResourceIds.getId("R.drawable.action_sheet_top_btn_bg"));
			Drawable lastItemBackground1 = context.getResources()
					.getDrawable(ResourceIds.getId("R.drawable.action_sheet_bottom_btn_bg"));

			Drawable middleItemBackground_on1 ;
			middleItemBackground_on1= context
					.getResources()
					.getDrawable(ResourceIds.getId("R.drawable.action_sheet_middle_btn_bg"));

			cancelBackground = lastItemBackground1;

			firstItemBackground = firstItemBackground1;

			middleItemBackground = middleItemBackground_on1;

			lastItemBackground = middleItemBackground_on1;
			singleItemBackground = firstItemBackground1;
			cancelTextColor = ThemeColors.mainColor;
			itemTextColor = ThemeColors.mainColor;
			// Pixel values from dpToPx; at density 2.0 the padding is 30 px and the cancel text
			// size 34 px.
			padding = dpToPx(15);
			spacing = dpToPx(0);
			topMargin = dpToPx(0);
			cancelTextSize = dpToPx(17);
		}

		/**
		 * applyDimension multiplies dp by the display density and the int cast drops the fraction,
		 * e.g. 15 dp at density 1.5 gives 22.5, returned as 22.
		 */
		private int dpToPx(int dp) {
			DisplayMetrics displayMetrics = (context.getResources()
					.getDisplayMetrics());
			int px = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
			return px;
		}

		/**
		 * When the middle background is a StateListDrawable it is first replaced with the
		 * lable_unseclect drawable, and that replacement is kept and returned on later calls.
		 */
		@SuppressWarnings("deprecation")
		public Drawable getMiddleBackground() {
			if (middleItemBackground instanceof StateListDrawable) {
				middleItemBackground= context.getResources()
						.getDrawable(ResourceIds.getId("R.drawable.lable_unseclect"));
			}
			return middleItemBackground;
		}
	}
}
