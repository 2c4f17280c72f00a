// Stand-in for androidx.constraintlayout's ConstraintLayout (Google's Maven can't be reached here):
// a FrameLayout whose children get ConstraintLayout.LayoutParams. It keeps the constraint fields the
// code sets but lays the children out as a FrameLayout does (layout_gravity).
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ConstraintLayout extends FrameLayout {

    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    public static class LayoutParams extends FrameLayout.LayoutParams {

        /** Ids of the views this one is pinned to; -1 (UNSET) leaves a side free. */
        public int leftToLeft = -1;
        public int rightToRight = -1;
        public int topToTop = -1;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }
    }
}
