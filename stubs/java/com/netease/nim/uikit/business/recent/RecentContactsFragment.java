// Stand-in for the NetEase NIM UIKit recent-contacts screen
// (com.netease.nim.uikit.business.recent.RecentContactsFragment), not served by Maven Central.
// Lists the logged-in account's sessions from the in-memory message store, each named by the other
// account with its latest message, in views built in code; a row opens that session.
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

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageStore;
import com.netease.nimlib.sdk.msg.MsgService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RecentContactsFragment extends Fragment {
    private ArrayAdapter<String> adapter;
    private final List<String> accounts = new ArrayList<>();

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
        list.setOnItemClickListener((parent, view, position, id) ->
                NimUIKit.startP2PSession(requireActivity(), accounts.get(position)));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // In this stub the list refreshes only on resume; the real fragment also updates as
        // messages arrive.
        adapter.clear();
        accounts.clear();
        MessageStore store = (MessageStore) NIMClient.getService(MsgService.class);
        for (Map.Entry<String, MessageStore.Message> e : store.recentContacts().entrySet()) {
            accounts.add(e.getKey());
            adapter.add(e.getKey() + ": " + e.getValue().content);
        }
    }
}
