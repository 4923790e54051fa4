/*
 * Runs a chat-style help screen over one growing list, mData, which CustomerAdapter displays.
 * Typed text is appended as a type 1 entry and sent to getResponse, and a successful answer list
 * is appended as a type 2 entry. Tapping a question in the adapter calls onClick, which appends
 * the question's title as type 1 and fetches its detail by id; the detail is appended as type 3
 * when it is non-null. Every append is followed by notifyDataSetChanged and a scroll, and network
 * calls run on an IO thread with results back on the main thread.
 */
package com.ralvelio.trafficmanager.ui;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvelio.trafficmanager.R;
import com.ralvelio.trafficmanager.adapter.CustomerAdapter;
import com.ralvelio.trafficmanager.base.BaseActivity;
import com.ralvelio.trafficmanager.data.api.MainApi;
import com.ralvelio.trafficmanager.data.entity.BaseResponse;
import com.ralvelio.trafficmanager.data.entity.CustomerMessage;
import com.ralvelio.trafficmanager.data.entity.CustomerResponseDetail;
import com.ralvelio.trafficmanager.data.entity.CustomerResponseItem;
import com.ralvelio.trafficmanager.data.net.RetrofitFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CustomServiceActivity extends BaseActivity implements CustomerAdapter.OnQuestionClickListener {
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.etMsg)
    EditText etMsg;

    private CustomerAdapter mAdapter;

    /**
     * mData is the same list instance given to the adapter. Entries must be added to this list and
     * then notifyDataSetChanged called, or the view will not show them.
     */
    private List<CustomerMessage> mData;

    private MainApi service;

    @Override
    public int getLayout() {
        return R.layout.activity_custom_service;
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);

        mData = new ArrayList<>();
        // The list starts with one type 2 entry whose text is empty, so the adapter has something
        // to draw before any question is sent.
        mData.add(new CustomerMessage(2, ""));
        mAdapter = new CustomerAdapter(this, mData);
        mAdapter.setOnQuestionClickListener(this);
        listView.setAdapter(mAdapter);

        service = RetrofitFactory.instance.create(MainApi.class);

    }

    @Override
    public String getBarTitle() {
        return "乐行宁夏智能客服";
    }

    @SuppressLint("CheckResult")
    @OnClick(R.id.btnSend)
    public void onViewClicked() {
        // Empty input sends nothing and adds no entry. Whitespace-only text is not empty and is
        // still sent.
        if (!TextUtils.isEmpty(etMsg.getText())) {
            mData.add(new CustomerMessage(1, etMsg.getText().toString()));
            mAdapter.notifyDataSetChanged();
            listView.setSelection(listView.getBottom());
            // The request reads etMsg again rather than reusing the appended text. The field is
            // cleared only on a 200 response, so after an error or a network failure the typed
            // text stays for a retry.
            service.getResponse(etMsg.getText().toString())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BaseResponse<List<CustomerResponseItem>>>() {
                        @Override
                        public void accept(BaseResponse<List<CustomerResponseItem>> listBaseResponse) throws Exception {
                            if (listBaseResponse.getCode() == 200) {
                                onResponse(listBaseResponse.getData());
                                etMsg.setText("");
                            } else {
                                toast(listBaseResponse.getMsg());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            toast("网络异常");
                        }
                    });
        }
    }

    /**
     * Public so it can also be driven from outside. It appends the answer list as one entry, even
     * when that list is empty or null.
     */
    public void onResponse(List<CustomerResponseItem> data) {
        mData.add(new CustomerMessage(2, data));
        mAdapter.notifyDataSetChanged();
        listView.setSelection(listView.getBottom());
    }

    @SuppressLint("CheckResult")
    @Override
    public void onClick(int position, CustomerResponseItem item) {
        mData.add(new CustomerMessage(1, item.getTitle()));
        mAdapter.notifyDataSetChanged();
        listView.setSelection(listView.getBottom());
        // Detail replies may arrive in any order relative to other requests, so entries are
        // appended in reply order, not tap order.
        service.getResponseDetail(item.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<CustomerResponseDetail>>() {
                    @Override
                    public void accept(BaseResponse<CustomerResponseDetail> response) {
                        if (response.getCode() == 200) {
                            onResponseDetail(response.getData());
                        } else {
                            toast(response.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        toast("网络异常");
                    }
                });
    }

    private void onResponseDetail(CustomerResponseDetail detail) {
        // A 200 response with no data adds nothing. Otherwise the detail's content text becomes a
        // type 3 entry.
        if (detail != null) {
            mData.add(new CustomerMessage(3, detail.getContent()));
            mAdapter.notifyDataSetChanged();
            listView.setSelection(listView.getBottom());
        }
    }
}
