/*
 * Binds a phone number and password to a third-party login. The "type" and "code" extras from the
 * starting intent pick the "wx" or "wb" channel. The form is checked in order: phone present,
 * phone format, then password present. The bind request runs on an IO thread, and its result is
 * handled on the main thread. A 200 code shows a toast and finishes the screen, any other code
 * shows the server message, and a failure shows a network toast. The create link passes the same
 * intent on to registration.
 */
package com.ralvelio.trafficmanager.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvelio.trafficmanager.R;
import com.ralvelio.trafficmanager.base.BaseActivity;
import com.ralvelio.trafficmanager.data.api.UserApi;
import com.ralvelio.trafficmanager.data.entity.BaseResponse;
import com.ralvelio.trafficmanager.data.net.RetrofitFactory;
import com.ralvelio.trafficmanager.data.request.BindAccountRequest;
import com.ralvelio.trafficmanager.ui.login.LoginActivity;
import com.ralvelio.trafficmanager.ui.register.RegisterActivity;
import com.ralvelio.trafficmanager.util.DataCheckUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class BindAccountActivity extends BaseActivity {
    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.etPwd)
    EditText etPwd;

    private UserApi service;

    /**
     * The incoming intent is kept so tvCreate can reuse it, and with it its type and code extras,
     * when switching to RegisterActivity.
     */
    private Intent intent;

    /**
     * type is -1 when the extra is absent. In that case code is never read and stays null.
     */
    private int type;
    private String code;

    @Override
    public int getLayout() {
        return R.layout.activity_bind_account;
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        service = RetrofitFactory.instance.create(UserApi.class);

        intent = getIntent();
        type = intent.getIntExtra("type", -1);
        if (type != -1) {
            code = intent.getStringExtra("code");
        }
    }

    @Override
    public String getBarTitle() {
        return "绑定账户";
    }

    @OnClick({R.id.btnSubmit, R.id.tvCreate})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnSubmit:
                if (TextUtils.isEmpty(etPhone.getText())) {
                    toast("请填写手机号");
                } else if (!DataCheckUtil.validateMobile(etPhone.getText().toString())) {
                    toast("手机号格式不正确");
                } else if (TextUtils.isEmpty(etPwd.getText())) {
                    toast("请填写用户密码");
                } else {
                    // Only the two login constants lead to a request. Any other type, including
                    // -1, passes validation but sends nothing and shows no message.
                    if (type == LoginActivity.LOGIN_WECHAT) {
                        submit(etPhone.getText().toString(), etPwd.getText().toString(), code, "wx");
                    } else if (type == LoginActivity.LOGIN_WEIBO) {
                        submit(etPhone.getText().toString(), etPwd.getText().toString(), code, "wb");
                    }
                }
                break;
            case R.id.tvCreate:
                // setClass changes only the target. The original extras ride along, so
                // registration receives the same type and code, and this screen finishes so it is
                // not left behind.
                intent.setClass(this, RegisterActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    @SuppressLint("CheckResult")
    private void submit(String mobile, String pwd, String code, String type) {
        // The constructor takes mobile, password, channel and code in that order, which differs
        // from this method's parameter order, so check it when editing the call.
        service.bindAccount(new BindAccountRequest(mobile, pwd, type, code))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<Object>>() {
                    @Override
                    public void accept(BaseResponse<Object> objectBaseResponse) throws Exception {
                        if (objectBaseResponse.getCode() == 200) {
                            onSuccess();
                        } else {
                            toast(objectBaseResponse.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        toast("网络异常");
                    }
                });
    }

    /**
     * Finishing returns to whichever screen started this one. No data is passed back.
     */
    private void onSuccess() {
        toast("绑定成功");
        finish();
    }
}
