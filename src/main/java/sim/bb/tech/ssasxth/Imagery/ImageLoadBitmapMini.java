package sim.bb.tech.ssasxth.Imagery;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Shows a downloaded bitmap in an image view; mini scales it down to a thumbnail first.
 */
public class ImageLoadBitmapMini {

    private static final int MINI_WIDTH = 120;
    private Context context;

    public ImageLoadBitmapMini(Context context) {
        this.context = context;
    }

    /**
     * Returns the bitmap that is shown, which may be a new scaled copy.
     */
    public Bitmap download(boolean mini, Bitmap bitmap, ImageView imageView) {
        // Keeps the aspect ratio: 480x360 becomes 120x90. A bitmap 120 wide or narrower is shown
        // unchanged.
        if (mini && bitmap.getWidth() > MINI_WIDTH)
            bitmap = Bitmap.createScaledBitmap(bitmap, MINI_WIDTH, bitmap.getHeight() * MINI_WIDTH / bitmap.getWidth(), true);
        imageView.setImageBitmap(bitmap);
        return bitmap;
    }
}
