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
import com.ralvelio.trafficmanager.data.entity.facility.CommonInfo;
import com.ralvelio.trafficmanager.data.net.RetrofitFactory;

import ezy.ui.layout.LoadingLayout;

import java.util.List;

/**
 * Same list and detail layout as the bridge screen, but getData below sends no request.
 */
public class RoadBattalionActivity extends BaseActivity {

    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.loadingLayout)
    LoadingLayout loadingLayout;

    private FacilityApi service;

    private List<CommonInfo> mData;

    @Override
    public int getLayout() {
        return R.layout.activity_facility_common;
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        // With getData empty, nothing ever leaves this loading state, and the retry handler only
        // shows loading again.
        loadingLayout.showLoading();
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
                loadingLayout.showLoading();
            }
        });
        service = RetrofitFactory.instance.create(FacilityApi.class);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // mData stays null unless onData runs. Nothing calls onData here, so the list
                // never gets items to tap.
                CommonInfo info = mData.get(position);

                InfoDetailActivity.start(RoadBattalionActivity.this,info.getTitle(),info.getContent(),info.getCreateTime());
            }
        });
        getData();
    }

    /**
     * An empty list shows the empty view. Otherwise the list replaces mData and a new adapter is
     * set.
     */
    private void onData(List<CommonInfo> data){
        if(data.isEmpty()){
            loadingLayout.showEmpty();
        }else{
            loadingLayout.showContent();
            mData = data;
            listView.setAdapter(new ListViewCommonAdapter<CommonInfo>(RoadBattalionActivity.this,mData,R.layout.item_single_text) {
                @Override
                public void convertView(ListViewHolder viewHolder, CommonInfo item) {
                    viewHolder.setText(R.id.tvTitle, item.getTitle());
                }
            });
        }
    }

    // Requests nothing; the list stays in its loading state.
    private void getData(){
    }

    @Override
    public String getBarTitle() {
        return "路政大队";
    }

}
