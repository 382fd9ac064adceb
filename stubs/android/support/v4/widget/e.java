// Stand-in for the support library's drawer layout (obfuscated name e): a FrameLayout whose
// children with a left or right layout_gravity are drawers, closed at first. Opening shows the
// drawer over the content and closing hides it, at once, without a slide animation.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class e extends FrameLayout {
    i listener;

    public e(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    int drawerGravity(View child) {
        int gravity = ((FrameLayout.LayoutParams) child.getLayoutParams()).gravity;
        return Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            int gravity = drawerGravity(child);
            if (gravity == Gravity.LEFT || gravity == Gravity.RIGHT) {
                child.setVisibility(View.GONE);
            }
        }
    }

    /** Whether the drawer at this absolute gravity is open. */
    public boolean e(int gravity) {
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            if (drawerGravity(child) == gravity) {
                return child.getVisibility() == View.VISIBLE;
            }
        }
        return false;
    }

    /** Opens the drawer. */
    public void h(View drawer) {
        drawer.setVisibility(View.VISIBLE);
        drawer.bringToFront();
        if (listener != null) {
            listener.a(drawer, 1f);
            listener.a(drawer);
        }
    }

    /** Closes the drawer. */
    public void i(View drawer) {
        drawer.setVisibility(View.GONE);
        if (listener != null) {
            listener.a(drawer, 0f);
            listener.b(drawer);
        }
    }

    public void setDrawerListener(i listener) {
        this.listener = listener;
    }

    /** Drawer listener with empty bodies. */
    public static class i {
        /** The drawer's state changed. */
        public void a(int newState) {
        }

        /** A drawer opened. */
        public void a(View drawerView) {
        }

        /** A drawer slid to this offset, 0 closed to 1 open. */
        public void a(View drawerView, float slideOffset) {
        }

        /** A drawer closed. */
        public void b(View drawerView) {
        }
    }
}
