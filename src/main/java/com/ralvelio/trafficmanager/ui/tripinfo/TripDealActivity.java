/*
 * Lists ETCNews items fetched with getTripDeal and opens TripDealDetailActivity for a tapped row.
 * initViews shows the loading state, wires retry and row clicks, creates the TripApi service and
 * then requests. getData sends a code 200 reply to onData and sends other codes or thrown errors
 * to the error state. The flow matches RoadMaintainActivity, with a different request, item type
 * and extra key.
 */
package com.ralvelio.trafficmanager.ui.tripinfo;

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
import com.ralvelio.trafficmanager.data.api.TripApi;
import com.ralvelio.trafficmanager.data.entity.BaseResponse;
import com.ralvelio.trafficmanager.data.entity.ETCNews;
import com.ralvelio.trafficmanager.data.net.RetrofitFactory;

import ezy.ui.layout.LoadingLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class TripDealActivity extends BaseActivity {
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.loadingLayout)
    LoadingLayout loadingLayout;

    private TripApi service;
    /**
     * Assigned only by onData for a non-empty list. Row clicks look up the tapped item in it by
     * position.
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
                // getData before showLoading does no harm, because results are posted to the main
                // thread and run only after this handler returns.
                getData();
                loadingLayout.showLoading();
            }
        });
        service = RetrofitFactory.instance.create(TripApi.class);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(TripDealActivity.this, TripDealDetailActivity.class);
                // TripDealDetailActivity receives the item under "news", the same key NewsFragment
                // uses for it.
                intent.putExtra("news",mData.get(position));
                startActivity(intent);
            }
        });
        getData();
    }
    @Override
    public String getBarTitle() {
        return "出行研判";
    }
    private void onData(List<ETCNews> data) {
        if (data.isEmpty()) {
            loadingLayout.showEmpty();
        }else {
            loadingLayout.showContent();
            mData = data;
            listView.setAdapter(new ListViewCommonAdapter<ETCNews>(this,mData,R.layout.item_etc_news) {
                @Override
                public void convertView(ListViewHolder holder, ETCNews etcNews) {
                    // Rows here show the summary, while NewsFragment shows the title of the same
                    // ETCNews type.
                    holder.setText(R.id.tvTitle,etcNews.getSummary())
                            .setText(R.id.tvDate,etcNews.getCreateTime());
                }
            });
        }
    }
    @SuppressLint("CheckResult")
    private void getData() {
        // Passes an empty argument where NewsFragment passes its category string.
        service.getTripDeal("").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseResponse<List<ETCNews>>>() {
            @Override
            public void accept(BaseResponse<List<ETCNews>> listBaseResponse) throws Exception {
                // Only code 200 is success. Other codes show the server's message, and thrown
                // errors show a fixed network message.
                if (listBaseResponse.getCode()==200){
                    onData(listBaseResponse.getData());
                }else {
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
