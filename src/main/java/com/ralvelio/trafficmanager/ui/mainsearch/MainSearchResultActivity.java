/*
 * Shows search results of one kind as a list of names and opens a detail screen for a tapped item.
 * The kind and keyword come from the launching intent's "type" and "keyword" extras. initViews
 * reads them and creates the presenter, and initData then asks it to search, so initViews must run
 * first. The presenter answers through onData or onError, which switch the LoadingLayout between
 * content, empty and error states, and the retry button repeats the same search.
 */
package com.ralvelio.trafficmanager.ui.mainsearch;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvelio.trafficmanager.R;
import com.ralvelio.trafficmanager.adapter.ListViewCommonAdapter;
import com.ralvelio.trafficmanager.adapter.ListViewHolder;
import com.ralvelio.trafficmanager.base.BaseMVPActivity;
import com.ralvelio.trafficmanager.data.entity.MainSearchModel;
import com.ralvelio.trafficmanager.ui.mainsearch.presenter.MainSearchPresenter;
import com.ralvelio.trafficmanager.ui.mainsearch.view.MainSearchView;

import ezy.ui.layout.LoadingLayout;

import java.util.List;

public class MainSearchResultActivity extends BaseMVPActivity<MainSearchPresenter> implements MainSearchView {
    @BindView(R.id.listView)
    ListView listView;
    /**
     * Item clicks only do anything when type is "gasStation", "tollStation" or "serviceArea"; the
     * value is also passed unchanged to the presenter.
     */
    private String type;
    private String keyword;
    @BindView(R.id.loadingLayout)
    LoadingLayout mLayout;
    /**
     * Set only when a non-empty result arrives; tapped positions index into this list, which also
     * backs the adapter.
     */
    private List<MainSearchModel> mData;

    @Override
    public int getLayout() {
        return R.layout.activity_main_search_result;
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        mPresenter = new MainSearchPresenter(this);
        type = getIntent().getStringExtra("type");
        keyword = getIntent().getStringExtra("keyword");
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Maps the search type string to a SearchDetailActivity type constant; for
                // example, "tollStation" opens the detail with TYPE_FEE. Any other type leaves the
                // tap without effect.
                if ("gasStation".equals(type)) {
                    SearchDetailActivity.start(MainSearchResultActivity.this, SearchDetailActivity.TYPE_OIL, mData.get(position));
                } else if ("tollStation".equals(type)) {
                    SearchDetailActivity.start(MainSearchResultActivity.this, SearchDetailActivity.TYPE_FEE, mData.get(position));
                } else if ("serviceArea".equals(type)) {
                    SearchDetailActivity.start(MainSearchResultActivity.this, SearchDetailActivity.TYPE_SERVICE, mData.get(position));
                }
            }
        });
        mLayout.showLoading();
        mLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry returns the layout to loading before searching again with the same type
                // and keyword as the first request.
                mLayout.showLoading();
                mPresenter.search(type, keyword);
            }
        });
    }

    @Override
    public String getBarTitle() {
        return "查询结果";
    }

    @Override
    public void initData() {
        mPresenter.search(type, keyword);
    }

    @Override
    public void onData(List<MainSearchModel> data) {
        // An empty list shows the empty state and leaves mData and any earlier adapter untouched.
        if (data.isEmpty()) {
            mLayout.showEmpty();
        } else {
            mLayout.showContent();
            mData = data;
            // A fresh adapter is set for every non-empty result, and each row shows only the
            // item's name.
            listView.setAdapter(new ListViewCommonAdapter<MainSearchModel>(this, mData, R.layout.item_main_search_result) {
                @Override
                public void convertView(ListViewHolder holder, MainSearchModel mainSearchModel) {
                    holder.setText(R.id.tvTitle, mainSearchModel.getName());
                }
            });
        }
    }

    @Override
    public void onError(String msg) {
        mLayout.setErrorText(msg);
        mLayout.showError();
    }
}
