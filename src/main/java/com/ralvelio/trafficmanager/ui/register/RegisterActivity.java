/*
 * Collects a user name, phone, SMS code and two password entries, checks them on the device, and
 * hands them to RegisterPresenter, which answers through onSuccess, checkCode and the onError
 * inherited from BaseView. initViews creates the presenter and reads an optional login type and
 * code from the launching Intent, so both are set before any tap is handled. Tapping the code
 * button starts a one-second Timer countdown whose view updates are posted to the UI thread. The
 * same Timer field is cancelled on a new tap and in onDestroy.
 */
package com.ralvelio.trafficmanager.ui.register;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvelio.trafficmanager.R;
import com.ralvelio.trafficmanager.base.BaseMVPActivity;
import com.ralvelio.trafficmanager.ui.login.AgreementActivity;
import com.ralvelio.trafficmanager.ui.login.LoginActivity;
import com.ralvelio.trafficmanager.ui.register.presenter.RegisterPresenter;
import com.ralvelio.trafficmanager.ui.register.view.RegisterView;
import com.ralvelio.trafficmanager.util.DataCheckUtil;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends BaseMVPActivity<RegisterPresenter> implements RegisterView {

    @BindView(R.id.etUserName)
    EditText etUserName;
    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.etCode)
    EditText etCode;
    @BindView(R.id.etPwd1)
    EditText etPwd1;
    @BindView(R.id.etPwd2)
    EditText etPwd2;
    @BindView(R.id.btnGetCode)
    TextView btnGetCode;
    @BindView(R.id.cbAgree)
    CheckBox cbAgree;

    /**
     * Holds the Timer of the latest code request; the running task's own cancel call and onDestroy
     * both read this field.
     */
    private Timer timer;

    /**
     * Social-login id from the launching Intent, read only when type is not -1, and passed as the
     * WeChat openId or Weibo uid on submit.
     */
    private String code;
    /**
     * -1, the default when the extra is absent, means plain phone registration;
     * LoginActivity.LOGIN_WECHAT or LOGIN_WEIBO selects the social variant.
     */
    private int type;

    @Override
    public int getLayout() {
        return R.layout.activity_register;
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        mPresenter = new RegisterPresenter(this);
        getSharedPreferences("tm", MODE_PRIVATE);
        type = getIntent().getIntExtra("type", -1);
        if (type != -1) {
            code = getIntent().getStringExtra("code");
        }
    }

    @Override
    public String getBarTitle() {
        return "用户注册";
    }

    @Override
    public void initData() {

    }

    @Override
    public void onSuccess() {
        toast("注册成功");
        // Leaves the screen after a successful registration, returning to the previous activity on
        // the back stack.
        finish();
    }

    @Override
    public void checkCode() {
        // Only acknowledges the sent code; the countdown has been running since the tap, whether
        // or not this request succeeds.
        toast("验证码已下发");
    }


    @OnClick({R.id.btnRegisterBack, R.id.btnSubmit, R.id.btnGetCode, R.id.btnAgreement})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnGetCode:
                // The phone is checked for emptiness, then format, before any request is sent;
                // either failure shows a toast and starts no countdown.
                if (TextUtils.isEmpty(etPhone.getText())) {
                    toast("请填写手机号");
                    return;
                }
                if (!DataCheckUtil.validateMobile(etPhone.getText().toString())) {
                    toast("手机号格式不正确");
                    return;
                }
                mPresenter.getCheckCode(etPhone.getText().toString());
                // Each tap makes a new Timer and overwrites the field, so a countdown still running
                // from an earlier tap is cancelled first.
                if (timer != null) timer.cancel();
                timer = new Timer();
                // Delay 0 and period 1000 ms, so the first tick shows 60秒 at once. Each tick
                // disables the button, shows count and decrements it. On the tick that shows 0秒,
                // count becomes -1, so that same run cancels the timer and restores the label and
                // enabled state, about 60 seconds after the tap.
                timer.schedule(new TimerTask() {
                    private int count = 60;

                    @Override
                    public void run() {
                        // TimerTask runs on the Timer's background thread, so view changes are
                        // posted to the UI thread.
                        RegisterActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                btnGetCode.setEnabled(false);
                                btnGetCode.setText(count + "秒");
                                count--;
                                if (count <= -1) {
                                    timer.cancel();
                                    btnGetCode.setText("获取验证码");
                                    btnGetCode.setEnabled(true);
                                }
                            }
                        });

                    }
                }, 0, 1000);
                break;
            case R.id.btnAgreement:
                startActivity(new Intent(RegisterActivity.this, AgreementActivity.class));
                break;
            case R.id.btnRegisterBack:
                finish();
                break;
            case R.id.btnSubmit:
                // Checks run in a fixed order and stop at the first failure with a toast: phone
                // present, phone format, code, password, confirmation, matching passwords,
                // agreement box. The user name is not checked and may be sent empty.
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
                if (!cbAgree.isChecked()) {
                    toast("请同意注册协议");
                    return;
                }
                // type picks the presenter call; a type other than -1, WeChat or Weibo passes
                // every check but sends nothing.
                if (type == -1) {
                    mPresenter.register(
                            etUserName.getText().toString(),
                            etPwd1.getText().toString(),
                            etPhone.getText().toString(),
                            etCode.getText().toString()
                    );
                } else if (type == LoginActivity.LOGIN_WECHAT) {
                    mPresenter.registerWithWechat(
                            etUserName.getText().toString(),
                            etPwd1.getText().toString(),
                            etPhone.getText().toString(),
                            etCode.getText().toString(),
                            code
                    );
                } else if (type == LoginActivity.LOGIN_WEIBO) {
                    mPresenter.registerWithWeibo(
                            etUserName.getText().toString(),
                            etPwd1.getText().toString(),
                            etPhone.getText().toString(),
                            etCode.getText().toString(),
                            code
                    );
                }


                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no further ticks post view updates once the activity is
        // destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }
}
