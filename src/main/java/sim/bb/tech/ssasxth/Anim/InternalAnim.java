/*
 * Grows and shrinks a view's height with hand-built Animation objects, and toggles a panel while
 * swapping its arrow icon. expand measures the view, pins its height to 0, makes it visible, then
 * raises the height each frame until the last frame hands it back to WRAP_CONTENT; collapse
 * shrinks from the current measured height and hides the view on the last frame. openClose picks
 * one of the two from the caller's current open flag and returns the new state, so the caller must
 * keep the result and pass it back next time.
 */
package sim.bb.tech.ssasxth.Anim;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import sim.bb.tech.ssasxth.R;

public class InternalAnim {

    /**
     * Final value of interpolatedTime, which reaches 1.0 on the last frame; both animations
     * compare against it to detect completion, and any other value would stop expand restoring
     * WRAP_CONTENT and collapse setting GONE.
     */
    private static int lastFrameTime = 1;

    /**
     * Precondition: the view needs a parent View and layout params, both used without null checks.
     */
    public static void expand(final View view, final int duration) {
        // Measures the height the view wants at its parent's inner width before it is shown;
        // targetHeight is the end point of the animation.
        final View parent = (View) view.getParent();
        view.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = view.getMeasuredHeight();
        // Setting height 0 before VISIBLE keeps the view from showing at full size before the
        // first frame.
        view.getLayoutParams().height = 0;
        view.setVisibility(View.VISIBLE);
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation transformation) {
                // Example: targetHeight 400 at interpolatedTime 0.25 gives height 100; on the
                // final frame WRAP_CONTENT replaces the fixed number so later content changes can
                // resize the view.
                view.getLayoutParams().height = interpolatedTime == lastFrameTime
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        animation.setDuration(duration);
        view.startAnimation(animation);
    }

    public static void collapse(final View view) {
        // Uses the last measured height, so the view must have been laid out; a never-measured
        // view gives 0 and is simply hidden at the end.
        final int initialHeight = view.getMeasuredHeight();
        Animation animation = new Animation()
        {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation transformation) {
                if(interpolatedTime == lastFrameTime){
                    view.setVisibility(View.GONE);
                }else{
                    // Example: initialHeight 400 at 0.25 gives 400 - 100 = 300.
                    view.getLayoutParams().height = initialHeight - (int)(initialHeight * interpolatedTime);
                    view.requestLayout();
                }
            }
            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration(500);
        view.startAnimation(animation);
    }

    /**
     * Returns the new open state: false becomes true after expanding, true becomes false after
     * collapsing; any exception, such as a context that isn't an Activity or a null theme, returns
     * false.
     */
    public boolean openClose(Context context, boolean open, ImageButton button, String theme, RelativeLayout ll) {
        try {
            if (!open) {
                // Themes other than black or white leave the button icon unchanged.
                if (theme.equalsIgnoreCase("black")) {
                    button.setImageResource(R.mipmap.ic_keyboard_arrow_up_black_24dp);
                } else if (theme.equalsIgnoreCase("white")) {
                    button.setImageResource(R.mipmap.ic_keyboard_arrow_up_black_24dp);
                }
                ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                expand(ll, 500);
                return true;
            } else {
                if (theme.equalsIgnoreCase("black")) {
                    button.setImageResource(R.mipmap.ic_keyboard_arrow_down_black_24dp);
                } else if (theme.equalsIgnoreCase("white")) {
                    button.setImageResource(R.mipmap.ic_keyboard_arrow_down_black_24dp);
                }
                ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                collapse(ll);
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }
}
