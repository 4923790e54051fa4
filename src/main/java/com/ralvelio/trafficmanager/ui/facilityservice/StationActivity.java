/*
 * Lists fee stations matching a keyword, with traffic counts, phone and an icon per row. initViews
 * creates the service, shows the loading view, registers retry and runs a first search with the
 * keyword field's text; the search button and retry also go through getData. getData keeps only
 * the latest request alive through mDisposable and hands code 200 lists to onData, while other
 * codes and failures go to the error view.
 */
package com.ralvelio.trafficmanager.ui.facilityservice;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvelio.trafficmanager.R;
import com.ralvelio.trafficmanager.adapter.ListViewCommonAdapter;
import com.ralvelio.trafficmanager.adapter.ListViewHolder;
import com.ralvelio.trafficmanager.base.BaseActivity;
import com.ralvelio.trafficmanager.data.api.FacilityApi;
import com.ralvelio.trafficmanager.data.entity.BaseResponse;
import com.ralvelio.trafficmanager.data.entity.FeeStation;
import com.ralvelio.trafficmanager.data.net.RetrofitFactory;

import ezy.ui.layout.LoadingLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class StationActivity extends BaseActivity {

    @BindView(R.id.loadingLayout)
    LoadingLayout loadingLayout;
    @BindView(R.id.listView)
    ListView listView;

    private FacilityApi service;

    /**
     * The latest non-empty result; stored in onData just before the adapter is built from it.
     */
    private List<FeeStation> mData;
    /**
     * Null until getData first runs; afterwards it holds the most recent request, whether or not
     * that request has finished.
     */
    private Disposable mDisposable;

    @BindView(R.id.etKeyword)
    EditText etKeyword;

    @Override
    public int getLayout() {
        return R.layout.activity_station;
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        // The service must exist before the first getData call a few lines below.
        service = RetrofitFactory.instance.create(FacilityApi.class);
        loadingLayout.showLoading();
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry shows the loading view and repeats the search with the current keyword;
                // search clicks skip the loading view.
                loadingLayout.showLoading();
                getData(etKeyword.getText().toString());
            }
        });
        getData(etKeyword.getText().toString());
    }

    @Override
    public String getBarTitle() {
        return "收费站";
    }

    /**
     * A search leaves the current list or message on screen until the new reply replaces it.
     */
    @OnClick(R.id.btnSearch)
    public void onViewClicked() {
        getData(etKeyword.getText().toString());
    }

    private void onData(List<FeeStation> data){
        // No matching stations shows the empty view and leaves mData and the old adapter in place.
        if(data.isEmpty()){
            loadingLayout.showEmpty();
        }else{
            mData = data;
            loadingLayout.showContent();
            // Each row shows the address, four counters split into MTC and ETC entry and exit, the
            // phone, and an icon whose URL is a fixed host prefix followed by the item's img
            // value.
            listView.setAdapter(new ListViewCommonAdapter<FeeStation>(StationActivity.this,mData,R.layout.item_fee_station) {
                @Override
                public void convertView(ListViewHolder viewHolder, FeeStation item) {
                    // The "+\"\"" turns the numbers into text.
                    viewHolder.setText(R.id.tvPath,item.getAddress())
                            .setText(R.id.tvMTCIn,item.getMtcEntryNum()+"")
                            .setText(R.id.tvMTCOut,item.getMtcExitNum()+"")
                            .setText(R.id.tvETCNumIn,item.getEtcEntryNum()+"")
                            .setText(R.id.tvETCNumOut,item.getEtcExitNum()+"")
                            .setText(R.id.tvPhone,item.getPhone())
                            .setImg(R.id.ivIcon,"https://img-host.example/"+item.getImg());
                }
            });
        }
    }

    private void getData(String keywords){
        // The keyword is passed unchanged and may be empty. Each search starts a new subscription
        // and cancels the earlier one, so a late reply for an old keyword is not shown.
        if (mDisposable != null) {
            // Disposing a subscription that has already completed does nothing, so no check of its
            // state is needed.
            mDisposable.dispose();
        }
        mDisposable = service.getFeeStation(keywords).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<List<FeeStation>>>() {
                               @Override
                               public void accept(BaseResponse<List<FeeStation>> listBaseResponse) throws Exception {
                                   // Only code 200 reaches onData; other codes show the server's
                                   // msg text in the error view.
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
                                   // Failures of the request itself land here with a fixed
                                   // network-error text; a disposed request reports nothing to
                                   // either consumer.
                                   loadingLayout.setErrorText("网络异常");
                                   loadingLayout.showError();
                               }
                           }
                );
    }

}
