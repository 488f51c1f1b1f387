package brivivo.banme.Model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView that tells its listener each time it is scrolled down to the bottom of its child.
 */
public class ObservableScrollView extends ScrollView {
    private OnScrollEndedListener onScrollEndedListener = null;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollEndedListener(OnScrollEndedListener onScrollEndedListener) {
        this.onScrollEndedListener = onScrollEndedListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        View view = getChildAt(getChildCount() - 1);
        // Scrolling down until the child's bottom is at or above the visible bottom edge reaches the
        // end; a scroll back up, such as when the content shrinks, does not.
        if (onScrollEndedListener != null && view != null && t > oldt && view.getBottom() <= getHeight() + getScrollY()) {
            onScrollEndedListener.onScrollEnded(this, l, t, oldl, oldt);
        }
    }

    public interface OnScrollEndedListener {
        void onScrollEnded(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
    }
}
