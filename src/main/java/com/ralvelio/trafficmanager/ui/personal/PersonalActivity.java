/*
 * Shows the personal-center screen and switches it between a logged-out and a logged-in layout,
 * based on a token kept in the "tm" shared preferences. onResume reads that token and, when it is
 * non-empty, shows the logged-in layout and the count of unread stored messages. Switch toggles
 * and the exit button go to PersonalPresenter. The presenter calls back onETC, onRoad, onWeather
 * or onLogout only after the server answers with code 200, and those callbacks then save the
 * switch state or clear the preferences.
 */
package com.ralvelio.trafficmanager.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.kyleduo.switchbutton.SwitchButton;
import com.ralvelio.trafficmanager.R;
import com.ralvelio.trafficmanager.base.BaseMVPActivity;
import com.ralvelio.trafficmanager.db.model.Message;
import com.ralvelio.trafficmanager.ui.MessageCentralActivity;
import com.ralvelio.trafficmanager.ui.login.LoginActivity;
import com.ralvelio.trafficmanager.ui.personal.presenter.PersonalPresenter;
import com.ralvelio.trafficmanager.ui.personal.view.PersonalView;
import com.ralvelio.trafficmanager.ui.register.RegisterActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.litepal.LitePal;

public class PersonalActivity extends BaseMVPActivity<PersonalPresenter> implements PersonalView {

    @BindView(R.id.btnLogin)
    TextView btnLogin;
    @BindView(R.id.btnRegister)
    TextView btnRegister;
    @BindView(R.id.hideLine)
    View line;
    @BindView(R.id.btnExit)
    TextView btnExit;
    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.loginLayout)
    LinearLayout loginLayout;
    @BindView(R.id.switchWeather)
    SwitchButton switchWeather;
    @BindView(R.id.switchETC)
    SwitchButton switchETC;
    @BindView(R.id.switchRoad)
    SwitchButton switchRoad;
    @BindView(R.id.btnVersion)
    LinearLayout btnVersion;
    @BindView(R.id.btnAbout)
    LinearLayout btnAbout;
    @BindView(R.id.tvMessageNum)
    TextView tvMessageNum;
    @BindView(R.id.ivHeader)
    CircleImageView ivHeader;

    /**
     * Read from preferences in each onResume; the switch listeners and the exit button read this
     * field when they fire, so they use its latest value.
     */
    private String token;

    /**
     * Request codes for the login and register screens; activityResult does not tell them apart.
     */
    public static final int REQUEST_LOGIN = 0x101;
    public static final int REQUEST_REGISTER = 0x102;

    @Override
    public int getLayout() {
        return R.layout.activity_personal;
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);

        mPresenter = new PersonalPresenter(this);

    }

    @Override
    public String getBarTitle() {
        return "个人中心";
    }

    @OnClick({R.id.btnExit, R.id.btnLogin, R.id.btnRegister, R.id.btnVersion, R.id.btnAbout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnLogin:
                startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_LOGIN);
                break;
            case R.id.btnRegister:
                startActivityForResult(new Intent(this, RegisterActivity.class), REQUEST_REGISTER);
                break;
            case R.id.btnExit:
                // Only asks the server to sign out; local state is cleared later in onLogout, and
                // only if the server accepts.
                mPresenter.logout(token);
                break;
        }
    }

    @Override
    public void activityResult(int requestCode, Intent Data) {
        // The request code and intent are not examined, so returning from either screen shows the
        // logged-in layout.
        login();
    }


    @OnClick(R.id.rlTips)
    public void onViewClicked() {
        startActivity(new Intent(this, MessageCentralActivity.class));
    }

    private void login() {
        btnLogin.setVisibility(View.GONE);
        btnRegister.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        tvPhone.setVisibility(View.VISIBLE);
        btnExit.setVisibility(View.VISIBLE);
        loginLayout.setVisibility(View.VISIBLE);

        tvPhone.setText(getSharedPreferences("tm", Context.MODE_PRIVATE).getString("name", ""));
        SharedPreferences sp = getSharedPreferences("tm", Context.MODE_PRIVATE);

        // Each switch defaults to on when no value has been saved, for example right after logout
        // cleared the preferences.
        switchWeather.setChecked(sp.getBoolean("weather", true));
        switchETC.setChecked(sp.getBoolean("etc", true));
        switchRoad.setChecked(sp.getBoolean("road", true));


        // Listeners are attached after the states are restored, and each call replaces any
        // listener left by an earlier call.
        switchETC.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                mPresenter.changeStatus(token, "etc", isChecked ? "on" : "off");
            }
        });

        // The server type here is "traffic", while the local preference key that onRoad writes is
        // "road".
        switchRoad.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                mPresenter.changeStatus(token, "traffic", isChecked ? "on" : "off");
            }
        });

        switchWeather.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                mPresenter.changeStatus(token, "weather", isChecked ? "on" : "off");
            }
        });

    }

    private void logout() {
        // These are two separate edits. The first wipes every key, including the token. The second
        // writes isFirst back as false, so that key holds an explicit false rather than being
        // absent.
        getSharedPreferences("tm", Context.MODE_PRIVATE).edit().clear().apply();

        getSharedPreferences("tm", Context.MODE_PRIVATE).edit().putBoolean("isFirst", false).apply();

        btnLogin.setVisibility(View.VISIBLE);
        btnRegister.setVisibility(View.VISIBLE);
        btnExit.setVisibility(View.GONE);
        line.setVisibility(View.VISIBLE);
        tvPhone.setVisibility(View.INVISIBLE);
        // Removes the device's JPush alias.
        JPushInterface.deleteAlias(this, 0);
        loginLayout.setVisibility(View.GONE);

        // Detaching the listeners stops toggles from sending status requests while logged out;
        // login attaches them again.
        switchETC.setOnCheckedChangeListener(null);
        switchRoad.setOnCheckedChangeListener(null);
        switchWeather.setOnCheckedChangeListener(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An empty token means logged out; the layout is then left as it is, and the unread count
        // is not updated.
        token = this.getSharedPreferences("tm", Context.MODE_PRIVATE).getString("token", "");
        if (!TextUtils.isEmpty(token)) {
            login();
            // LitePal query counting stored messages whose isRead column is 0; the count is
            // refreshed only here, on each resume.
            List<Message> list = LitePal.where("isRead = 0").find(Message.class);
            tvMessageNum.setText("" + list.size());
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onLogout() {
        logout();
    }

    @Override
    public void onRoad() {
        // Runs only after the server accepted the change, so the saved value matches the switch
        // position the server confirmed; on failure nothing is written.
        getSharedPreferences("tm", Context.MODE_PRIVATE).edit().putBoolean("road", switchRoad.isChecked()).apply();
    }

    @Override
    public void onETC() {
        getSharedPreferences("tm", Context.MODE_PRIVATE).edit().putBoolean("etc", switchETC.isChecked()).apply();
    }

    @Override
    public void onWeather() {
        getSharedPreferences("tm", Context.MODE_PRIVATE).edit().putBoolean("weather", switchWeather.isChecked()).apply();
    }
}
