/*
 * Every callback defaults to doing nothing, so an implementer overrides only the ones its adapter
 * calls; onContentClick, delete and onItemClick take the position last.
 */
package com.vellatra.learn.listeners;

import android.view.View;

public interface OnAdapterPressListener<T> {
    default void onClick(View v, int position, T data) {}
    default void onCopy(int position, T data) {}
    default void onLogin(int position, T data) {}
    default void onPress(int position, T data) {}
    default void onContentClick(View view, T model, int position) {}
    default void delete(View view, T model, int position) {}
    default void onItemClick(View view, T data, int position) {}
}
