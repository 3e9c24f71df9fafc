// Part of the NetEase NIM UIKit stand-in (not the real UIKit's chat screen): the session that
// NimUIKit.startP2PSession opens, in views built in code. It lists the messages between the logged-in
// account and the account it was opened with, oldest first, sends what is typed through the message
// store, and marks the session read while it is shown.
package com.netease.nim.uikit.business.session;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MessageStore;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class SessionActivity extends AppCompatActivity {
    public static final String EXTRA_ACCOUNT = "account";
    private String account;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        account = getIntent().getStringExtra(EXTRA_ACCOUNT);
        setTitle(account);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(this);
        EditText input = new EditText(this);
        Button send = new Button(this);
        send.setText("发送");
        bar.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(send);
        root.addView(bar);
        setContentView(root);
        send.setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (text.isEmpty()) return;
            store().sendMessage(MessageBuilder.createTextMessage(account, SessionTypeEnum.P2P, text), false);
            input.setText("");
            show();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        show();
    }

    /**
     * Messages arriving while this screen is open appear only after a send or resume, unlike the
     * real chat screen, which updates live.
     */
    private void show() {
        store().markRead(account);
        adapter.clear();
        for (MessageStore.Message m : store().session(account)) adapter.add(m.fromAccount + ": " + m.content);
    }

    private static MessageStore store() {
        return (MessageStore) NIMClient.getService(MsgService.class);
    }
}
