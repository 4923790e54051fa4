/*
 * Shows the entries returned by FacilityApi.getBattalion as a title list and opens
 * InfoDetailActivity with the tapped entry's title, content and creation time. The flow starts in
 * initViews, which binds views, sets up the retry and item clicks and builds the service. It then
 * calls getData, whose main-thread result goes to onData on code 200 or to the error view
 * otherwise. mData is shared between onData, which fills it, and the click handler, which reads it
 * by position.
 */
package com.ralvelio.trafficmanager.ui.facilityservice;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvelio.trafficmanager.R;
import com.ralvelio.trafficmanager.adapter.ListViewCommonAdapter;
import com.ralvelio.trafficmanager.adapter.ListViewHolder;
import com.ralvelio.trafficmanager.base.BaseActivity;
import com.ralvelio.trafficmanager.data.api.FacilityApi;
import com.ralvelio.trafficmanager.data.entity.BaseResponse;
import com.ralvelio.trafficmanager.data.entity.facility.CommonInfo;
import com.ralvelio.trafficmanager.data.net.RetrofitFactory;

import ezy.ui.layout.LoadingLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Same list and detail layout as the bridge screen.
 */
public class RoadBattalionActivity extends BaseActivity {

    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.loadingLayout)
    LoadingLayout loadingLayout;

    /**
     * Retrofit implementation of FacilityApi from the shared RetrofitFactory; assigned in
     * initViews before the first getData call.
     */
    private FacilityApi service;

    private List<CommonInfo> mData;

    @Override
    public int getLayout() {
        return R.layout.activity_facility_common;
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        // The loading view is shown first so the list area stays hidden while the first request is
        // in flight.
        loadingLayout.showLoading();
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
                // The request result is posted to the main thread, so it cannot arrive before this
                // handler returns and showLoading has run.
                loadingLayout.showLoading();
            }
        });
        service = RetrofitFactory.instance.create(FacilityApi.class);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into mData because the adapter was built from that
                // list in onData.
                CommonInfo info = mData.get(position);

                InfoDetailActivity.start(RoadBattalionActivity.this,info.getTitle(),info.getContent(),info.getCreateTime());
            }
        });
        getData();
    }

    private void onData(List<CommonInfo> data){
        // No entries means the empty view; mData keeps whatever an earlier load stored.
        if(data.isEmpty()){
            loadingLayout.showEmpty();
        }else{
            loadingLayout.showContent();
            mData = data;
            // A new adapter replaces the old one on every successful load, and each row shows only
            // the entry title.
            listView.setAdapter(new ListViewCommonAdapter<CommonInfo>(RoadBattalionActivity.this,mData,R.layout.item_single_text) {
                @Override
                public void convertView(ListViewHolder viewHolder, CommonInfo item) {
                    viewHolder.setText(R.id.tvTitle, item.getTitle());
                }
            });
        }
    }

    private void getData(){
        service.getBattalion().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<List<CommonInfo>>>() {
                    @Override
                    public void accept(BaseResponse<List<CommonInfo>> listBaseResponse) throws Exception {
                        // Code 200 is the only success value checked; any other code puts the
                        // server's msg text into the error view.
                        if(listBaseResponse.getCode() == 200){
                            onData(listBaseResponse.getData());
                        }else{
                            loadingLayout.setErrorText(listBaseResponse.getMsg());
                            loadingLayout.showError();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network or parsing failures land here and show a fixed error text; retry
                        // calls getData again.
                        loadingLayout.setErrorText("网络异常");
                        loadingLayout.showError();
                    }
                });
    }

    @Override
    public String getBarTitle() {
        return "路政大队";
    }

}
