package galtetro.treecollage.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * Base of the app's list and grid adapters: holds the items and the selected position, and
 * marks the selected cell with a coloured background.
 */
public abstract class SelectableAdapter<T> extends BaseAdapter {
    public static final int SELECTED_COLOR = Color.rgb(255, 193, 7);
    protected final Context context;
    protected final List<T> items;
    private int selected = -1;

    protected SelectableAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    public void setSelected(int position) {
        selected = position;
    }

    protected boolean isSelected(int position) {
        return position == selected;
    }

    public int getCount() {
        return items.size();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = bindView(position, convertView);
        view.setBackgroundColor(isSelected(position) ? SELECTED_COLOR : Color.TRANSPARENT);
        return view;
    }

    /** Fills convertView, or a new cell when it is null, with the item at position. */
    protected abstract View bindView(int position, View convertView);

    protected int dp(int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }

    /** A square image cell of the given size in dp. */
    protected ImageView imageCell(View convertView, int sizeDp) {
        if (convertView instanceof ImageView) {
            return (ImageView) convertView;
        }
        ImageView view = new ImageView(context);
        view.setLayoutParams(new AbsListView.LayoutParams(dp(sizeDp), dp(sizeDp)));
        view.setPadding(dp(4), dp(4), dp(4), dp(4));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return view;
    }
}
