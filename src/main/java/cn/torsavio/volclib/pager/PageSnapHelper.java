/*
 * A pager snap helper that, whenever a fling picks a target page, logs that position and passes it
 * to an optional SnapListener, then returns it unchanged.
 */
package cn.torsavio.volclib.pager;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ss.ttvideoengine.utils.TTVideoEngineLog;

public class PageSnapHelper extends PagerSnapHelper {

    private SnapListener snapListener;

    public void setSnapListener(SnapListener snapListener) {
        this.snapListener = snapListener;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int vx, int vy) {
        int position = super.findTargetSnapPosition(layoutManager, vx, vy);

        TTVideoEngineLog.d("VOLCPagerSnapHelper", "findTargetSnapPosition " + position);

        if (snapListener != null) {
            // The target view is not resolved here, so null is passed in its place.
            snapListener.onSnapped(position, null);
        }
        return position;
    }
}
