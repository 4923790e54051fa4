/*
 * Looks up toll fees between two cities. The presenter fetches the city list, which fills two
 * spinners, and picking from a spinner writes the city name into the matching start or end button.
 * The search button checks that both buttons have left their prompt text, then passes the two
 * names to the presenter. The result is shown as one row per vehicle class with distance, toll and
 * ETC toll. Tapping a button opens its spinner, and a swap button exchanges the two names.
 */
package com.ralvelio.trafficmanager.ui.coursefee;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvelio.trafficmanager.R;
import com.ralvelio.trafficmanager.adapter.ListViewCommonAdapter;
import com.ralvelio.trafficmanager.adapter.ListViewHolder;
import com.ralvelio.trafficmanager.adapter.SpinnerAdapter;
import com.ralvelio.trafficmanager.base.BaseMVPActivity;
import com.ralvelio.trafficmanager.data.entity.City;
import com.ralvelio.trafficmanager.data.entity.PathFee;
import com.ralvelio.trafficmanager.ui.coursefee.presenter.PathFeePresenter;
import com.ralvelio.trafficmanager.ui.coursefee.view.PathFeeView;
import com.ralvelio.trafficmanager.view.ReSpinner;

import java.util.List;

public class PathFeeActivity extends BaseMVPActivity<PathFeePresenter> implements PathFeeView {

    @BindView(R.id.spinnerStart)
    ReSpinner spinnerStart;

    @BindView(R.id.spinnerEnd)
    ReSpinner spinnerEnd;

    @BindView(R.id.btnSearch)
    ImageView btnSearch;

    @BindView(R.id.listView)
    ListView listView;

    @BindView(R.id.btnStart)
    TextView btnStart;

    @BindView(R.id.btnEnd)
    TextView btnEnd;

    @BindView(R.id.btnChange)
    ImageView btnChange;


    /**
     * Each flag swallows the one selection callback a spinner fires for position 0 when its
     * adapter is first laid out. This keeps the buttons on their prompt text until the user really
     * picks a city.
     */
    private boolean startFirst = true;
    private boolean endFirst = true;

    /**
     * Set by onCity. The spinner listeners index it by position, which matches because both
     * spinner adapters are built from this same list.
     */
    private List<City> cityList;

    private List<PathFee> mData;

    @Override
    public int getLayout() {
        return R.layout.activity_path_fee;
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);

        // initData calls mPresenter, so it relies on this assignment having run first.
        mPresenter = new PathFeePresenter(this);

        spinnerEnd.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (endFirst) {
                    endFirst = false;
                    return;
                }

                // For example, with cities A, B, C, choosing the third entry sets the end button
                // to C's name; the first callback after setAdapter has already been skipped by
                // endFirst.
                btnEnd.setText(cityList.get(position).getName());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerStart.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (startFirst) {
                    startFirst = false;
                    return;
                }

                btnStart.setText(cityList.get(position).getName());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public String getBarTitle() {
        return "路径路费";
    }

    @Override
    public void onCity(List<City> data) {
        cityList = data;
        spinnerStart.setAdapter(new SpinnerAdapter(this, cityList));
        spinnerEnd.setAdapter(new SpinnerAdapter(this, cityList));
    }

    @Override
    public void onSearchResult(List<PathFee> data) {
        mData = data;
        listView.setAdapter(new ListViewCommonAdapter<PathFee>(this, mData,
                R.layout.item_path_fee) {
            @Override
            public void convertView(ListViewHolder holder, PathFee pathFee) {
                holder.setText(R.id.carType, pathFee.getVEHICLECLASS())
                        .setText(R.id.tvDistance, pathFee.getMILES())
                        .setText(R.id.tvFee, pathFee.getTOTALTOLL())
                        .setText(R.id.tvETCFee, pathFee.getETCTOTALTOLL());
            }
        });
    }

    @Override
    public void initData() {
        mPresenter.getCity();
    }


    @OnClick({R.id.btnSearch, R.id.btnStart, R.id.btnEnd, R.id.btnChange})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnSearch:
                // Validation compares the visible text with the prompt strings, so any change to
                // the prompt text must change these literals too.
                if ("请选择起点".equals(btnStart.getText().toString())) {
                    toast("未选择起点");
                } else if ("请选择终点".equals(btnEnd.getText().toString())) {
                    toast("未选择终点");
                } else {
                    mPresenter.searchFee(btnStart.getText().toString(), btnEnd.getText().toString());
                }
                break;
            case R.id.btnChange:
                // Only the button texts are swapped; the spinners keep their selections, and the
                // search always reads the buttons.
                String tmp = btnStart.getText().toString();
                btnStart.setText(btnEnd.getText().toString());

                btnEnd.setText(tmp);
                break;
            case R.id.btnStart:
                spinnerStart.performClick();
                break;
            case R.id.btnEnd:
                spinnerEnd.performClick();
                break;
        }
    }
}
