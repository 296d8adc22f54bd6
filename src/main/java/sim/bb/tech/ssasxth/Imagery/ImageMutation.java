package sim.bb.tech.ssasxth.Imagery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Turns the logo drawables into bitmaps and bitmaps into drawables for the views that show them.
 */
public class ImageMutation {

    private Context context;

    public ImageMutation(Context context) {
        this.context = context;
    }

    /** The decoded bitmap of a drawable resource, or null when the id is 0 or not a bitmap. */
    public Bitmap getBitmapFromResource(int resId) {
        // 0 is never a valid resource id.
        if (resId == 0)
            return null;
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /**
     * The drawable is sized for the display density of the app's resources.
     */
    public Drawable getDrawableFromBitmap(Bitmap bitmap) {
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
