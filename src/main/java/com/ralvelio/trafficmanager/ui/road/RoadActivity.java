/*
 * Lists roads fetched from the facility API and opens the detail screen for the one tapped.
 * initViews binds the views, creates the service, starts the request and sets the click listener.
 * When a successful response arrives, onData stores the list in mData and builds the adapter from
 * that same list, so a clicked position indexes the row it shows. Each row shows the road name, an
 * icon from the image host, and the combined number of service areas and toll stations.
 */
package com.ralvelio.trafficmanager.ui.road;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import com.ralvelio.trafficmanager.data.entity.Road;
import com.ralvelio.trafficmanager.data.net.RetrofitFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class RoadActivity extends BaseActivity {

    @BindView(R.id.listView)
    ListView listView;

    private FacilityApi service;
    private List<Road> mData;

    @Override
    public int getLayout() {
        return R.layout.activity_road;
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        service = RetrofitFactory.instance.create(FacilityApi.class);
        initData();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(RoadActivity.this, RoadDetailActivity.class);
                // The whole Road object is passed as the "road" extra. Rows exist only after
                // onData has set mData, so the lookup by position matches the adapter's data.
                intent.putExtra("road", mData.get(position));
                startActivity(intent);
            }
        });
    }

    /**
     * The subscription is not stored, so the request is not cancelled when the screen closes; the
     * annotation silences the unused-result lint warning.
     */
    @SuppressLint("CheckResult")
    private void initData() {
        service.getRoad().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<List<Road>>>() {
                    @Override
                    public void accept(BaseResponse<List<Road>> listBaseResponse) throws Exception {
                        // A code of 200 means success; any other code shows the server's message
                        // instead of filling the list.
                        if (listBaseResponse.getCode() == 200) {
                            onData(listBaseResponse.getData());
                        } else {
                            toast(listBaseResponse.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        toast("网络异常");
                    }
                });
    }

    private void onData(List<Road> data) {
        mData = data;
        ListViewCommonAdapter<Road> listViewCommonAdapter = new ListViewCommonAdapter<Road>(this, mData, R.layout.item_road) {
            @Override
            public void convertView(ListViewHolder holder, Road road) {
                // The count adds both list sizes, for example 3 service areas and 2 toll stations
                // give "5"; joining with "" turns the number into text.
                holder.setText(R.id.tvName, road.getName())
                        .setImg(R.id.ivIcon, "https://images.example/" + road.getImg())
                        .setText(R.id.tvNum, "" + (road.getServiceAreaList().size() + road.getTollStationList().size()));
            }
        };
        listView.setAdapter(listViewCommonAdapter);
    }

    @Override
    public String getBarTitle() {
        return "设施服务";
    }
}
