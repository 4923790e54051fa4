/*
 * Resets a forgotten password by SMS code. A tap on the get-code button checks the phone number,
 * asks UserApi to send a code and starts a 60-second countdown on that button, driven by a Timer
 * whose ticks are posted to the UI thread. A tap on submit checks every field, then sends the
 * phone, code and new password to UserApi.resetPassword. Both requests run on the io scheduler and
 * report back on the main thread: code 200 counts as success, any other code shows the server's
 * message, and a transport failure shows a fixed network-error toast. initViews must set the
 * service before any tap, and onDestroy cancels the countdown.
 */
package com.ralvelio.trafficmanager.ui;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvelio.trafficmanager.R;
import com.ralvelio.trafficmanager.base.BaseActivity;
import com.ralvelio.trafficmanager.data.api.UserApi;
import com.ralvelio.trafficmanager.data.entity.BaseResponse;
import com.ralvelio.trafficmanager.data.net.RetrofitFactory;
import com.ralvelio.trafficmanager.data.request.ResetPwdRequest;
import com.ralvelio.trafficmanager.util.DataCheckUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Timer;
import java.util.TimerTask;

public class ForgetPasswordActivity extends BaseActivity {

    @BindView(R.id.etPhone) EditText etPhone;
    @BindView(R.id.btnGetCode) TextView btnGetCode;
    @BindView(R.id.etCode) EditText etCode;
    @BindView(R.id.etPwd1) EditText etPwd1;
    @BindView(R.id.etPwd2) EditText etPwd2;

    /**
     * Created once in initViews; both the code request and the reset request go through it.
     */
    private UserApi service;
    /**
     * Holds the running countdown, or null before the first code request; it is replaced on each
     * tap and cancelled in onDestroy.
     */
    private Timer timer;

    @Override
    public int getLayout() {
        return R.layout.activity_forget_password;
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        service = RetrofitFactory.instance.create(UserApi.class);
    }

    @OnClick({R.id.btnGetCode, R.id.btnSubmit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnGetCode:
                if (TextUtils.isEmpty(etPhone.getText())) {
                    toast("请填写手机号");
                    return;
                }

                if (!DataCheckUtil.validateMobile(etPhone.getText().toString())) {
                    toast("手机号格式不正确");
                    return;
                }

                // The countdown below starts as soon as the request is sent, whatever its later
                // outcome.
                getCheckCode(etPhone.getText().toString());

                // Each tap makes a new Timer; the first tick at delay 0 disables the button, and a
                // countdown still running from an earlier tap is cancelled first.
                if (timer != null) timer.cancel();
                timer = new Timer();
                timer.schedule(new TimerTask() {

                    // Each task has its own counter. Ticks show 60秒 down to 1秒, one per second. On
                    // the 61st tick, at about 60 s, the tick shows 0秒 and drops the counter to -1,
                    // and that same tick cancels the timer and puts back the label and the enabled
                    // button.
                    private int count = 60;
                    @Override
                    public void run() {
                        // Timer threads may not touch views, so each tick's work runs on the UI
                        // thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                btnGetCode.setEnabled(false);
                                btnGetCode.setText(count +"秒");
                                count--;
                                if (count <= -1) {
                                    timer.cancel();
                                    btnGetCode.setText("获取验证码");
                                    btnGetCode.setEnabled(true);
                                }
                            }
                        });
                    }
                },0,1000);
                break;
            case R.id.btnSubmit:
                // The checks run in this order, and the first one that fails shows its toast and
                // stops. The request is therefore sent only with a valid phone, a code, two
                // non-empty passwords and a matching pair.
                if (TextUtils.isEmpty(etPhone.getText())) {
                    toast("请填写手机号");
                    return;
                }

                if (!DataCheckUtil.validateMobile(etPhone.getText().toString())) {
                    toast("手机号格式不正确");
                    return;
                }

                if (TextUtils.isEmpty(etCode.getText())) {
                    toast("请填写验证码");
                    return;
                }

                if (TextUtils.isEmpty(etPwd1.getText())) {
                    toast("请填写密码");
                    return;
                }

                if (TextUtils.isEmpty(etPwd2.getText())) {
                    toast("请确认密码");
                    return;
                }

                if (!etPwd1.getText().toString().equals(etPwd2.getText().toString())) {
                    toast("两次密码输入不一致");
                    return;
                }

                // The arguments follow submit's order (phone, password, code); submit rearranges
                // them into ResetPwdRequest's phone, code, password order.
                submit(etPhone.getText().toString(), etPwd1.getText().toString(), etCode.getText().toString());
                break;
        }
    }

    @SuppressLint("CheckResult")
    private void getCheckCode(String phone) {
        // On 200 the only effect is a toast confirming the send, because the countdown is already
        // running either way.
        service.getCheckCode(phone).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<Object>>() {
                    @Override
                    public void accept(BaseResponse<Object> response) {
                        if (response.getCode() == 200)
                            checkCode();
                        else
                            onError(response.getMsg());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onError("网络异常");
                    }
                });
    }

    private void checkCode() {
        toast("验证码已下发");
    }

    @SuppressLint("CheckResult")
    public void submit(String phone, String pwd, String checkCode) {
        // A successful reset toasts and finishes the activity; a rejected reset keeps the screen
        // open with the server's message so the user can try again.
        service.resetPassword(new ResetPwdRequest(phone, checkCode, pwd)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<Object>>() {
                    @Override
                    public void accept(BaseResponse<Object> response) {
                        if (response.getCode() == 200)
                            onSuccess();
                        else
                            onError(response.getMsg());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onError("网络异常");
                    }
                });
    }

    private void onSuccess() {
        toast("密码修改成功");
        finish();
    }

    private void onError(String msg) {
        toast(msg);
    }

    @Override
    public String getBarTitle() {
        return "忘记密码";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks from posting to this activity's views after it is gone.
        if (timer != null) timer.cancel();
    }
}
