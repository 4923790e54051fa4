/*
 * Lists service outlets fetched from the server and opens a detail screen for the tapped one.
 * initViews binds the views, creates the client, shows loading, wires retry and item clicks, then
 * starts the request. getData sends code-200 data to onData and sends other codes and failures to
 * the error state. onData keeps a non-empty list in mData, which both the adapter and the click
 * listener read, so a tapped position maps to the same NetPot that its row shows.
 */
package com.ralvelio.trafficmanager.ui.etc;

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
import com.ralvelio.trafficmanager.data.api.ETCApi;
import com.ralvelio.trafficmanager.data.entity.BaseResponse;
import com.ralvelio.trafficmanager.data.entity.NetPot;
import com.ralvelio.trafficmanager.data.net.RetrofitFactory;

import ezy.ui.layout.LoadingLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 网点查询
 */
public class FindNetActivity extends BaseActivity {

    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.loadingLayout)
    LoadingLayout loadingLayout;
    private ETCApi service;
    /**
     * The same list instance is given to the adapter. Click positions index into it, so it is
     * replaced together with the adapter, as onData does.
     */
    private List<NetPot> mData;

    @Override
    public int getLayout() {
        return R.layout.activity_find_net;
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        // Created before getData on the request path, which uses it at once.
        service = RetrofitFactory.instance.create(ETCApi.class);
        loadingLayout.showLoading();
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry calls getData directly, so the layout keeps its error view until the
                // response switches it.
                getData();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(FindNetActivity.this, NetDetailActivity.class);
                // The ListView position is 0-based and follows mData's order, for example position
                // 2 picks the third outlet. It is sent under key "data", which NetDetailActivity
                // reads back as a Serializable.
                intent.putExtra("data", mData.get(position));
                startActivity(intent);
            }
        });
        getData();
    }

    @Override
    public String getBarTitle() {
        return "网点查询";
    }

    private void getData() {
        service.getNetPot()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<BaseResponse<List<NetPot>>>() {
                            @Override
                            public void accept(BaseResponse<List<NetPot>> listBaseResponse) throws Exception {
                                // On any code other than 200, the server message is shown as the
                                // error text.
                                if (listBaseResponse.getCode() == 200) {
                                    onData(listBaseResponse.getData());
                                } else {
                                    loadingLayout.setErrorText(listBaseResponse.getMsg());
                                    loadingLayout.showError();
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Every transport failure shows the same fixed network-error text.
                                loadingLayout.setErrorText("网络异常");
                                loadingLayout.showError();
                            }
                        });
    }

    private void onData(List<NetPot> data) {
        // A null or empty list shows the empty state and leaves mData as it was.
        if (data == null || data.isEmpty()) {
            loadingLayout.showEmpty();
        } else {
            mData = data;
            loadingLayout.showContent();
            // A new adapter is built on each successful load; each row shows the outlet's title in
            // tvName and its summary in tvAddress.
            listView.setAdapter(new ListViewCommonAdapter<NetPot>(this, mData, R.layout.item_etc_net_pot) {
                @Override
                public void convertView(ListViewHolder holder, NetPot netPot) {
                    holder.setText(R.id.tvName, netPot.getTitle())
                            .setText(R.id.tvAddress, netPot.getSummary());
                }
            });
        }
    }
}
