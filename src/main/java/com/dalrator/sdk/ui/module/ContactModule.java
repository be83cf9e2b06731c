/*
 * initModule builds the directory screen and loads the contacts on a worker thread into contacts.
 * showContacts then rebuilds the list, both for the full list and for each search, and records
 * each shown section header in sectionViews. The index bar turns a finger position into a letter
 * index, and selectLetter uses that array to scroll the matching header into view while the bubble
 * shows the letter. The search panel and the bubble start hidden and are toggled by listeners set
 * up in initModule.
 */
package com.dalrator.sdk.ui.module;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.engine.event.ActionEvent;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.ui.module.base.SpotliveModule;

import java.util.ArrayList;
import java.util.List;

/**
 * The contacts directory (page type 4): the page item's children in alphabetical sections, a
 * search panel behind the title bar's right button, and an alphabet index on the right edge whose
 * letter follows the finger in a bubble. Tapping a contact opens it.
 */
public class ContactModule extends SpotliveModule {
    /**
     * Index 0 is '#', the section for titles that start with anything other than A to Z; the 27
     * entries set the rows of the index bar and the size of sectionViews.
     */
    static final String LETTERS = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    RelativeLayout rootLayout;
    LinearLayout searchPanel;
    EditText searchInput;
    ScrollView scrollContainer;
    LinearLayout listLayout;
    IndexBar indexBar;
    /** The bubble showing the letter under the finger on the index. */
    TextView slideView;
    RelativeLayout.LayoutParams slideLayoutParams;
    /**
     * Side of the square letter bubble; a quarter of it is also the padding of headers and rows.
     */
    int slideSize = (int) AppEngine.scaledSize(60, 0, 0);
    ContactHandler handler = new ContactHandler(this);
    List contacts = new ArrayList();
    /** The section header of each letter shown, by the letter's index in LETTERS. */
    View[] sectionViews = new View[LETTERS.length()];

    public ContactModule(Context context) {
        super(context);
    }

    @Override
    public void initModule(ActionEvent event) {
        super.initModule(event);
        Item page = AppEngine.findItem(event.getItemId(), event.getParentId());
        // When no page item is found, the title is not set here.
        if (page != null)
            setTitle(page.getTitle());

        rootLayout = new RelativeLayout(context);
        LinearLayout columnLayout = new LinearLayout(context);
        columnLayout.setOrientation(LinearLayout.VERTICAL);
        // The column holds the search panel and the list; the index bar and bubble are added after
        // it, so they are drawn over it.
        rootLayout.addView(columnLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        searchPanel = new LinearLayout(context);
        searchPanel.setVisibility(View.GONE);
        searchInput = new EditText(context);
        searchInput.setSingleLine();
        searchInput.setOnTouchListener(new ContactSearchTouchListener(this));
        searchPanel.addView(searchInput, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button searchButton = new Button(context);
        searchButton.setText(ResourceIds.getId("R.string.contact_search"));
        searchButton.setOnClickListener(new ContactActionListener(this));
        searchPanel.addView(searchButton);
        columnLayout.addView(searchPanel);

        scrollContainer = new ScrollView(context);
        scrollContainer.setOnTouchListener(new ContactTouchListener(this));
        listLayout = new LinearLayout(context);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        scrollContainer.addView(listLayout);
        // Height 0 with weight 1 lets the list take whatever height the search panel leaves.
        columnLayout.addView(scrollContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        indexBar = new IndexBar(context);
        indexBar.setOnTouchListener(new ContactTouchInterceptListener(this));
        RelativeLayout.LayoutParams indexParams = new RelativeLayout.LayoutParams(
                (int) AppEngine.scaledSize(20, 0, 0), RelativeLayout.LayoutParams.MATCH_PARENT);
        indexParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rootLayout.addView(indexBar, indexParams);

        slideView = new TextView(context);
        slideView.setGravity(Gravity.CENTER);
        slideView.setTextColor(Color.WHITE);
        slideView.setTextSize(AppConfig.largeFontSize);
        slideView.setBackgroundColor(0xAA333333);
        slideView.setVisibility(View.GONE);
        // With no position rules, the bubble sits in the top-left corner of the root layout.
        rootLayout.addView(slideView, new RelativeLayout.LayoutParams(slideSize, slideSize));

        contentLayout.addView(rootLayout, layoutParams);

        rightButton.setImageResource(ResourceIds.getId("R.drawable.search_icon_title_right"));
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(new ContactClickListener(this));

        setLoading(true);
        new Thread(new ContactLoader()).start();
    }

    /** Reads the contacts off the main thread; the handler shows them (1) or the failure (2). */
    class ContactLoader implements Runnable {
        public void run() {
            try {
                // contacts is replaced only when the read succeeds; on an exception it keeps its
                // empty list.
                contacts = AppEngine.getChildItems(event.getItemId(), 0, 1);
                handler.sendEmptyMessage(1);
            } catch (Exception e) {
                handler.sendEmptyMessage(2);
            }
        }
    }

    void onLoadFinished() {
        setLoading(false);
        // An empty keyword matches every title, since indexOf("") is 0.
        showContacts("");
    }

    void onLoadFailed() {
        setLoading(false);
        showEmptyView();
    }

    void performSearch() {
        // The keyword is trimmed, so a keyword of only spaces shows every contact.
        showContacts(searchInput.getText().toString().trim());
    }

    void toggleSearchPanel() {
        searchPanel.setVisibility(searchPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /** The finger left the list: the letter bubble goes away. */
    void onTouchReleased() {
        // Passing false keeps the last letter in the bubble.
        hideSlideIndicator(false);
    }

    void showSlideIndicator() {
        slideView.setVisibility(View.VISIBLE);
    }

    /** Hides the letter bubble; reset also clears its letter. */
    void hideSlideIndicator(boolean reset) {
        slideView.setVisibility(View.GONE);
        if (reset)
            slideView.setText("");
    }

    static int letterIndex(String title) {
        if (title == null || title.length() == 0)
            return 0;
        // Example: "bob" gives 'B', index 2; "7up" gives -1 for '7', so it goes to '#' at 0, as
        // does an empty or null title.
        int index = LETTERS.indexOf(Character.toUpperCase(title.charAt(0)));
        return index < 0 ? 0 : index;
    }

    /** Lists the contacts whose title holds keyword ("" = all), one section per first letter. */
    void showContacts(String keyword) {
        listLayout.removeAllViews();
        // A fresh array drops the headers of the previous build, so selectLetter finds only
        // sections of the current list.
        sectionViews = new View[LETTERS.length()];
        int shown = 0;
        // One pass over all contacts per letter groups the rows in LETTERS order and keeps the
        // loaded order inside each section, at the cost of 27 passes over the list.
        for (int letter = 0; letter < LETTERS.length(); letter++) {
            for (int i = 0; i < contacts.size(); i++) {
                Item item = (Item) contacts.get(i);
                String title = item.getTitle() == null ? "" : item.getTitle();
                // The keyword match is case-sensitive and can fall anywhere in the title: "an"
                // matches "Dan" but not "Anna".
                if (letterIndex(title) != letter || title.indexOf(keyword) < 0)
                    continue;
                // A header is made only on a letter's first match, so letters with no shown
                // contact get no header and stay null.
                if (sectionViews[letter] == null) {
                    TextView header = new TextView(context);
                    header.setText(String.valueOf(LETTERS.charAt(letter)));
                    header.setBackgroundColor(Color.LTGRAY);
                    header.setPadding(slideSize / 4, 0, 0, 0);
                    listLayout.addView(header);
                    sectionViews[letter] = header;
                }
                ContactRow row = new ContactRow(context, item);
                row.setText(title);
                row.setTextSize(AppConfig.baseTextSize);
                row.setPadding(slideSize / 4, slideSize / 4, slideSize / 4, slideSize / 4);
                row.setOnClickListener(new ContactItemClickListener(this));
                listLayout.addView(row);
                shown++;
            }
        }
        // An empty result, as from a search with no match, shows the empty view instead of a blank
        // list.
        if (shown == 0)
            showEmptyView();
        else
            hideEmptyView();
    }

    /** Shows letter in the bubble and scrolls its section to the top. */
    void selectLetter(int letter) {
        slideView.setText(String.valueOf(LETTERS.charAt(letter)));
        // A letter with no section leaves the scroll where it is, though the bubble still shows
        // the letter.
        if (sectionViews[letter] != null)
            scrollContainer.scrollTo(0, sectionViews[letter].getTop());
    }

    /** One contact of the list; a tap makes it the current item before its listener opens it. */
    class ContactRow extends TextView {
        final Item item;

        ContactRow(Context context, Item item) {
            super(context);
            this.item = item;
        }

        @Override
        public boolean performClick() {
            // currentItem is set before super.performClick, which runs the click listener, so the
            // listener already sees this row's item.
            currentItem = item;
            return super.performClick();
        }
    }

    /** The alphabet on the right edge: sliding a finger on it reports where, and picks a letter. */
    class IndexBar extends View {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        SlideViewModule.SlidePositionListener positionListener = new ContactSlideListener(ContactModule.this);
        SlideViewModule.SlideStateListener stateListener = new ContactSlideCallback(ContactModule.this);

        IndexBar(Context context) {
            super(context);
            paint.setColor(Color.GRAY);
            paint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Example: a height of 540 gives rows of 20 and a text size of 16, with baselines at
            // 16 for '#' and 36 for 'A'.
            float rowHeight = getHeight() / (float) LETTERS.length();
            paint.setTextSize(rowHeight * 0.8f);
            for (int i = 0; i < LETTERS.length(); i++) {
                canvas.drawText(String.valueOf(LETTERS.charAt(i)), getWidth() / 2f, rowHeight * (i + 1) - rowHeight * 0.2f,
                        paint);
            }
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            int y = (int) event.getY();
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // No break: a press also runs the move case, so the letter under the first touch
                // is picked at once.
                stateListener.onSlideStart();
            case MotionEvent.ACTION_MOVE:
                // Example: height 540 and y 100 give 100*27/540 = 5, which is 'E'. A finger above
                // or below the bar is clamped to '#' or 'Z', and max(1, ...) avoids dividing by
                // zero before layout.
                int letter = Math.max(0, Math.min(LETTERS.length() - 1, y * LETTERS.length() / Math.max(1, getHeight())));
                selectLetter(letter);
                // Positions are reported as at least 1, which leaves 0 as the release signal sent
                // below.
                positionListener.onSlidePosition(Math.max(1, y));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                positionListener.onSlidePosition(0);
                stateListener.onSlideEnd();
                break;
            }
            // The base dispatch still hands the event to the touch listener set in initModule;
            // returning true in every case keeps the rest of the gesture coming to this bar.
            super.dispatchTouchEvent(event);
            return true;
        }
    }
}
