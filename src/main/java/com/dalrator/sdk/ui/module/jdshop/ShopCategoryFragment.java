/*
 * Shows one shop category as a two-column staggered grid of products with paging. onCreate reads
 * the category from its arguments and builds the views once; onCreateView starts an ItemSyncTask
 * whose callback appends the items, and ScrollLoadListener starts further pages that come back
 * through refresh(). The items list, adapter, layoutManager, loading flag and loadMoreTask are
 * shared with those listeners.
 */
package com.dalrator.sdk.ui.module.jdshop;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.pay.ShoppingCatButton;
import com.dalrator.sdk.ui.module.task.ItemSaveTask;
import com.dalrator.sdk.ui.module.task.ItemSyncTask;
import com.dalrator.sdk.ui.module.task.SubmitItemTask;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.stage.listener.LoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class ShopCategoryFragment extends Fragment implements LoadMoreListener {
    private String typeName;
    private View rootView;
    private RecyclerView recyclerView;
    /**
     * transactionId is the category item's own id, used to read its children.
     */
    Long parentId;
    Long transactionId;
    List items;
    ItemAdapter adapter;
    private String theme;
    private int fragmentType;
    LinearLayout loadingFoot;
    private Long spotLayout;
    StaggeredGridLayoutManager layoutManager;
    private int spanCount = 2;
    /**
     * True while a next-page load runs, so scrolling starts no second one; cleared by refresh()
     * and prepare().
     */
    boolean loading = false;
    ItemSaveTask loadMoreTask;
    private SubmitItemTask pendingTask;
    ShoppingCatButton cartButton;

    public void setCartButton(ShoppingCatButton cartButton) {
        this.cartButton = cartButton;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Refreshes the cart count only when the page becomes visible while already shown.
        if (isVisibleToUser && isVisible() && cartButton != null) {
            cartButton.refreshCount();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onCreate(Bundle onsavedInstanceState) {
        super.onCreate(onsavedInstanceState);
        // These keys match the ones ShopModule.createCategoryFragment writes.
        Bundle bundle = this.getArguments();
        typeName = bundle != null ? bundle.getString("typename") : "";
        fragmentType = getArguments().getInt("fragment_type");
        theme = bundle.getString("fragment_theme");
        transactionId = bundle.getLong("fragment_transactionId");
        parentId = bundle.getLong("fragment_parentId");
        spotLayout = bundle.getLong("fragment_spotLayout");
        items = new ArrayList();
        // The root view is built here rather than in onCreateView, so one view is created and
        // returned each time it is requested.
        rootView = View.inflate(getActivity(), ResourceIds.getId("R.layout.jdshop_fragment"), null);
        initViews();
    }

    private void initViews() {
        loadingFoot = (LinearLayout) rootView.findViewById(ResourceIds.getId("R.id.loading_foot"));
        recyclerView = (RecyclerView) rootView.findViewById(ResourceIds.getId("R.id.jd_waterfall"));
        adapter = new ItemAdapter(getActivity());
        // Images are sized for a grid three quarters of the screen wide; setItems runs on the
        // still-empty list, so setting columns after it changes no heights.
        int maxImgSize = SpotliveTabBarRootActivity.getScreenWidth() * 3 / 4;
        adapter.setScreenWidth(maxImgSize);
        adapter.setItems(items);
        adapter.setColumns(spanCount);
        layoutManager = new StaggeredGridLayoutManager(spanCount,
                StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Listeners go on the adapter before any item is bound, since it attaches tap handlers
        // only if they are set at bind time.
        bindListeners();
        recyclerView.setOnScrollListener(new ScrollLoadListener(this));
    }

    /**
     * Runs on every onCreateView; ItemsLoadedListener appends the synced items.
     */
    private void loadItems() {
        Item item = AppEngine.findItem(transactionId, parentId);
        ItemSyncTask task = new ItemSyncTask(this.getActivity(),
                item, 2);
        task.setCallback(new ItemsLoadedListener(this));
        task.execute();
    }


    private void bindListeners() {
        adapter.setOnAddClickListener(new CartAddListener(this));
        adapter.setOnItemClickListener(new ItemOpenListener(this));
    }

    /** Called by ColumnTabModule before the page is shown: it starts with no page loading. */
    public void prepare() {
        loading = false;
    }

    /** The page became the pager's current one again: the cart count may have changed. */
    public void onPageResume() {
        if (cartButton != null) {
            cartButton.refreshCount();
        }
    }

    public void onTitleChanged(String title) {
        typeName = title;
    }

    public void releaseData() {
        AppEngine.cancelTask(loadMoreTask);
        if (items != null) {
            items.clear();
        }
    }

    public void releaseViews() {
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }
        rootView = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        loadItems();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppEngine.cancelTask(pendingTask);
    }

    @Override
    public void onRefreshStart() {

    }

    /**
     * Clears the loading flag and footer, re-reads all children of the category and appends only
     * those past the old count: 20 before and 30 after appends indices 20 to 29.
     */
    @Override
    public void refresh() {
        loading = false;
        loadingFoot.setVisibility(View.GONE);
        int oldSize = items.size();
        items = AppEngine.getChildItems(transactionId.longValue(), 0, 1);
        int newSize = items.size();
        List shortList = new ArrayList();
        for (int i = oldSize; i < newSize; i++) {
            shortList.add(((Item) items.get(i)));
        }
        if (shortList.size() != 0) {
            adapter.appendItems(shortList);
        }
    }
}
