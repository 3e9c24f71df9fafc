/*
 * Data-binding adapters that set an ImageView's image from a URL or a resource id, and a
 * TextView's text from HTML. Each URL adapter loads through Glide with a placeholder colour during
 * loading and a shared error image on failure. The adapters differ in the transformation applied
 * to the bitmap, such as a circle crop, rounded corners or a fixed-size centre crop. A null or
 * empty URL either sets a fixed fallback resource or leaves the view's current image as it is,
 * depending on the adapter.
 */
package com.vellatra.learn.utils

import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.widget.ImageView
import android.widget.TextView

import androidx.core.text.HtmlCompat
import androidx.databinding.BindingAdapter

import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.request.RequestOptions
import com.vellatra.learn.dip2px
import com.vellatra.learn.R

import jp.wasabeef.glide.transformations.CropCircleWithBorderTransformation
import jp.wasabeef.glide.transformations.CropTransformation
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

//加载圆形图片
@BindingAdapter("imageFromUrl")
fun bindImageFromUrl(view: ImageView, imageUrl: String?) {
    // A null or empty URL shows the my_student image instead of loading anything.
    if (!imageUrl.isNullOrEmpty()) {
        // The circle crop centres the bitmap and cuts it to a circle. The placeholder colour shows
        // while loading, and remind_ic_picfailed replaces it on failure.
        Glide.with(view.context)
            .load(imageUrl)
            .apply(
                RequestOptions.circleCropTransform()
                    .placeholder(R.color.layout_background)
                    .error(R.mipmap.remind_ic_picfailed)
            ).into(view)
    } else {
        view.setImageResource(R.mipmap.my_student)
    }

}

//加载圆形图片带边框
@BindingAdapter("imageWhiteFromUrl")
fun bindImageWhiteFromUrl(view: ImageView, imageUrl: String?) {
    if (!imageUrl.isNullOrEmpty()) {
        // The border colour comes from a hex string parsed into an ARGB int. It is drawn as a ring
        // of width 2 around the circle crop.
        val color = Color.parseColor("#e5e5e5")
        Glide.with(view.context)
            .load(imageUrl)
            .apply(
                RequestOptions.bitmapTransform(CropCircleWithBorderTransformation(2, color))
                    .placeholder(R.color.layout_background)
                    .error(R.mipmap.remind_ic_picfailed)
            ).into(view)
    }
}

//加载居中裁剪图片
@BindingAdapter("imageRoundFromUrl")
fun bindImageRoundFromUrl(view: ImageView, imageUrl: String?) {
    // There is no else branch, so an empty URL keeps whatever image the view already shows.
    if (!imageUrl.isNullOrEmpty()) {
        Glide.with(view.context)
            .load(imageUrl)
            .apply(
                RequestOptions
                    .centerCropTransform()
                    .placeholder(R.color.white)
                    .error(R.mipmap.remind_ic_picfailed)
            )
            .into(view)
    }
}

//加载图片
@BindingAdapter("imageFromInt")
fun bindImageFromInt(view: ImageView, imageUrl: Int?) {
    // A null or 0 id is skipped, so the view keeps its current image.
    if (imageUrl != null && imageUrl != 0) {
        view.setImageResource(imageUrl)
    }
}

//加载全显示
@BindingAdapter("imageNothingFromUrl")
fun bindImageNothingFromUrl(view: ImageView, imageUrl: String?) {
    // Loads the image without any transformation, so the ImageView's own scale type decides how it
    // fits.
    if (!imageUrl.isNullOrEmpty()) {
        Glide.with(view.context)
            .load(imageUrl)
            .apply(
                RequestOptions.noTransformation()
                    .placeholder(R.color.white)
                    .error(R.mipmap.remind_ic_picfailed)
            )
            .into(view)
    }
}

//加载圆角图片，半径36
@BindingAdapter("imageRound8FromUrl")
fun bindImageRound8FromUrl(view: ImageView, imageUrl: String?) {
    // The radius 36 is passed as is, without going through dip2px the way the crop sizes below do.
    // The second argument is a margin of 0.
    if (!imageUrl.isNullOrEmpty()) {
        Glide.with(view.context)
            .load(imageUrl)
            .apply(
                RequestOptions
                    .bitmapTransform(RoundedCornersTransformation(36, 0))
                    .placeholder(R.color.gray)
                    .error(R.mipmap.remind_ic_picfailed)
            )
            .into(view)
    }
}

//加载圆角图片，半径6
@BindingAdapter("imageRound4FromUrl")
fun bindImageRound4FromUrl(view: ImageView, imageUrl: String?) {
    // Same as above, but with a corner radius of 6.
    if (!imageUrl.isNullOrEmpty()) {
        Glide.with(view.context)
            .load(imageUrl)
            .apply(
                RequestOptions
                    .bitmapTransform(RoundedCornersTransformation(6, 0))
                    .placeholder(R.color.gray)
                    .error(R.mipmap.remind_ic_picfailed)
            )
            .into(view)
    }
}

//裁剪为110x70dp后加载圆角图片，半径24
@BindingAdapter("imageRound9FromUrl")
fun bindImageRound9FromUrl(view: ImageView, imageUrl: String?) {
    if (!imageUrl.isNullOrEmpty()) {
        // MultiTransformation applies its steps in order: first a centre crop to dip2px(110f) by
        // dip2px(70f), then rounding with radius 24, so the corners fall on the cropped edges.
        val transform = MultiTransformation(
            CropTransformation(
                view.dip2px(110f).toInt(),
                view.dip2px(70f).toInt(),
                CropTransformation.CropType.CENTER
            ),
            RoundedCornersTransformation(24, 0)
        )
        Glide.with(view.context)
            .load(imageUrl)
            .apply(
                RequestOptions.bitmapTransform(transform)
                    .placeholder(R.color.gray)
                    .error(R.mipmap.remind_ic_picfailed)
            ).into(view)
    }
}

//裁剪为80x80dp后加载圆角图片，半径24
@BindingAdapter("imageRound80FromUrl")
fun bindImageRound80FromUrl(view: ImageView, imageUrl: String?) {
    if (!imageUrl.isNullOrEmpty()) {
        val transform = MultiTransformation(
            CropTransformation(
                view.dip2px(80f).toInt(),
                view.dip2px(80f).toInt(),
                CropTransformation.CropType.CENTER
            ),
            RoundedCornersTransformation(24, 0)
        )
        Glide.with(view.context)
            .load(imageUrl)
            .apply(
                RequestOptions.bitmapTransform(transform)
                    .placeholder(R.color.gray)
                    .error(R.mipmap.remind_ic_picfailed)
            ).into(view)
    } else {
        // With no URL, the view is filled with the light_gray colour resource.
        view.setImageResource(R.color.light_gray)
    }
}

//裁剪为80x90dp后加载圆角图片，半径24
@BindingAdapter("imageRound89FromUrl")
fun bindImageRound89FromUrl(view: ImageView, imageUrl: String?) {
    // Centre crop to dip2px(80f) wide by dip2px(90f) tall, then rounding with radius 24.
    if (!imageUrl.isNullOrEmpty()) {
        val transform = MultiTransformation(
            CropTransformation(
                view.dip2px(80f).toInt(),
                view.dip2px(90f).toInt(),
                CropTransformation.CropType.CENTER
            ),
            RoundedCornersTransformation(24, 0)
        )
        Glide.with(view.context)
            .load(imageUrl)
            .apply(
                RequestOptions.bitmapTransform(transform)
                    .placeholder(R.color.gray)
                    .error(R.mipmap.remind_ic_picfailed)
            ).into(view)
    } else {
        view.setImageResource(R.color.light_gray)
    }
}

//裁剪为168x144dp后加载顶部圆角图片，半径24
@BindingAdapter("imageRoundShopFromUrl")
fun bindImageRoundShopFromUrl(view: ImageView, imageUrl: String?) {
    if (!imageUrl.isNullOrEmpty()) {
        // CornerType.TOP rounds only the two top corners of the dip2px(168f) by dip2px(144f) crop.
        // The bottom corners stay square.
        val transform = MultiTransformation(
            CropTransformation(
                view.dip2px(168f).toInt(),
                view.dip2px(144f).toInt(),
                CropTransformation.CropType.CENTER
            ),
            RoundedCornersTransformation(24, 0, RoundedCornersTransformation.CornerType.TOP)
        )
        Glide.with(view.context)
            .load(imageUrl)
            .apply(
                RequestOptions.bitmapTransform(transform)
                    .placeholder(R.color.gray)
                    .error(R.mipmap.remind_ic_picfailed)
            ).into(view)
    } else {
        view.setImageResource(R.color.light_gray)
    }
}

//富文本转换
@BindingAdapter("renderHtml")
fun bindRenderHtml(view: TextView, description: String?) {
    // Compact mode separates block elements with a single line break. An empty string still goes
    // through the parser.
    if (description != null) {
        view.text = HtmlCompat.fromHtml(
            description,
            HtmlCompat.FROM_HTML_MODE_COMPACT
        )
        // Without this movement method, link spans produced by the parser would not respond to
        // taps.
        view.movementMethod = LinkMovementMethod.getInstance()
    } else {
        // A null description clears the text instead of leaving earlier content in place.
        view.text = ""
    }
}
