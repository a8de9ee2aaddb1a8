package welmelin.app.GreetingCard;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/** A sticker on the card: an ImageView that keeps its source bitmap for rotating and recycling. */
public class ImgView extends ImageView {

    private Bitmap mBitmap;

    public ImgView(Context context) {
        super(context);
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        setImageBitmap(bitmap);
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }
}
