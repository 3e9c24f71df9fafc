/*
 * Toast and dp-to-px helpers in top-level and extension forms. The JvmName annotations stop each
 * extension clashing on the JVM with the top-level function that takes the same parameters. For
 * example, 8 dp at density 2.0 gives 16 px.
 */
package com.vellatra.learn

import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment

fun showToast(context: Context, msg: String) = Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()

fun showToast(fragment: Fragment, msg: String) = showToast(fragment.requireContext(), msg)

@JvmName("toast")
fun Context.showToast(msg: String) = showToast(this, msg)

@JvmName("toast")
fun Fragment.showToast(msg: String) = showToast(this, msg)

/** dp to px with the view's display density. */
@JvmName("dp2px")
fun View.dip2px(dp: Float): Float = dp * resources.displayMetrics.density

fun dip2px(view: View, dp: Float): Float = view.dip2px(dp)
