/*
 * Fetches traffic diversion entries from MainApi and shows the first one as a picture and a
 * caption, with LoadingLayout switching between the loading, content, empty and error views.
 * initViews shows the loading view, wires retry to getData, creates the service and makes the
 * first request. getData runs the call on the io scheduler and hands the result to the main
 * thread. A 200 response goes to onData, while any other code or a failure shows the error view,
 * whose retry repeats the request.
 */
package com.ralvelio.trafficmanager.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ralvelio.trafficmanager.R;
import com.ralvelio.trafficmanager.base.BaseActivity;
import com.ralvelio.trafficmanager.data.api.MainApi;
import com.ralvelio.trafficmanager.data.entity.BaseResponse;
import com.ralvelio.trafficmanager.data.entity.TrafficDistributary;
import com.ralvelio.trafficmanager.data.net.RetrofitFactory;

import ezy.ui.layout.LoadingLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class TrafficDistributaryActivity extends BaseActivity {

    @BindView(R.id.tvContent) TextView tvContent;
    @BindView(R.id.ivImage) ImageView ivImage;
    @BindView(R.id.loadingLayout) LoadingLayout loadingLayout;

    /**
     * Created in initViews before the first getData, which needs it; the retry listener reuses it.
     */
    private MainApi service;

    @Override
    public int getLayout() {
        return R.layout.activity_traffic_distributary;
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);

        loadingLayout.showLoading();
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });

        service = RetrofitFactory.instance.create(MainApi.class);

        getData();
    }

    @Override
    public String getBarTitle() {
        return "交通分流";
    }

    /**
     * Only the first entry is shown, even when more arrive. Its photo path is appended to the
     * portal's base address for Glide, and its name becomes the text.
     */
    private void onData(List<TrafficDistributary> data) {
        if (data.isEmpty()) {
            loadingLayout.showEmpty();
        } else {
            Glide.with(this).load("https://traffic-portal.example/" + data.get(0).getCPhoto()).into(ivImage);
            tvContent.setText(data.get(0).getCName());
            loadingLayout.showContent();
        }
    }

    private void getData() {
        service.getDistributary()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<List<TrafficDistributary>>>() {
                    @Override
                    public void accept(BaseResponse<List<TrafficDistributary>> response) throws Exception {
                        // A non-200 code shows the error view without a toast, unlike a transport
                        // failure.
                        if (response.getCode() == 200)
                            onData(response.getData());
                        else {
                            loadingLayout.setErrorText("网络异常");
                            loadingLayout.showError();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A transport failure also switches to the error view with its retry.
                        toast("网络异常");
                        loadingLayout.setErrorText("网络异常");
                        loadingLayout.showError();
                    }
                });
    }
}
