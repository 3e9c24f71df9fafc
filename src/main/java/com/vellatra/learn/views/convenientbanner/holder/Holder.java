package com.vellatra.learn.views.convenientbanner.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** One banner page: initView finds its views once, updateUI shows one item. */
public abstract class Holder<T> extends RecyclerView.ViewHolder {
    public Holder(View itemView) {
        super(itemView);
    }

    public abstract void initView(View itemView);

    public abstract void updateUI(T data);
}
