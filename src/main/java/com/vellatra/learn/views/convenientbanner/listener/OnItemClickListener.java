/*
 * Receives the adapter position of a tapped banner page.
 */
package com.vellatra.learn.views.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
