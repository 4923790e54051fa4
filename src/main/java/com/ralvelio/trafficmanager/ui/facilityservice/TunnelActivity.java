/*
 * Lists tunnel entries from FacilityApi.getTunnel by title and opens InfoDetailActivity with the
 * tapped entry's title, content and creation time. initViews sets the loading view, retry and item
 * click, builds the service, then runs getData. The reply comes back on the main thread and goes
 * to onData on code 200 or to the error view otherwise. The click handler depends on mData, which
 * onData sets from the same list it gives the adapter.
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

public class TunnelActivity extends BaseActivity {

    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.loadingLayout)
    LoadingLayout loadingLayout;

    private FacilityApi service;

    /**
     * Filled only by onData with a non-empty list; read by position in the item click.
     */
    private List<CommonInfo> mData;

    @Override
    public int getLayout() {
        return R.layout.activity_facility_common;
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        // The loading state stays until the first reply or failure is handled.
        loadingLayout.showLoading();
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
                // The order here does not change the result: the reply is posted to the main
                // thread and runs only after this handler returns.
                loadingLayout.showLoading();
            }
        });
        service = RetrofitFactory.instance.create(FacilityApi.class);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CommonInfo info = mData.get(position);

                InfoDetailActivity.start(TunnelActivity.this,info.getTitle(),info.getContent(),info.getCreateTime());
            }
        });
        // Runs last, after the service exists and both listeners are set.
        getData();
    }

    private void onData(List<CommonInfo> data){
        // An empty list shows the empty view without touching mData or the adapter.
        if(data.isEmpty()){
            loadingLayout.showEmpty();
        }else{
            loadingLayout.showContent();
            mData = data;
            // A new adapter is set on each successful load; rows show only the title.
            listView.setAdapter(new ListViewCommonAdapter<CommonInfo>(TunnelActivity.this,mData,R.layout.item_single_text) {
                @Override
                public void convertView(ListViewHolder viewHolder, CommonInfo item) {
                    viewHolder.setText(R.id.tvTitle, item.getTitle());
                }
            });
        }
    }

    private void getData(){
        service.getTunnel().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<List<CommonInfo>>>() {
                    @Override
                    public void accept(BaseResponse<List<CommonInfo>> listBaseResponse) throws Exception {
                        // Code 200 is the only success value; other codes put the server's msg
                        // into the error view.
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
                        // Network or parsing errors show a fixed text; the retry button repeats
                        // getData.
                        loadingLayout.setErrorText("网络异常");
                        loadingLayout.showError();
                    }
                });
    }

    @Override
    public String getBarTitle() {
        return "公路隧道";
    }

}
