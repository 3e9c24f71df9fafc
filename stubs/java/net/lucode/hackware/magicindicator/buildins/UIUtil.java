// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator.buildins.UIUtil), a JitPack-only library.
// Returns float: one caller assigns the result straight to a float property (see notes/deps.md).
package net.lucode.hackware.magicindicator.buildins;

import android.content.Context;

public final class UIUtil {
    private UIUtil() {
    }

    public static float dip2px(Context context, double dp) {
        // Unrounded here; the library rounds to int.
        return (float) (dp * context.getResources().getDisplayMetrics().density);
    }
}
