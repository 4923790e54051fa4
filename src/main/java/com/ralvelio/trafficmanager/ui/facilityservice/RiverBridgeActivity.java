/*
 * Lists bridge entries from FacilityApi.getBridge and opens InfoDetailActivity for the tapped one.
 * initViews wires the retry and item clicks, creates the API service, then calls getData. getData
 * runs the request on an IO thread and delivers the reply on the main thread, sending code 200 to
 * onData and other codes or failures to the error view of loadingLayout. onData stores the list in
 * mData, which the click handler reads by row position.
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

public class RiverBridgeActivity extends BaseActivity {

    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.loadingLayout)
    LoadingLayout loadingLayout;

    private FacilityApi service;

    /**
     * Null until a non-empty list arrives in onData; the item click indexes it with the row
     * position.
     */
    private List<CommonInfo> mData;

    @Override
    public int getLayout() {
        return R.layout.activity_facility_common;
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        // The screen opens in the loading state; onData or an error callback replaces it when the
        // first reply arrives.
        loadingLayout.showLoading();
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
                // Calling showLoading after starting the request does not hide a result, because
                // the reply is posted to the main thread and cannot run before this click handler
                // returns.
                loadingLayout.showLoading();
            }
        });
        service = RetrofitFactory.instance.create(FacilityApi.class);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CommonInfo info = mData.get(position);

                InfoDetailActivity.start(RiverBridgeActivity.this,info.getTitle(),info.getContent(),info.getCreateTime());
            }
        });
        // Must follow the service assignment above, since getData calls service directly.
        getData();
    }

    private void onData(List<CommonInfo> data){
        // An empty list switches to the empty view and leaves mData and any earlier adapter
        // untouched.
        if(data.isEmpty()){
            loadingLayout.showEmpty();
        }else{
            loadingLayout.showContent();
            mData = data;
            // Each successful load builds a new adapter; rows use the single-text layout and show
            // only the title, while content and date go to the detail screen.
            listView.setAdapter(new ListViewCommonAdapter<CommonInfo>(RiverBridgeActivity.this,mData,R.layout.item_single_text) {
                @Override
                public void convertView(ListViewHolder viewHolder, CommonInfo item) {
                    viewHolder.setText(R.id.tvTitle, item.getTitle());
                }
            });
        }
    }

    private void getData(){
        service.getBridge().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<List<CommonInfo>>>() {
                    @Override
                    public void accept(BaseResponse<List<CommonInfo>> listBaseResponse) throws Exception {
                        // Only code 200 counts as success; other codes show the server's msg text,
                        // and the retry button then repeats the request.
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
                        loadingLayout.setErrorText("网络异常");
                        loadingLayout.showError();
                    }
                });
    }

    @Override
    public String getBarTitle() {
        return "黄河大桥";
    }

}
