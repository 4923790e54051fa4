/*
 * Shows a paged list of user road reports with pull-to-refresh, load-more when scrolling reaches
 * the end, and a full-screen viewer for report pictures. initViews wires the toolbar menu, the
 * retry and refresh actions, the scroll listener and the adapter. initData asks the presenter for
 * the first data, and the presenter answers through onData or onError. The flags isFirst and
 * noMore are shared by these callbacks: isFirst decides whether a result fills an empty screen or
 * extends the list, and noMore stops scroll-triggered loads until refresh resets both. Back
 * presses go to the image viewer first.
 */
package com.ralvelio.trafficmanager.ui.roadcondition;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.ralvelio.trafficmanager.R;
import com.ralvelio.trafficmanager.adapter.RoadConditionAdapter;
import com.ralvelio.trafficmanager.base.BaseMVPActivity;
import com.ralvelio.trafficmanager.data.entity.RoadConditionItem;
import com.ralvelio.trafficmanager.ui.login.LoginActivity;
import com.ralvelio.trafficmanager.ui.roadcondition.presenter.impl.RoadConditionPresenter;
import com.ralvelio.trafficmanager.ui.roadcondition.view.RoadConditionView;
import com.ralvelio.trafficmanager.util.GlideSimpleLoader;

import ezy.ui.layout.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

public class RoadConditionActivity extends BaseMVPActivity<RoadConditionPresenter> implements RoadConditionView, MessagePicturesLayout.Callback {
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private RoadConditionAdapter mAdapter;
    private List<RoadConditionItem> mData;
    /**
     * True until the first onData after startup or a refresh; it picks between the empty-state
     * view and the end-of-list toast for an empty result.
     */
    private boolean isFirst = true;
    /**
     * Set when a later load comes back empty; it blocks scroll-triggered loads until refresh
     * clears it.
     */
    private boolean noMore = false;
    @BindView(R.id.loadingLayout)
    LoadingLayout loadingLayout;
    private ImageWatcherHelper imageWatcherHelper;
    private DecorationLayout decorationLayout;

    @Override
    public int getLayout() {
        return R.layout.activity_road_condition;
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        toolbar.inflateMenu(R.menu.menu);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // A missing "isLogin" key reads as false, so a user who never logged in is sent to
                // the login screen.
                boolean status = getSharedPreferences("tm", MODE_PRIVATE).getBoolean("isLogin", false);

                if (status) {
                    startActivity(new Intent(RoadConditionActivity.this, RoadConditionAddActivity.class));
                } else {
                    startActivity(new Intent(RoadConditionActivity.this, LoginActivity.class));
                }
                return true;
            }
        });

        // The retry, refresh and scroll listeners set up below all call this presenter.
        mPresenter = new RoadConditionPresenter(this);
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry swaps the error view for the loading view before reloading from the start.
                loadingLayout.showLoading();
                refresh();
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Fires only when scrolling stops with the last row visible. For example, with
                    // 20 rows the last visible position must be 19.
                    if (absListView.getLastVisiblePosition() == (absListView.getCount() - 1)) {
                        if (!noMore) {
                            // Because isFirst is already false here, the result reaches the append
                            // branch of onData.
                            mPresenter.getData();
                        } else {
                            toast("暂无更多数据");
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        initImageWatcher();

        mData = new ArrayList<>();
        mAdapter = new RoadConditionAdapter(this, mData);
        // Routes thumbnail taps from list rows to onThumbPictureClick.
        mAdapter.setPictureCallback(this);
        listView.setAdapter(mAdapter);
    }

    /**
     * Loads the list again from the first page, as on the first load.
     */
    private void refresh() {
        // The list and adapter are cleared before reloading, so old rows never mix with the new
        // first page.
        mData.clear();
        mAdapter.notifyDataSetChanged();
        // Resetting both flags makes the reply count as a first load, so an empty reply shows the
        // empty view instead of a toast.
        isFirst = true;
        noMore = false;
        mPresenter.refreshData();
        // Shows the spinner even when refresh starts from the retry button rather than a swipe.
        refreshLayout.setRefreshing(true);
    }

    private void initImageWatcher() {

        // The overlay is drawn over the image viewer, follows its page changes, and is attached
        // back to the helper so it can act on it.
        decorationLayout = new DecorationLayout(this);

        // 初始化控件
        imageWatcherHelper = ImageWatcherHelper.with(this, new GlideSimpleLoader())
                .setIndexProvider(new CustomDotIndexProvider()) // 自定义page页码
                .setOtherView(decorationLayout)
                .addOnPageChangeListener(decorationLayout)
                .setLoadingUIProvider(new CustomLoadingUIProvider());
        decorationLayout.attachImageWatcher(imageWatcherHelper);
    }

    @Override
    public void initData() {
        mPresenter.getData();
    }

    @Override
    public void onError(String msg) {
        // The spinner is stopped and the list is replaced by the error view with the message; its
        // retry listener starts a refresh.
        refreshLayout.setRefreshing(false);
        loadingLayout.setErrorText(msg);
        loadingLayout.showError();
    }

    @Override
    public void onData(List<RoadConditionItem> data) {
        refreshLayout.setRefreshing(false);
        // On the first load, a null or empty reply shows the empty view. isFirst is cleared in
        // either case, so later replies only append.
        if (isFirst) {
            if (data != null && !data.isEmpty()) {
                mData.addAll(data);
                mAdapter.setData(mData);
                loadingLayout.showContent();
            } else {
                loadingLayout.showEmpty();
            }
            isFirst = false;
        } else {
            if (data != null && !data.isEmpty()) {
                mData.addAll(data);
                mAdapter.setData(mData);
            } else {
                // A later reply with no items ends paging until the next refresh.
                noMore = true;
                toast("暂无更多数据");
            }
        }
    }


    @Override
    public String getBarTitle() {
        return "用户爆料";
    }

    @Override
    public void onBackPressed() {
        // The image viewer gets the first chance at the back press; the default back action runs
        // only when it reports the press as not handled.
        if (!imageWatcherHelper.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * Lines the overlay up with the activity content. When the root content view fits system
     * windows, its padding is copied onto the overlay; otherwise the overlay asks for window
     * insets itself.
     */
    private void fitsSystemWindow(Activity activity, View otherView) {
        boolean adjustByRoot = false;
        View content = activity.findViewById(android.R.id.content);
        if (content instanceof ViewGroup) {
            View root = ((ViewGroup) content).getChildAt(0);
            if (root != null) {
                boolean fitsSystemWindows = ViewCompat.getFitsSystemWindows(root);
                if (fitsSystemWindows) {
                    otherView.setPadding(
                            root.getPaddingLeft(), root.getPaddingTop(), root.getPaddingRight(), root.getPaddingBottom());
                    adjustByRoot = true;
                }
            }
        }
        if (!adjustByRoot) {
            ViewCompat.requestApplyInsets(otherView);
        }
    }

    @Override
    public void onThumbPictureClick(ImageView thumb, SparseArray<ImageView> imageGroupList, List<Uri> urlList) {
        imageWatcherHelper.show(thumb, imageGroupList, urlList);
        // Called after show so the overlay is padded once the viewer is on screen.
        fitsSystemWindow(this, decorationLayout);
    }
}
