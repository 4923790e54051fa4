/*
 * Builds the rows of a customer-service chat list from CustomerMessage objects. Row 0 is always a
 * fixed greeting. Later rows are chosen by message type: a customer bubble, a service reply
 * listing suggested questions, or plain service text. Tapping a suggested question reports its
 * position and item to the registered OnQuestionClickListener.
 */
package com.ralvelio.trafficmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvelio.trafficmanager.R;
import com.ralvelio.trafficmanager.data.entity.CustomerMessage;
import com.ralvelio.trafficmanager.data.entity.CustomerResponseItem;

import java.util.List;

public class CustomerAdapter extends BaseAdapter {
    private Context context;
    private List<CustomerMessage> mData;

    /**
     * Replaces the list reference rather than copying the list, then redraws the rows.
     */
    public void setData(List<CustomerMessage> data) {
        mData = data;
        notifyDataSetChanged();
    }

    private OnQuestionClickListener mListener;

    /**
     * A null argument is ignored, so a listener that has been set cannot be cleared through this
     * method.
     */
    public void setOnQuestionClickListener(OnQuestionClickListener mListener) {
        if (mListener != null) {
            this.mListener = mListener;
        }
    }

    public CustomerAdapter(Context context, List<CustomerMessage> data) {
        this.context = context;
        this.mData = data;
    }

    @Override
    public int getCount() {
        // An empty list gives no rows at all, not even the greeting.
        return mData.size();
    }

    @Override
    public CustomerMessage getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        View v = null;
        // Index 0 shows the greeting whatever the list holds there. A list of 4 messages therefore
        // shows the greeting followed by messages 1 to 3.
        if (i == 0) {
            v = LayoutInflater.from(context).inflate(R.layout.item_service, null);
            TextView tvTitle = v.findViewById(R.id.tvService);
            tvTitle.setText("您好，有什么可以帮助您？");
        } else {
            final CustomerMessage message = getItem(i);
            // Type 1 is the user's own message and type 2 a service answer with suggestions. Any
            // other type falls through to plain service text.
            if (message.getType() == 1) {
                v = LayoutInflater.from(context).inflate(R.layout.item_customer, null);
                TextView tvTitle = v.findViewById(R.id.tvCustomer);
                tvTitle.setText(message.getMsg());
            } else if (message.getType() == 2) {
                v = LayoutInflater.from(context).inflate(R.layout.item_service, null);
                TextView tvTitle = v.findViewById(R.id.tvService);
                ListView listView = v.findViewById(R.id.messageListView);
                // With no suggestions, the apology text is shown and the nested list gets no
                // adapter.
                if (message.getResponse() == null || message.getResponse().isEmpty()) {
                    tvTitle.setText("对不起，暂无该问题解答，还有什么能帮助您的？");
                    listView.setAdapter(null);
                } else {
                    listView.setAdapter(new ListViewCommonAdapter<CustomerResponseItem>(context, message.getResponse(), R.layout.item_question) {
                        @Override
                        public void convertView(ListViewHolder holder, CustomerResponseItem item) {
                            holder.setText(R.id.tvQuestion, "-" + item.getTitle());
                        }
                    });
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // position indexes the nested suggestion list, so it picks the
                            // matching CustomerResponseItem of this message.
                            mListener.onClick(position, message.getResponse().get(position));
                        }
                    });
                }
            } else {
                v = LayoutInflater.from(context).inflate(R.layout.item_service, null);
                TextView tvTitle = v.findViewById(R.id.tvService);
                tvTitle.setText(message.getMsg());
            }
        }
        return v;
    }

    public interface OnQuestionClickListener {
        void onClick(int pos, CustomerResponseItem message);
    }
}
