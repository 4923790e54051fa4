/*
 * Shows the news list for one category string passed in at creation. onCreate reads the category
 * into param, and initView binds the views, creates the TripApi service, wires the row-click and
 * retry handlers, then calls loadData. loadData requests getTripDeal(param). A code 200 reply goes
 * to onData, which shows the empty state or installs an adapter over mData. Any other code or a
 * thrown error goes to onError. Row clicks index into mData and choose the detail screen from
 * param.
 */
package com.ralvelio.trafficmanager.ui.tripinfo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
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
import com.ralvelio.trafficmanager.data.entity.ETCNews;
import com.ralvelio.trafficmanager.data.net.RetrofitFactory;
import com.ralvelio.trafficmanager.ui.VideoWebViewActivity;

import ezy.ui.layout.LoadingLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class NewsFragment extends BaseFragment {


    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.loadingLayout)
    LoadingLayout loadingLayout;
    private boolean viewCreated;
    private boolean isLoaded;
    private TripApi service;
    /**
     * Holds the list the adapter was built on. Row clicks read the tapped item from it by
     * position, so it must stay the same list the adapter shows.
     */
    private List<ETCNews> mData;
    /**
     * Category sent to getTripDeal. It also decides which screen a row click opens.
     */
    private String param;
    Unbinder unbinder;


    public NewsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment NewsFragment.
     */
    public static NewsFragment newInstance(String param) {
        // The category goes into the arguments Bundle rather than a field so that it survives when
        // the system recreates the fragment through the empty constructor.
        NewsFragment fragment = new NewsFragment();
        Bundle args = new Bundle();
        args.putString("param", param);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public int getLayout() {
        return R.layout.fragment_news;
    }
    @SuppressLint("CheckResult")
    private void loadData() {
        Log.i("WANT","loadData:"+param);
        loadingLayout.showLoading();
        // The request runs on the io scheduler, and both consumers run on the main thread, so they
        // can touch views directly.
        service.getTripDeal(param).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseResponse<List<ETCNews>>>() {
            @Override
            public void accept(BaseResponse<List<ETCNews>> listBaseResponse) throws Exception {
                // Only code 200 counts as success. Any other code shows the server's message as
                // the error text.
                if (listBaseResponse.getCode()==200) {
                    onData(listBaseResponse.getData());
                }else {
                    onError(listBaseResponse.getMsg());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                onError("网络异常");
            }
        });
    }
    @Override
    public void initView(View view) {
        unbinder=ButterKnife.bind(this, view);
        service = RetrofitFactory.instance.create(TripApi.class);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                // For example, the fourth tab of TripInfoActivity passes "live_video", so its rows
                // open VideoWebViewActivity, while the other three categories open
                // TripDealDetailActivity.
                if (param.equals("live_video")){
                    intent = new Intent(getActivity(), VideoWebViewActivity.class);
                }else {
                    intent = new Intent(getActivity(), TripDealDetailActivity.class);
                }
                intent.putExtra("news", mData.get(position));
                startActivity(intent);
            }
        });
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingLayout.showLoading();
                loadData();
            }
        });
        viewCreated = true;
        loadData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param = getArguments().getString("param");
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound view fields. The null checks in onError and onData rely on
        // this when a response arrives after the view is gone.
        unbinder.unbind();
    }

    private void onError(String msg) {
        Log.i("WANT",param+"-"+loadingLayout);
        if (loadingLayout!=null){
            loadingLayout.setErrorText(msg);
            loadingLayout.showError();
        }

    }

    private void onData(List<ETCNews> data) {
        if (loadingLayout==null)return;
        // An empty list shows the empty state and leaves mData and any earlier adapter unchanged.
        if (data.isEmpty()){
            loadingLayout.showEmpty();
        }else {
            loadingLayout.showContent();
            mData = data;
            listView.setAdapter(new ListViewCommonAdapter<ETCNews>(getActivity(),mData,R.layout.item_etc_news) {
                @Override
                public void convertView(ListViewHolder holder, ETCNews etcNews) {
                    holder.setText(R.id.tvTitle,etcNews.getTitle())
                            .setText(R.id.tvDate,etcNews.getCreateTime());
                }
            });
        }
    }


}
