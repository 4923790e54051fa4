/*
 * Loads the road maintenance list for the second tab page and shows each entry's summary and
 * creation time inside a LoadingLayout. That layout switches between loading, empty, error and
 * content states. initView binds the views, creates the service, wires row taps to
 * RoadConserveDetailActivity and the retry button to a new load, then starts the first load.
 * Results arrive on the main thread and go to onData or onError. Both skip their work once
 * loadingLayout has been unbound.
 */
package com.ralvelio.trafficmanager.ui.realcondition;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralvelio.trafficmanager.R;
import com.ralvelio.trafficmanager.adapter.ListViewCommonAdapter;
import com.ralvelio.trafficmanager.adapter.ListViewHolder;
import com.ralvelio.trafficmanager.base.BaseFragment;
import com.ralvelio.trafficmanager.data.api.TripApi;
import com.ralvelio.trafficmanager.data.entity.BaseResponse;
import com.ralvelio.trafficmanager.data.entity.RoadConserve;
import com.ralvelio.trafficmanager.data.net.RetrofitFactory;

import ezy.ui.layout.LoadingLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class RealConserveFragment extends BaseFragment {
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.loadingLayout)
    LoadingLayout loadingLayout;
    /**
     * Set only when a non-empty list arrives. Row clicks index into it.
     */
    private List<RoadConserve> mData;
    private TripApi service;
    /**
     * Kept so onDestroyView can release the bindings. After that, loadingLayout reads null.
     */
    Unbinder unbinder;

    @Override
    public int getLayout() {
        return R.layout.fragment_real_condition;
    }

    /**
     * Shows the loading state, then calls getRoadMaintain on the io scheduler. The subscription is
     * not kept, so a late result still arrives and relies on the null checks. Code 200 goes to
     * onData, any other code shows the server's message, and a thrown error shows a generic text.
     */
    @SuppressLint("CheckResult")
    private void loadData() {
        loadingLayout.showLoading();
        service.getRoadMaintain().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<List<RoadConserve>>>() {
                    @Override
                    public void accept(BaseResponse<List<RoadConserve>> listBaseResponse) throws Exception {
                        if (listBaseResponse.getCode() == 200) {
                            onData(listBaseResponse.getData());
                        } else {
                            onError(listBaseResponse.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onError("系统异常");
                    }
                });
    }

    @Override
    public void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
        service = RetrofitFactory.instance.create(TripApi.class);
        // Sends the tapped entry under the "data" key to RoadConserveDetailActivity.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), RoadConserveDetailActivity.class);
                intent.putExtra("data", mData.get(position));
                startActivity(intent);
            }
        });
        // Lets the user reload from the error state.
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingLayout.showLoading();
                loadData();
            }
        });

        loadData();
    }

    /**
     * Unbinding turns loadingLayout to null, which is what onData and onError check.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Shows the message in the error state. Does nothing after the views have been unbound.
     */
    private void onError(String msg) {
        if (loadingLayout == null) return;
        loadingLayout.setErrorText(msg);
        loadingLayout.showError();
    }

    /**
     * A null or empty list shows the empty state. Otherwise it shows the content and a new adapter
     * replaces the whole list.
     */
    private void onData(List<RoadConserve> data) {
        if (loadingLayout == null) return;
        if (data == null || data.isEmpty()) {
            loadingLayout.showEmpty();
            return;
        }

        loadingLayout.showContent();
        mData = data;
        // Reuses the news item layout, filling its tvTitle and tvDate.
        listView.setAdapter(new ListViewCommonAdapter<RoadConserve>(getActivity(), mData, R.layout.item_etc_news) {
            @Override
            public void convertView(ListViewHolder holder, RoadConserve roadConserve) {
                holder.setText(R.id.tvTitle, roadConserve.getSummary())
                        .setText(R.id.tvDate, roadConserve.getCreateTime());
            }
        });
    }
}
