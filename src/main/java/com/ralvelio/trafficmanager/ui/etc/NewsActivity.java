/*
 * Lists ETC news items and opens a detail screen for the tapped one. initViews binds the views,
 * shows loading, sets retry, creates the client, sets the item-click listener and starts the
 * request. getData sends the response to onData when the code is 200 and to the error state
 * otherwise. onData keeps the list in mData for both the adapter and the click listener. The
 * tapped item goes to TripDealDetailActivity under the key "news".
 */
package com.ralvelio.trafficmanager.ui.etc;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvelio.trafficmanager.R;
import com.ralvelio.trafficmanager.adapter.ListViewCommonAdapter;
import com.ralvelio.trafficmanager.adapter.ListViewHolder;
import com.ralvelio.trafficmanager.base.BaseActivity;
import com.ralvelio.trafficmanager.data.api.ETCApi;
import com.ralvelio.trafficmanager.data.entity.BaseResponse;
import com.ralvelio.trafficmanager.data.entity.ETCNews;
import com.ralvelio.trafficmanager.data.net.RetrofitFactory;
import com.ralvelio.trafficmanager.ui.tripinfo.TripDealDetailActivity;

import ezy.ui.layout.LoadingLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * ETC资讯
 */
public class NewsActivity extends BaseActivity {

    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.loadingLayout)
    LoadingLayout loadingLayout;
    private ETCApi service;
    /**
     * Holds the list backing the current adapter, so a click position indexes the item its row
     * shows.
     */
    private List<ETCNews> mData;

    @Override
    public int getLayout() {
        return R.layout.activity_news;
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        loadingLayout.showLoading();
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getData runs before showLoading here. This has no visible effect, because
                // observeOn delivers the response on the main thread, and it cannot arrive until
                // this click handler returns.
                getData();
                loadingLayout.showLoading();
            }
        });
        service = RetrofitFactory.instance.create(ETCApi.class);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(NewsActivity.this, TripDealDetailActivity.class);
                // This screen writes the item under the key "news"; the reading side has to use
                // the same key.
                intent.putExtra("news", mData.get(position));
                startActivity(intent);
            }
        });
        getData();
    }

    @Override
    public String getBarTitle() {
        return "ETC资讯";
    }

    private void onData(List<ETCNews> data) {

        // Only emptiness is checked. A code-200 response with an empty list shows the empty state
        // and leaves mData as it was.
        if (data.isEmpty()) {
            loadingLayout.showEmpty();
        } else {
            loadingLayout.showContent();
            mData = data;
            listView.setAdapter(new ListViewCommonAdapter<ETCNews>(this, mData, R.layout.item_etc_news) {
                @Override
                public void convertView(ListViewHolder holder, ETCNews etcNews) {
                    // The row's title view shows the item's summary, and its date view shows
                    // createTime.
                    holder.setText(R.id.tvTitle, etcNews.getSummary())
                            .setText(R.id.tvDate, etcNews.getCreateTime());
                }
            });
        }
    }

    /**
     * Suppresses the lint warning about ignoring the Disposable that subscribe returns.
     */
    @SuppressLint("CheckResult")
    private void getData() {
        service.getNews()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<BaseResponse<List<ETCNews>>>() {
                            @Override
                            public void accept(BaseResponse<List<ETCNews>> listBaseResponse) throws Exception {
                                if (listBaseResponse.getCode() == 200) {
                                    // On any code other than 200, the server message becomes the
                                    // error text.
                                    onData(listBaseResponse.getData());
                                } else {
                                    loadingLayout.setErrorText(listBaseResponse.getMsg());
                                    loadingLayout.showError();
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Every failure shows the same fixed network-error text.
                                loadingLayout.setErrorText("网络异常");
                                loadingLayout.showError();
                            }
                        });
    }
}
