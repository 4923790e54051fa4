/*
 * Lists road maintenance records and opens RoadMaintainDetailActivity for a tapped row. initViews
 * shows the loading state, wires retry and row clicks, creates the TripApi service and requests
 * the list. getData sends a code 200 reply to onData, which shows the empty state or builds the
 * adapter over mData. Other codes and thrown errors set the error text and show the error state.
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
import com.ralvelio.trafficmanager.data.entity.RoadMaintain;
import com.ralvelio.trafficmanager.data.net.RetrofitFactory;

import ezy.ui.layout.LoadingLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class RoadMaintainActivity extends BaseActivity {
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.loadingLayout)
    LoadingLayout loadingLayout;
    private TripApi service;
    /**
     * Assigned only when a non-empty list arrives. The click handler reads the tapped record from
     * it by position.
     */
    private List<RoadMaintain> mData;
    @Override
    public int getLayout() {
        return R.layout.activity_road_maintain;
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        // The loading state covers the list until the first result or error arrives.
        loadingLayout.showLoading();
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calling getData before showLoading does no harm, because results are posted to
                // the main thread and cannot run until this click handler returns.
                getData();
                loadingLayout.showLoading();
            }
        });
        service = RetrofitFactory.instance.create(TripApi.class);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(RoadMaintainActivity.this, RoadMaintainDetailActivity.class);
                // RoadMaintainDetailActivity reads this record back under the same "data" key as a
                // Serializable extra, so the key and type must match on both sides.
                intent.putExtra("data",mData.get(position));
                startActivity(intent);
            }
        });
        getData();
    }

    @Override
    public String getBarTitle() {
        return "道路养护";
    }
    @SuppressLint("CheckResult")
    private void getData() {
        service.getRoadMaintainList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseResponse<List<RoadMaintain>>>() {
            @Override
            public void accept(BaseResponse<List<RoadMaintain>> listBaseResponse) throws Exception {
                // Code 200 is success. Any other code shows the server's message, and a thrown
                // error shows a fixed network message instead.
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


    private void onData(List<RoadMaintain> data) {
        if (data.isEmpty()) {
            loadingLayout.showEmpty();
        }else {
            loadingLayout.showContent();
            mData = data;
            // Reuses the news row layout. The title slot shows the summary, and the date slot
            // shows the creation time.
            listView.setAdapter(new ListViewCommonAdapter<RoadMaintain>(this,mData,R.layout.item_etc_news) {
                @Override
                public void convertView(ListViewHolder holder, RoadMaintain data) {
                    holder.setText(R.id.tvTitle,data.getSummary())
                    .setText(R.id.tvDate,data.getCreateTime());
                }
            });
        }
    }
}
