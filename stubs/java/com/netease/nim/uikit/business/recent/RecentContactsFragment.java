// Stand-in for the NetEase NIM UIKit recent-contacts screen
// (com.netease.nim.uikit.business.recent.RecentContactsFragment), not served by Maven Central.
// Lists the latest message of each session from the in-memory message store, in views built in code.
package com.netease.nim.uikit.business.recent;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageStore;
import com.netease.nimlib.sdk.msg.MsgService;

public class RecentContactsFragment extends Fragment {
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        FrameLayout root = new FrameLayout(context);
        ListView list = new ListView(context);
        TextView empty = new TextView(context);
        empty.setText("暂无会话");
        empty.setGravity(Gravity.CENTER);
        root.addView(list);
        root.addView(empty);
        list.setEmptyView(empty);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.clear();
        MessageStore store = (MessageStore) NIMClient.getService(MsgService.class);
        for (MessageStore.Message m : store.recentContacts())
            adapter.add(m.content == null ? m.sessionId : m.sessionId + ": " + m.content);
    }
}
