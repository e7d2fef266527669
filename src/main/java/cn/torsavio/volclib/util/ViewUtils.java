/*
 * View helpers: convert dp to pixels for a context's display density, and set a view's visibility
 * only for a non-null view and an allowed value.
 */
package cn.torsavio.volclib.util;

import android.content.Context;
import android.view.View;

public class ViewUtils {

    public static class Options {


    }

    public static Options options  =new Options();

    public static float dpToPx(Context context, float dp) {
        if (context == null) {
            return 0;
        }
        // The 0.5 is added before returning a float, so a caller that casts to int gets the
        // rounded value. For example, 10 dp at density 2.75 gives 28.0.
        return (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }



    private static int defaultVisibility = -1;

    /** 修改View visibility， 并且做参数检查 */
    public static final void setVisibilitySafe(View view, int visibility) {

        if(view == null) {
            return;
        }
        // No call is made when the visibility is unchanged. Any value other than VISIBLE, GONE or
        // INVISIBLE is ignored.
        if (view.getVisibility() != visibility && isValidVisibility(visibility)) {
            view.setVisibility(visibility);
        }
    }

    private static boolean isValidVisibility(int visibility){
        return visibility == View.VISIBLE || visibility == View.GONE || visibility == View.INVISIBLE;
    }
}
