/*
 * Highway rescue screen with two tabs: one shows phone contact content, the other holds a form for
 * requesting rescue. On startup it fetches the list of rescue types, which is used to build a
 * selection dialog, and fetches two phone records. Submitting checks that a type was chosen and a
 * contact phone was entered, then sends the form with the current location from LocationUtil. On
 * success it shows a dialog that can open the dialer before the screen closes. Each request runs
 * on the io scheduler with results handled on the main thread, and failures appear as toasts.
 */
package com.ralvelio.trafficmanager.ui.roadrescue;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvelio.trafficmanager.R;
import com.ralvelio.trafficmanager.base.BaseActivity;
import com.ralvelio.trafficmanager.data.api.MainApi;
import com.ralvelio.trafficmanager.data.entity.BaseResponse;
import com.ralvelio.trafficmanager.data.entity.Phone;
import com.ralvelio.trafficmanager.data.entity.RoadRescue;
import com.ralvelio.trafficmanager.data.net.RetrofitFactory;
import com.ralvelio.trafficmanager.data.request.RoadRescueRequest;
import com.ralvelio.trafficmanager.util.LocationUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class HighwayRescueActivity extends BaseActivity {

    @BindView(R.id.btnPhone)
    TextView btnPhone;
    @BindView(R.id.btnForm)
    TextView btnForm;
    @BindView(R.id.layout_phone)
    ScrollView layoutPhone;
    @BindView(R.id.layout_submit)
    LinearLayout layoutSubmit;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;

    public static final int TYPE_PHONE = 1;
    public static final int TYPE_FORM = 2;

    /**
     * Index 0 holds the alarm phone and index 1 the rescue phone. Each slot is filled only when
     * its request returns 200 with non-null data.
     */
    private String[] phones = new String[2];

    @BindView(R.id.selectType)
    TextView selectType;
    @BindView(R.id.tvContent)
    EditText etContent;
    @BindView(R.id.tvPillar)
    EditText etPillar;

    @BindView(R.id.tvPhone)
    EditText etPhone;

    /**
     * Created in initViews before the fetches there start, and every request in this class goes
     * through it.
     */
    private MainApi service;

    @Override
    public int getLayout() {
        return R.layout.activity_highway_rescue;
    }

    @Override
    public void initViews() {
        // Views are bound before any request starts, so callbacks that later touch the views find
        // them bound.
        ButterKnife.bind(this);
        service = RetrofitFactory.instance.create(MainApi.class);
        getType();
        getPhone();
    }

    @SuppressLint("CheckResult")
    private void getPhone() {
        // The two phone requests run independently and may finish in either order. Each one writes
        // only its own slot of phones.
        service.getAlarmPhone()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<Phone>>() {
                    @Override
                    public void accept(BaseResponse<Phone> phoneBaseResponse) throws Exception {
                        if(phoneBaseResponse.getCode() == 200){
                            if(phoneBaseResponse.getData() != null){
                                phones[0] = phoneBaseResponse.getData().getRemark();
                                // the server value is replaced by a fixed number
                                phones[0] = "12328";
                            }
                        }else{
                            toast(phoneBaseResponse.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        toast("网络异常");
                    }
                });

        service.getRescuePhone()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<Phone>>() {
                    @Override
                    public void accept(BaseResponse<Phone> phoneBaseResponse) throws Exception {
                        if(phoneBaseResponse.getCode() == 200){
                            if(phoneBaseResponse.getData() != null){
                                phones[1] = phoneBaseResponse.getData().getRemark();
                                // the server value is replaced by a fixed number
                                phones[1] = "12122";
                            }
                        }else{
                            toast(phoneBaseResponse.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        toast("网络异常");
                    }
                });
    }

    @Override
    public String getBarTitle() {
        return "公路救援";
    }

    @SuppressLint("CheckResult")
    private void getType() {
        service.getRescueType()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<List<RoadRescue>>>() {
                    @Override
                    public void accept(BaseResponse<List<RoadRescue>> roadRescueBaseResponse) throws Exception {
                        if(roadRescueBaseResponse.getCode() == 200){
                            // On a 200 the type list goes to onType, which builds the selection
                            // dialog; until then typeDialog stays null.
                            onType(roadRescueBaseResponse.getData());
                        }else{
                            toast(roadRescueBaseResponse.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        toast("网络异常");
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void submit(int eventTypeId, String zhiZhuNum, String desc, String linkPhone, String eventAddress,
                        double eventLatitude, double eventLongitude) {
        // eventTypeId is the value of the chosen RoadRescue, and zhiZhuNum is the text from the
        // pillar field.
        service.submitRescue(new RoadRescueRequest(eventTypeId, zhiZhuNum, desc, linkPhone, eventAddress, eventLatitude, eventLongitude))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<Object>>() {
                    @Override
                    public void accept(BaseResponse<Object> objectBaseResponse) throws Exception {
                        if(objectBaseResponse.getCode() == 200){
                            onSuccess();
                        }else{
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

    private void onSuccess() {
        // Row 2 is the decline option, so rows 0 and 1 map straight to the number dialled. For
        // example, tapping the first row opens the dialer with tel:12122.
        final String[] items = new String[]{"12122", "12328", "不用了"};
        new AlertDialog.Builder(HighwayRescueActivity.this)
                .setTitle("提交成功，您还可以拨打救援电话")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(which != 2){
                            // dial the number the user picked
                            Intent intent = new Intent(Intent.ACTION_DIAL,
                                    Uri.parse("tel:" + items[which]));
                            // ACTION_DIAL opens the dialer with the number filled in but does not
                            // place the call.
                            startActivity(intent);
                        }
                        // Every choice, including the decline, closes the screen. Because of
                        // setCancelable(false), the dialog can only be left by picking a row.
                        finish();
                    }
                })
                .setCancelable(false)
                .create().show();
    }

    @OnClick({R.id.btnPhone, R.id.btnForm, R.id.btnSubmit, R.id.selectType})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The two tabs are exclusive. Each branch swaps the text colors and backgrounds of
            // both buttons and shows one layout while hiding the other.
            case R.id.btnPhone:
                btnPhone.setTextColor(getResources().getColor(R.color.white));
                btnPhone.setBackgroundResource(R.drawable.bg_weather_tab_left_checked);
                btnForm.setTextColor(getResources().getColor(R.color.fontColor));
                btnForm.setBackgroundResource(R.drawable.bg_weather_tab_right);
                layoutPhone.setVisibility(View.VISIBLE);
                layoutSubmit.setVisibility(View.GONE);
                break;
            case R.id.btnForm:
                btnPhone.setTextColor(getResources().getColor(R.color.fontColor));
                btnPhone.setBackgroundResource(R.drawable.bg_weather_tab_left);
                btnForm.setTextColor(getResources().getColor(R.color.white));
                btnForm.setBackgroundResource(R.drawable.bg_weather_tab_right_checked);
                layoutSubmit.setVisibility(View.VISIBLE);
                layoutPhone.setVisibility(View.GONE);
                break;
            case R.id.btnSubmit:
                // -1 means no type has been picked yet. Only tapping a row in typeDialog replaces
                // it.
                if(selectedType == -1){
                    toast("请选择救援事项");
                    return;
                }
                // The contact phone is the only text field checked; the pillar and description
                // fields may be empty.
                if(TextUtils.isEmpty(etPhone.getText())){
                    toast("请填写联系方式");
                    return;
                }

                // The location is read at tap time from the static LocationUtil.mLocation, which
                // supplies its address string, latitude and longitude.
                submit(selectedType, etPillar.getText().toString(), etContent.getText().toString(),
                        etPhone.getText().toString(), LocationUtil.mLocation.getAddrStr(),
                        LocationUtil.mLocation.getLatitude(), LocationUtil.mLocation.getLongitude());
                break;
            case R.id.selectType:
                // Until the type request succeeds there is no dialog, so this tap does nothing.
                if(typeDialog != null){
                    typeDialog.show();
                }
                break;
        }
    }

    /**
     * Kept so that the dialog's click handler can map the clicked row index back to its
     * RoadRescue.
     */
    private List<RoadRescue> mTypes;
    private int selectedType = -1;
    private AlertDialog typeDialog;
    /**
     * Labels are copied in list order, so row i of the dialog matches mTypes.get(i). The dialog is
     * only built here and is shown later from the selectType tap.
     */
    private void onType(List<RoadRescue> data) {
        mTypes = data;
        String[] items = new String[mTypes.size()];
        for(int i = 0; i < mTypes.size(); i++){
            items[i] = mTypes.get(i).getLabel();
        }
        typeDialog = new AlertDialog.Builder(HighwayRescueActivity.this)
                .setTitle("选择救援事项")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Stores the type's value, not the row index, for submission, and shows
                        // the type's label on the selector.
                        selectedType = mTypes.get(i).getValue();
                        selectType.setText(mTypes.get(i).getLabel());
                    }
                })
                .create();
    }
}
