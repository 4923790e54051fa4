/*
 * Shows one record from FacilityApi.getNetPlan instead of a list. On code 200, onData writes the
 * record's content and creation time into two text views. initViews sets the loading state and
 * retry action, creates the service and starts the first request. Failures of any kind end in the
 * error view, whose retry repeats the request.
 */
package com.ralvelio.trafficmanager.ui.facilityservice;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvelio.trafficmanager.R;
import com.ralvelio.trafficmanager.base.BaseActivity;
import com.ralvelio.trafficmanager.data.api.FacilityApi;
import com.ralvelio.trafficmanager.data.entity.BaseResponse;
import com.ralvelio.trafficmanager.data.entity.facility.CommonInfo;
import com.ralvelio.trafficmanager.data.net.RetrofitFactory;

import ezy.ui.layout.LoadingLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class RoadPlanActivity extends BaseActivity {

    @BindView(R.id.loadingLayout)
    LoadingLayout loadingLayout;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.tvDate)
    TextView tvDate;

    private FacilityApi service;

    /**
     * The last record shown; only onData writes it.
     */
    private CommonInfo mData;

    @Override
    public int getLayout() {
        return R.layout.activity_road_plan;
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        loadingLayout.showLoading();
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
                // The reply is posted to the main thread, so it cannot run before this handler has
                // switched to the loading view.
                loadingLayout.showLoading();
            }
        });
        service = RetrofitFactory.instance.create(FacilityApi.class);
        getData();
    }

    @Override
    public String getBarTitle() {
        return "路网规划";
    }

    private void onData(CommonInfo data){
        // A 200 reply with no record shows the empty view rather than blank text fields.
        if(data == null){
            loadingLayout.showEmpty();
        }else{
            loadingLayout.showContent();
            mData = data;
            tvContent.setText(mData.getContent());
            tvDate.setText(mData.getCreateTime());
        }
    }

    /**
     * Suppresses the lint warning about the unused Disposable that subscribe returns.
     */
    @SuppressLint("CheckResult")
    private void getData(){
        // The fixed argument is sent unchanged on every call, including retries.
        service.getNetPlan("lwgh").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<CommonInfo>>() {
                    @Override
                    public void accept(BaseResponse<CommonInfo> infoBaseResponse) throws Exception {
                        if(infoBaseResponse.getCode() == 200){
                            onData(infoBaseResponse.getData());
                        }else{
                            loadingLayout.setErrorText(infoBaseResponse.getMsg());
                            loadingLayout.showError();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Prints the failure before showing the generic network-error text, which
                        // does not show the cause to the user.
                        throwable.printStackTrace();
                        loadingLayout.setErrorText("网络异常");
                        loadingLayout.showError();
                    }
                });
    }
}
