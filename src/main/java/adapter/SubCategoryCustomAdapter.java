/*
 * Turns a list of SubCategoryPOJO items into list rows, each showing the item's text beside an
 * image resource. Rows are recycled through a ViewHolder kept as the view's tag, so the child
 * lookups run only when a row is first inflated. The saved text size applies to every row this
 * adapter builds, so a size saved later shows only in adapters created afterwards.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.miremex.R;

import java.util.ArrayList;

public class SubCategoryCustomAdapter extends BaseAdapter {
    Context mContext;
    LayoutInflater inflater;
    ArrayList<SubCategoryPOJO> arraylist;
    float normalSize;

    /**
     * The text size is read once here, as in CustomShortDetailAdapter.
     */
    public SubCategoryCustomAdapter(Context context, ArrayList<SubCategoryPOJO> proResult) {
        this.arraylist = proResult;
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        // Reads the float saved under "normalSize" in the "textSize" preferences, falling back to
        // 0 when nothing was saved.
        normalSize = mContext.getSharedPreferences("textSize", Context.MODE_PRIVATE).getFloat("normalSize", 0);
    }

    class ViewHolder {
        TextView text;
        ImageView imageview;
    }

    @Override
    public int getCount() {
        return arraylist.size();
    }

    @Override
    public Object getItem(int position) {
        return arraylist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order, not the items themselves.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // With no row to reuse, a new one is inflated and its two child views are remembered in
        // the tag for later reuse.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.custom_subcategory_listitem, null);
            holder.text = view.findViewById(R.id.subCategoryTextView);
            holder.imageview = view.findViewById(R.id.subCategoryImageView);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.text.setText(arraylist.get(position).getText());
        // 0 is the default when no size was saved, so the layout size stays.
        if (normalSize != 0) {
            holder.text.setTextSize(normalSize);
        }
        // getImage must hold a drawable resource id, because setImageResource reads the int as
        // one.
        holder.imageview.setImageResource(arraylist.get(position).getImage());
        return view;
    }
}
