/*
 * Lists service areas found by keyword and redraws the list on each search. initViews creates the
 * service, shows the loading view, sets a retry action and runs a first search with the current
 * text of etKeyword; the search button calls getData with the same field. getData calls
 * FacilityApi.getServiceArea on an IO thread and handles the reply on the main thread, passing
 * code 200 lists to onData and everything else to the error view.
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
import com.ralvelio.trafficmanager.data.entity.ServiceArea;
import com.ralvelio.trafficmanager.data.net.RetrofitFactory;

import ezy.ui.layout.LoadingLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ServiceAreaActivity extends BaseActivity {
    @BindView(R.id.loadingLayout)
    LoadingLayout loadingLayout;
    @BindView(R.id.listView)
    ListView listView;

    private FacilityApi service;

    /**
     * The latest non-empty result; set in onData just before the adapter is built from it.
     */
    private List<ServiceArea> mData;

    @BindView(R.id.etKeyword)
    EditText etKeyword;

    @Override
    public int getLayout() {
        return R.layout.activity_service_area;
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        // Created before the first getData call below, which needs it.
        service = RetrofitFactory.instance.create(FacilityApi.class);
        loadingLayout.showLoading();
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingLayout.showLoading();
                getData(etKeyword.getText().toString());
            }
        });
        // The first search uses whatever the keyword field holds at startup, possibly an empty
        // string, which is sent unchanged.
        getData(etKeyword.getText().toString());
    }

    @Override
    public String getBarTitle() {
        return "服务区";
    }

    private void onData(List<ServiceArea> data) {
        // An empty result shows the empty view; mData and any earlier adapter stay as they were.
        if (data.isEmpty()) {
            loadingLayout.showEmpty();
        } else {
            mData = data;
            loadingLayout.showContent();
            listView.setAdapter(new ListViewCommonAdapter<ServiceArea>(ServiceAreaActivity.this, mData, R.layout.item_service_area) {
                @Override
                public void convertView(ListViewHolder viewHolder, ServiceArea item) {
                    // Each row gets the name, service items, position and phone as text, plus an
                    // image URL made by appending the item's img value to a fixed host prefix. The
                    // distance field is always set to an empty string.
                    viewHolder.setText(R.id.tvName, item.getName())
                            .setText(R.id.tvFacility, item.getServiceItem())
                            .setText(R.id.tvAddress, item.getPosition())
                            .setText(R.id.tvPhone, item.getPhone())
                            .setImg(R.id.ivIcon, "https://img-host.example/" + item.getImg())
                            .setText(R.id.tvDistance, "");
                }
            });
        }
    }

    private void getData(String keywords) {
        service.getServiceArea(keywords).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<List<ServiceArea>>>() {
                               @Override
                               public void accept(BaseResponse<List<ServiceArea>> listBaseResponse) throws Exception {
                                   // Only code 200 is treated as success; other codes show the
                                   // server's msg in the error view.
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
                           }
                );
    }

    /**
     * Unlike retry, a search does not switch to the loading view, so the previous list or message
     * stays visible until the reply replaces it. Each click starts its own request.
     */
    @OnClick(R.id.btnSearch)
    public void onViewClicked() {
        getData(etKeyword.getText().toString());
    }

}
