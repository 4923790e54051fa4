/*
 * Handles sign-in three ways: phone number and password, WeChat, and Weibo. All three go through
 * LoginPresenter, which answers through onSuccess or onWechatSuccess. A non-null user is saved in
 * the "tm" preferences, its push alias is set, and the activity finishes with RESULT_OK. A null
 * user is treated as an unbound third-party account, so BindAccountActivity opens with the login
 * type and that account's id. The type field, set when a WeChat or Weibo login starts, decides
 * which id is sent along.
 */
package com.ralvelio.trafficmanager.ui.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.ralvelio.trafficmanager.MainApplication;
import com.ralvelio.trafficmanager.R;
import com.ralvelio.trafficmanager.base.BaseMVPActivity;
import com.ralvelio.trafficmanager.data.entity.Login;
import com.ralvelio.trafficmanager.data.entity.WechatLogin;
import com.ralvelio.trafficmanager.ui.BindAccountActivity;
import com.ralvelio.trafficmanager.ui.ForgetPasswordActivity;
import com.ralvelio.trafficmanager.ui.login.presenter.LoginPresenter;
import com.ralvelio.trafficmanager.ui.login.view.LoginView;
import com.ralvelio.trafficmanager.util.DataCheckUtil;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * 登陆
 */
public class LoginActivity extends BaseMVPActivity<LoginPresenter> implements LoginView {
    @BindView(R.id.etUserName)
    EditText etUserName;
    @BindView(R.id.etPwd)
    EditText etPwd;
    private SharedPreferences sp;
    public static final int LOGIN_WEIBO = 2;
    public static final int LOGIN_WECHAT = 1;
    /**
     * Holds the third-party login started last; it stays 0 for password login, so neither id is
     * added when the bind screen opens.
     */
    private int type;
    /**
     * Starts as the WeChat code read from preferences, then is replaced by the openid the server
     * returns.
     */
    private String openid;
    @Override
    public void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        sp=getSharedPreferences("tm", Context.MODE_PRIVATE);
        // On each resume, any WeChat code stored under "code" in the "tm" preferences starts a
        // WeChat login; an empty string means there is none.
        openid=sp.getString("code", "");
        if(!"".equals(openid)){
            Log.i("WANT","codeCODE received");
            mPresenter .loginByWechat(openid);
            // The code is removed after sending, so the next resume does not log in with the same
            // code again.
            sp.edit().remove("code").apply();
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        mPresenter= new LoginPresenter(this);
        sp=getSharedPreferences("tm", Context.MODE_PRIVATE);
        // The SSO handler is kept in a field so onActivityResult can forward Weibo's result to it.
        ssoHandler=new SsoHandler(this);
    }
    @Override
    public String getBarTitle() {
        return "用户登录";
    }

    @Override
    public void onSuccess(Login data) {
        if(data!=null) {
            toast("登录成功");
            // Reuses the launching intent, so the caller gets the user name back together with
            // RESULT_OK.
            Intent intent=getIntent();
            intent.putExtra("name",data.getName());
            JPushInterface.setAlias(this,0,data.getPushAlias());
            // Saves the session; each push switch is true only when the server sends exactly "on",
            // so a null or any other value turns it off.
            sp.edit().putBoolean("isLogin",true).putString("name",data.getName()).putString("token",data.getToken())
                    .putString("uid",data.getUid())
                    .putBoolean("etc","on".equals(data.getPushEtc()))
                    .putBoolean("road","on".equals(data.getPushTraffic()))
                    .putBoolean("weather","on".equals(data.getPushWeather())).apply();
            setResult(RESULT_OK,intent);
            finish();
        }else{
            // A null user leads here; the bind screen gets the login type and, for Weibo or
            // WeChat, the matching id under "code".
            Intent intent=new Intent(this, BindAccountActivity.class);
            intent.putExtra("type",type);
            if(type ==LOGIN_WEIBO){
                intent.putExtra("code",uid);
            }else if(type ==LOGIN_WECHAT){
                intent.putExtra("code",openid);
            }
            startActivity(intent);
        }

    }

    @Override
    public void onWechatSuccess(WechatLogin data) {
        // The openid is stored first because onSuccess passes it to the bind screen when the user
        // part is null.
        openid=data.getOpenid();
        onSuccess(data.getUser());
    }

    @OnClick({R.id.tvForget, R.id.btnSubmit,R.id.weboLogin,R.id.wechatLogin})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.weboLogin:
                wbLogin();
                break;
            case R.id.wechatLogin:
                wxLogin();
                break;
            case R.id.tvForget:
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                break;
            case R.id.btnSubmit:
                // The checks run in order: empty phone, phone format, then empty password; the
                // first failure shows a toast and stops before any request.
                if (TextUtils.isEmpty(etUserName.getText())) {
                    toast("请填写手机号");
                    return;
                }
                if (!DataCheckUtil.validateMobile(etUserName.getText().toString())) {
                    toast("手机号格式不正确");
                    return;
                }
                if (TextUtils.isEmpty(etPwd.getText())) {
                    toast("请填写用户密码");
                    return;
                }
                mPresenter.login(etUserName.getText().toString(), etPwd.getText().toString());
                break;
            default:
                break;
        }
    }
    /*** 微信***/
    private void wxLogin() {
        // Without the WeChat app installed, nothing is sent and type keeps its previous value.
        if(!MainApplication.wxapi .isWXAppInstalled()) {
            toast("您还未安装微信");
            return;
        }
        // Type is set before the request, so a later null user opens WeChat binding.
        type =LOGIN_WECHAT;
        final SendAuth.Req req =new SendAuth.Req();
        // Requests user-info scope, with a fixed state tag sent along with the authorization
        // request.
        req.scope="snsapi_userinfo";
        req.state="traffic_wx_login";
        MainApplication.wxapi.sendReq(req);
    }
    /*** 微博***/
    private String uid;
    private SsoHandler ssoHandler;
    private void wbLogin() {
        if(!WbSdk.isWbInstall(this)) {
            toast("您还未安装微博客户端");
            return;
        }
        type= LOGIN_WEIBO;
        ssoHandler.authorize(new  WbAuthListener(){
            @Override
            public void onSuccess(Oauth2AccessToken oauth2AccessToken) {
                Log.i("WANT","success");
                weiboToken = oauth2AccessToken;
                Log.i("WANT","uid:" + weiboToken.getUid());
                // Keeps the Weibo uid so onSuccess can pass it to the bind screen if no user comes
                // back.
                uid=weiboToken.getUid();
                mPresenter.loginByWeibo(weiboToken.getUid());
            }

            // Cancelling the authorization does nothing; the screen stays as it is.
            @Override
            public void cancel() {

            }

            // Failures are only logged; the user sees no message.
            @Override
            public void onFailure(WbConnectErrorMessage wbConnectErrorMessage) {
                Log.i("WANT","ERR:" + wbConnectErrorMessage.getErrorMessage());
            }
        });
    }
    private Oauth2AccessToken weiboToken;
    @Override
    protected void onActivityResult(int requestCode,int  resultCode, @Nullable Intent data) {
        // Weibo SSO returns its result through this callback, and it must be forwarded for the
        // listener above to fire.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
