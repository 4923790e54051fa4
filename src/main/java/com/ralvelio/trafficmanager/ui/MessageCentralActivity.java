/*
 * Lists the messages kept in the LitePal database and opens the screen that each message's module
 * points to. onResume reloads every stored message into mData, sorts it, and either shows the
 * empty state or binds a fresh adapter. The click listener, set once in initViews, reads that same
 * mData by position. Tapping a message deletes its stored row before navigating, so the list is
 * one shorter when onResume reloads it on return.
 */
package com.ralvelio.trafficmanager.ui;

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
import com.ralvelio.trafficmanager.db.model.Message;
import com.ralvelio.trafficmanager.enums.MessageType;
import com.ralvelio.trafficmanager.ui.realcondition.RealConditionActivity;
import com.ralvelio.trafficmanager.ui.realcondition.RoadConserveActivity;
import com.ralvelio.trafficmanager.ui.weather.TrafficWeatherActivity;

import ezy.ui.layout.LoadingLayout;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.litepal.LitePal;

public class MessageCentralActivity extends BaseActivity {

    @BindView(R.id.listView) ListView listView;
    @BindView(R.id.loadingLayout) LoadingLayout loadingLayout;

    /**
     * Built once in initViews and reused for every row; it shows times to the minute.
     */
    private SimpleDateFormat format;
    /**
     * Replaced on every onResume. The click listener indexes into it, so it must match the
     * adapter's list position for position.
     */
    private List<Message> mData;

    @Override
    public int getLayout() {
        return R.layout.activity_message_central;
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into mData because the adapter was built on that same
                // list.
                Message message = mData.get(position);

                Intent jumpIntent = null;

                // The tapped message's own row is deleted, found by its id.
                Message msg = LitePal.where("id=?", String.valueOf(message.getBaseObjId())).findFirst(Message.class);
                if (msg != null) {
                    msg.delete();
                }

                // Module strings are matched literally here. A message with any other module, or a
                // null one, still has its row deleted but opens nothing.
                if ("roadMaintain".equals(message.getModule())) {
                    jumpIntent = new Intent(MessageCentralActivity.this, RoadConserveActivity.class);
                } else if ("roadCondition".equals(message.getModule())) {
                    jumpIntent = new Intent(MessageCentralActivity.this, RealConditionActivity.class);
                } else if ("weatherForecast".equals(message.getModule())) {
                    jumpIntent = new Intent(MessageCentralActivity.this, TrafficWeatherActivity.class);
                } else if ("meteorological_warning".equals(message.getModule())) {
                    jumpIntent = new Intent(MessageCentralActivity.this, TrafficWeatherActivity.class);
                    // The warning module reuses the weather screen and differs from the forecast
                    // case only by the alarm extra set to true.
                    jumpIntent.putExtra("alarm", true);
                }
                if (jumpIntent != null) {
                    startActivity(jumpIntent);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here picks up rows that a tap deleted before the user came back.
        setData();
    }

    private void setData() {
        mData = LitePal.findAll(Message.class);
        // Sorts by the natural order Message defines, so Message must be Comparable, and changing
        // its compareTo changes the list order.
        Collections.sort(mData);
        // When the list is empty no new adapter is set, and the empty view is shown in place of
        // the list.
        if (mData.isEmpty()) {
            loadingLayout.showEmpty();
        } else {
            loadingLayout.showContent();
            listView.setAdapter(new ListViewCommonAdapter<Message>(this, mData, R.layout.item_message) {
                @Override
                public void convertView(ListViewHolder holder, Message message) {
                    // The stored time is read as milliseconds since the epoch, as Date(long)
                    // expects.
                    holder.setText(R.id.tvTitle, message.getTitle())
                            .setText(R.id.tvDate, format.format(new Date(message.getTime())));
                    // A row with a null or unknown module is labelled as ETC charges.
                    if (MessageType.ROAD_CONDITION.toString().equals(message.getModule())) {
                        holder.setText(R.id.tvType, "实时路况");
                    } else if (MessageType.ROAD_MAINTAIN.toString().equals(message.getModule())) {
                        holder.setText(R.id.tvType, "道路养护");
                    } else if (MessageType.WEATHER.toString().equals(message.getModule())) {
                        holder.setText(R.id.tvType, "天气预报");
                    } else if (MessageType.WEATHER_ALARM.toString().equals(message.getModule())) {
                        holder.setText(R.id.tvType, "气象预警");
                    } else {
                        holder.setText(R.id.tvType, "ETC消费");
                    }
                }
            });
        }
    }

    @Override
    public String getBarTitle() {
        return "消息中心";
    }


}
