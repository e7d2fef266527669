/*
 * Resolves a color resource id through the context's Resources and returns it as a packed ARGB
 * int.
 */
package ysn.com.stock.utils;

import android.content.Context;

public class ResourceUtil {
    public static int getColor(Context context, int id)
    {
        return context.getResources().getColor(id);
    }
}
