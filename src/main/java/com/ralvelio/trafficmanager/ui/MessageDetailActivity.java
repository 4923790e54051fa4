/*
 * Shows one message's title, date and HTML body taken from the launching intent's extras, then
 * marks that message as read in the LitePal database.
 */
package com.ralvelio.trafficmanager.ui;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvelio.trafficmanager.R;
import com.ralvelio.trafficmanager.base.BaseActivity;
import com.ralvelio.trafficmanager.db.model.Message;

import org.litepal.LitePal;

public class MessageDetailActivity extends BaseActivity {

    @BindView(R.id.tvTitle) TextView tvTitle;
    @BindView(R.id.tvDate) TextView tvDate;
    @BindView(R.id.webView) WebView webView;

    @Override
    public int getLayout() {
        return R.layout.activity_message_detail;
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        Intent intent = getIntent();

        // Falls back to 0 when the intent carries no id extra; the same id selects the row to mark
        // as read.
        long id = intent.getLongExtra("id", 0);
        String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("content");
        String date = intent.getStringExtra("date");
        tvTitle.setText(title);
        tvDate.setText(date);

        // The content is HTML and goes to the WebView as it is.
        webView.loadDataWithBaseURL(null, content,"text/html", "utf-8",null);

        // The read state is saved only after the content is on screen: the row is loaded by id,
        // flagged and written back with save().
        Message msg = LitePal.find(Message.class, id);
        msg.setRead(true);
        msg.save();
    }

    @Override
    public String getBarTitle() {
        return "消息详情";
    }


}
