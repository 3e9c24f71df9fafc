package com.vellatra.learn.views.convenientbanner.holder;

import android.view.View;

/** Makes the holder of a banner page inflated from getLayoutId(). */
public interface CBViewHolderCreator<H extends Holder<?>> {
    H createHolder(View itemView);

    int getLayoutId();
}
