/*
 * Loads the toll news list from the server into a ListView inside a loading layout that switches
 * between loading, empty, error and content states. initViews shows the loading state, creates the
 * API service and starts the request. The result arrives on the main thread and goes to onData, or
 * to the error state with the server message or a network error text. Tapping a row opens the
 * detail screen with that item's title, date and content, read from mData.
 */
package com.ralvelio.trafficmanager.ui.coursefee;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvelio.trafficmanager.R;
import com.ralvelio.trafficmanager.adapter.ListViewCommonAdapter;
import com.ralvelio.trafficmanager.adapter.ListViewHolder;
import com.ralvelio.trafficmanager.base.BaseActivity;
import com.ralvelio.trafficmanager.data.api.PathApi;
import com.ralvelio.trafficmanager.data.entity.BaseResponse;
import com.ralvelio.trafficmanager.data.entity.path.PathCommonInfo;
import com.ralvelio.trafficmanager.data.net.RetrofitFactory;

import ezy.ui.layout.LoadingLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class NewsAboutActivity extends BaseActivity {

    @BindView(R.id.loadingLayout)
    LoadingLayout loadingLayout;

    @BindView(R.id.listView)
    ListView listView;

    private PathApi service;
    /**
     * Null until the first non-empty response; it is the same list the adapter shows, so a row
     * position indexes it directly.
     */
    private List<PathCommonInfo> mData;

    @Override
    public int getLayout() {
        return R.layout.activity_news_about;
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);

        loadingLayout.showLoading();
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The response is delivered later on the main thread, so showing the loading state
                // right after the call still happens before the response changes the state again.
                getData();
                loadingLayout.showLoading();
            }
        });

        // getData needs service, so it must be created before the first call below; retries only
        // happen after an error, by which time it is set.
        service = RetrofitFactory.instance.create(PathApi.class);
        getData();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PathCommonInfo info = mData.get(position);

                PathNewsDetailActivity.start(NewsAboutActivity.this, "资讯详情", info.getTitle(),
                        info.getCreateTime(), info.getContent());
            }
        });
    }

    @Override
    public String getBarTitle() {
        return "相关资讯";
    }

    private void onData(List<PathCommonInfo> data) {
        // An empty list shows the empty state and leaves any earlier mData and adapter in place.
        if (data.isEmpty()) {
            loadingLayout.showEmpty();
        } else {
            loadingLayout.showContent();

            mData = data;

            listView.setAdapter(new ListViewCommonAdapter<PathCommonInfo>(this, mData,
                    R.layout.item_etc_news) {
                @Override
                public void convertView(ListViewHolder holder, PathCommonInfo info) {
                    holder.setText(R.id.tvTitle, info.getTitle())
                            .setText(R.id.tvDate, info.getCreateTime());
                }
            });
        }
    }

    private void getData() {
        service.getInfoList().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<List<PathCommonInfo>>>() {
                    @Override
                    public void accept(BaseResponse<List<PathCommonInfo>> listBaseResponse) throws Exception {
                        // Only code 200 counts as success; any other code puts the server's
                        // message in the error state, from which the retry listener calls getData
                        // again.
                        if (listBaseResponse.getCode() == 200) {
                            onData(listBaseResponse.getData());
                        } else {
                            loadingLayout.setErrorText(listBaseResponse.getMsg());
                            loadingLayout.showError();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        loadingLayout.setErrorText("网络异常");
                        loadingLayout.showError();
                    }
                });
    }
}
