package welmelin.app.GreetingCard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import welmelin.app.database.Category;
import welmelin.app.instantpurikura.R;

/**
 * The frame categories of the left panel: the name, and for a locked category the lock mark and
 * its price once the store has given one. The current row is highlighted.
 */
public class Categories_Adapter_List extends ArrayAdapter<Category> {

    private LayoutInflater mInflater;
    private Category[] mCategories;
    private int current_position = 0;

    public Categories_Adapter_List(Context context, Category[] categories) {
        super(context, R.layout.row_list_frame, categories);
        mCategories = categories;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;
        if (row == null) {
            row = mInflater.inflate(R.layout.row_list_frame, parent, false);
            holder = new ViewHolder();
            holder.label = (TextView) row.findViewById(R.id.label);
            holder.icon = (ImageView) row.findViewById(R.id.icon);
            holder.price = (TextView) row.findViewById(R.id.txt_price);
            row.setTag(holder);
        }
        holder = (ViewHolder) row.getTag();

        Category category = mCategories[position];
        holder.label.setText(category.getCategory_name());

        boolean locked = category.getUnblock() == 0;
        holder.icon.setImageResource(R.drawable.dola_24_24);
        holder.icon.setVisibility(locked ? View.VISIBLE : View.GONE);
        String price = category.getPrice();
        holder.price.setText(price);
        holder.price.setVisibility(locked && price != null ? View.VISIBLE : View.GONE);

        // Set on every bind so that a recycled row drops an old highlight.
        row.setBackgroundDrawable(getContext().getResources().getDrawable(
                position == current_position ? R.color.item_list_press : R.color.item_list_normal));
        return row;
    }

    /** Only stores the index; the caller repaints the list. */
    public void set_current_position(int position) {
        current_position = position;
    }

    static class ViewHolder {
        TextView label;
        ImageView icon;
        TextView price;
    }
}
