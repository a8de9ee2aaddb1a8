package welmelin.app.GreetingCard;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A palette of colour swatches below the current colour. Clicking a swatch passes its colour to
 * the listener and closes the dialog.
 */
public class ColorPickerDialog extends Dialog {

    public interface OnColorChangedListener {
        void colorChanged(int color);
    }

    public ColorPickerDialog(Context context, final OnColorChangedListener listener,
            int initialColor) {
        super(context);
        setTitle("Pick a color");
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        View current = new View(context);
        current.setBackgroundColor(initialColor);
        layout.addView(current, new LinearLayout.LayoutParams(size * 6, size));

        // Rows: bright, dark and pale hues round the wheel, then greys from black to white.
        float[][] sv = { { 1, 1 }, { 1, 0.6f }, { 0.4f, 1 } };
        for (int r = 0; r < 4; r++) {
            LinearLayout line = new LinearLayout(context);
            for (int c = 0; c < 6; c++) {
                final int color = Color.HSVToColor(r < 3
                        ? new float[] { c * 60, sv[r][0], sv[r][1] }
                        : new float[] { 0, 0, c / 5f });
                View swatch = new View(context);
                swatch.setBackgroundColor(color);
                swatch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.colorChanged(color);
                        dismiss();
                    }
                });
                line.addView(swatch, new LinearLayout.LayoutParams(size, size));
            }
            layout.addView(line);
        }
        setContentView(layout);
    }
}
