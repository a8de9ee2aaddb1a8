package welmelin.app.GreetingCard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import welmelin.app.instantpurikura.R;

/** The sticker categories of the left panel: names only, the current row highlighted. */
public class Icons_Adapter_List extends ArrayAdapter<String> {

    private LayoutInflater mInflater;
    private int current_position = 0;

    public Icons_Adapter_List(Context context, String[] names) {
        super(context, R.layout.row_list_frame, names);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = mInflater.inflate(R.layout.row_list_frame, parent, false);
            row.findViewById(R.id.icon).setVisibility(View.GONE);
            row.findViewById(R.id.txt_price).setVisibility(View.GONE);
            row.setTag(row.findViewById(R.id.label));
        }
        ((TextView) row.getTag()).setText(getItem(position));

        // Set on every bind so that a recycled row drops an old highlight.
        row.setBackgroundDrawable(getContext().getResources().getDrawable(
                position == current_position ? R.color.item_list_press : R.color.item_list_normal));
        return row;
    }

    /** Only stores the index; the caller repaints the list. */
    public void set_current_position(int position) {
        current_position = position;
    }
}
