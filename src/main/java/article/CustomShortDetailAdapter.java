/*
 * Binds ShortDetailPOJO items to list rows that show a title, a description and an image. Rows are
 * reused through a ViewHolder kept as the view's tag. Text sizes are read once from the "textSize"
 * preferences in the constructor, so later changes apply only to adapters created afterwards.
 */
package article;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miremex.R;

import java.util.ArrayList;

public class CustomShortDetailAdapter extends BaseAdapter {
    // Declare Variables
    Context mContext;
    LayoutInflater inflater;
    ArrayList<ShortDetailPOJO> arraylist;
    SharedPreferences sharedPreference;
    /**
     * Zero, the default when nothing is saved, keeps the layout's sizes. Both sizes are applied
     * only when normalSize is nonzero, so a saved titleSize on its own has no effect.
     */
    float normalSize,titleSize;

    public CustomShortDetailAdapter(Context context, ArrayList<ShortDetailPOJO> proResult) {
        this.arraylist = proResult;
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        sharedPreference = mContext.getSharedPreferences("textSize",Context.MODE_PRIVATE);
        normalSize = sharedPreference.getFloat("normalSize",0);
        titleSize = sharedPreference.getFloat("titleSize",0);
    }

    class ViewHolder {
        TextView title;
        TextView description;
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
        // The position doubles as the id, so ids change whenever the list order changes.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        // A recycled row already carries its ViewHolder tag, which skips inflation and the
        // findViewById lookups.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.custom_short_detail_listitem, null);
            //Locate the TextViews in custom_short_detail_listitem.xml
            holder.title = view.findViewById(R.id.customListTitleTextView);
            holder.description = view.findViewById(R.id.customListDetailTextView);

            //Locate the ImageView in custom_short_detail_listitem.xml
            holder.imageview = view.findViewById(R.id.customListImageView);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Set the results into TextViews
        holder.title.setText(Html.fromHtml(arraylist.get(position).getTitle()).toString());
        // fromHtml turns markup and entities into text, and toString drops the styling spans, so
        // only plain text is shown.
        holder.description.setText(Html.fromHtml(arraylist.get(position).getDecp()).toString());
        if (normalSize!=0){
            holder.title.setTextSize(titleSize);
            holder.description.setTextSize(normalSize);
        }
        // Set the results into ImageView
        Glide.with(mContext)
                    .load(arraylist.get(position).getImagePath())
                    .error(R.drawable.default_image)
                    .placeholder(R.drawable.loader)
                    .into(holder.imageview);
        return view;
    }

}
