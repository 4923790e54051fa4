/*
 * Form for sending a new road report with a type, a tag, text, optional photos and the current
 * location. initData loads the types, and onData turns them into a choice dialog. Picking a type
 * loads its tags into onTag, which fills the tag group and clears any earlier tag choice. Submit
 * checks the fields, shows a loading dialog and sends the report. Photos are uploaded first when
 * present, and onUploadComplete then sends the report with the joined paths. onSuccess closes the
 * form, and submitFail leaves it open with the error shown in the dialog.
 */
package com.ralvelio.trafficmanager.ui.roadcondition;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.ralvelio.trafficmanager.R;
import com.ralvelio.trafficmanager.adapter.PhotoAdapter;
import com.ralvelio.trafficmanager.base.BaseMVPActivity;
import com.ralvelio.trafficmanager.data.entity.City;
import com.ralvelio.trafficmanager.data.entity.KV;
import com.ralvelio.trafficmanager.ui.roadcondition.presenter.impl.RoadConditionAddPresenter;
import com.ralvelio.trafficmanager.ui.roadcondition.view.RoadConditionAddView;
import com.ralvelio.trafficmanager.util.LocationUtil;
import com.ralvelio.trafficmanager.view.BlankRecyclerDivider;
import com.ralvelio.trafficmanager.view.TagGroup;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;
import com.zhihu.matisse.Matisse;

import java.util.ArrayList;
import java.util.List;

public class RoadConditionAddActivity extends BaseMVPActivity<RoadConditionAddPresenter> implements RoadConditionAddView {
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.tvType)
    TextView tvType;
    @BindView(R.id.tvContent)
    EditText etContent;
    @BindView(R.id.photoList)
    RecyclerView photoList;
    @BindView(R.id.tagGroup)
    TagGroup tagGroup;

    private PhotoAdapter mAdapter;
    private List<String> photos;
    /**
     * Read from the "tm" preferences with "" as default, and passed to the photo upload.
     */
    private String uid;
    private List<City> mTypes;
    private AlertDialog mTypeDialog;
    /**
     * Number of the chosen type; empty until a type is picked in the dialog.
     */
    private String type;
    /**
     * -1 means no tag is chosen; submit refuses to send until a tag is clicked.
     */
    private int tag = -1;
    private List<KV> mtags;
    private LoadingDialog loadingDialog;

    @Override
    public int getLayout() {
        return R.layout.activity_road_condition_add;
    }

    @SuppressLint("CheckResult")
    @Override
    public void initViews() {
        ButterKnife.bind(this);
        mPresenter = new RoadConditionAddPresenter(this);
        uid = getSharedPreferences("tm", MODE_PRIVATE).getString("uid", "");

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        photoList.setLayoutManager(gridLayoutManager);
        photoList.addItemDecoration(new BlankRecyclerDivider(10, getResources().getColor(android.R.color.transparent)));
        photos = new ArrayList<>();
        // The adapter shares the photos list, so activityResult only needs addAll plus a notify to
        // show new picks.
        mAdapter = new PhotoAdapter(this, photos);
        photoList.setAdapter(mAdapter);

        final BDLocation bdLocation = LocationUtil.mLocation;
        // The address parts are joined with no separators between them.
        tvAddress.setText("当前位置：" + bdLocation.getProvince() + bdLocation.getCity() + bdLocation.getDistrict() + bdLocation.getStreet());
    }

    @OnClick({R.id.tvType, R.id.btnSubmit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvType:
                mTypeDialog.show();
                break;
            case R.id.btnSubmit:
                // Checks run in the order type, tag, text. The first one that fails shows a toast
                // and returns before any loading dialog appears.
                if (TextUtils.isEmpty(type)) {
                    toast("请选择爆料类型");
                    return;
                }
                if (tag == -1) {
                    toast("请选择爆料标签");
                    return;
                }
                if (TextUtils.isEmpty(etContent.getText())) {
                    toast("请填写爆料详情");
                    return;
                }
                showLoadingDialog();
                // Without photos the report is submitted at once. With photos they are uploaded
                // first, and onUploadComplete does the submit with the returned paths.
                if (photos.isEmpty()) {
                    // An empty picture string stands for no photos. The address text, latitude and
                    // longitude come from the shared location.
                    mPresenter.submit(type, tag, etContent.getText().toString(), "", LocationUtil.mLocation.getAddrStr(), LocationUtil.mLocation.getLatitude(), LocationUtil.mLocation.getLongitude());
                } else {
                    mPresenter.uploadFiles(uid, photos);
                }
                break;
        }
    }


    @Override
    public void onData(List<City> data) {
        mTypes = data;
        // Names are kept in the same order as mTypes, so the dialog's index i maps straight back
        // to mTypes.get(i).
        String[] items = new String[mTypes.size()];
        for (int i = 0; i < mTypes.size(); i++) {
            items[i] = mTypes.get(i).getName();
        }
        mTypeDialog = new AlertDialog.Builder(this)
                .setTitle("选择类型")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        tvType.setText(mTypes.get(i).getName());
                        // The type's number is stored instead of its name and is used to load the
                        // tags that fit it.
                        type = mTypes.get(i).getNumber();
                        mPresenter.loadTag(type);
                    }
                })
                .create();
    }

    @Override
    public void onUploadComplete(List<String> imgs) {
        // Joins the returned paths with "|". For example, ["a.jpg","b.jpg"] becomes "a.jpg|b.jpg",
        // one path has no separator, and an empty list gives "".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < imgs.size(); i++) {
            sb.append(imgs.get(i));
            if (i != (imgs.size() - 1)) {
                sb.append("|");
            }
        }
        mPresenter.submit(type, tag, etContent.getText().toString(), sb.toString(), LocationUtil.mLocation.getAddrStr(), LocationUtil.mLocation.getLatitude(), LocationUtil.mLocation.getLongitude());
    }

    @Override
    public void onTag(List<KV> tags) {
        mtags = tags;
        // Clearing the choice here stops a tag from a previously chosen type from being sent.
        tag = -1;
        String[] labels = new String[mtags.size()];
        for (int i = 0; i < mtags.size(); i++) {
            labels[i] = mtags.get(i).getLabel();
        }
        tagGroup.setTags(labels);
        tagGroup.setOnTagClickListener(new TagGroup.OnTagClickListener() {
            @Override
            public void onTagClick(String tag) {
                // The clicked label is mapped back to its value by the first matching entry.
                // Duplicate labels resolve to the first match, and no match keeps the previous
                // value.
                for (int i = 0; i < mtags.size(); i++) {
                    if (mtags.get(i).getLabel().equals(tag)) {
                        // The qualified field is needed because the parameter named tag hides it.
                        RoadConditionAddActivity.this.tag = mtags.get(i).getValue();
                        break;
                    }
                }
            }
        });
    }

    private void showLoadingDialog() {
        // A new dialog is made for each submit, and onSuccess and submitFail act on the latest
        // one.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setLoadingText("请稍后...")
                .setDrawColor(getResources().getColor(R.color.white)).
                show();
    }

    @Override
    public void onSuccess() {
        loadingDialog.close();
        toast("提交成功");
        this.finish();
    }

    @Override
    public void submitFail(String msg) {
        // The failure shows in the dialog, and the form stays filled so it can be sent again.
        loadingDialog.setFailedText(msg);
        loadingDialog.loadFailed();
    }

    @Override
    public void initData() {
        mPresenter.loadType();
    }

    @Override
    public String getBarTitle() {
        return "发布爆料";
    }

    @Override
    public void activityResult(int requestCode, Intent data) {
        // New paths are added to the earlier picks instead of replacing them; requestCode is not
        // checked.
        List<String> resultList = Matisse.obtainPathResult(data);
        photos.addAll(resultList);
        mAdapter.notifyDataSetChanged();
    }
}
