package welmelin.app.bitmap_ultils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The ImageView the thumbnail grids and card views use (built in code or from layouts). */
public class RecyclingImageView extends ImageView {

    public RecyclingImageView(Context context) {
        super(context);
    }

    public RecyclingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
