/*
 * Shows one row per category with its name and a checked or unchecked icon, chosen from the item's
 * show flag string. Row views are reused through a ViewHolder kept as the row's tag. The row count
 * comes straight from the list given to the constructor, so edits to that list appear once the
 * adapter is notified.
 */
package app.lormedex.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.lormedex.Model.SetgetCategory;
import app.lormedex.R;

import java.util.ArrayList;

public class ShowHideCategoryAdapter extends ArrayAdapter {
    ArrayList<SetgetCategory> list;
    Context mContext;
    int resourceID;


    public ShowHideCategoryAdapter(Context context, int resource, ArrayList<SetgetCategory> setgetCategory) {
        super(context, resource, setgetCategory);
        this.mContext = context;
        this.resourceID = resource;
        this.list = setgetCategory;
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        // Ids are row positions, so an id names a slot in the list, not a category, and it changes
        // when the list is reordered.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View v = convertView;
        // A row is inflated only when no recycled view is offered. Its four child views are looked
        // up once and kept in a holder set as the row's tag, and later calls read that tag back.
        if (v == null) {
            v = ((LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(this.resourceID, null);
            viewHolder = new ViewHolder();
            viewHolder.text_layout_showhide_category = (TextView) v.findViewById(R.id.text_layout_showhide_category);
            viewHolder.main_child_layout_showhidecategory = (LinearLayout) v.findViewById(R.id.main_child_layout_showhidecategory);
            viewHolder.checked_showhidecategory = (ImageView) v.findViewById(R.id.checked_showhidecategory);
            viewHolder.unchecked_showhidecategory = (ImageView) v.findViewById(R.id.unchecked_showhidecategory);
            v.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) v.getTag();
        }

        // The text view carries the row's current flag string as its tag, so code holding only the
        // view can read the state.
        viewHolder.text_layout_showhide_category.setTag(this.list.get(position).getShow_flag());

        // Only a flag equal to "true" in any letter case, such as "TRUE", shows the checked icon,
        // while "false" or "yes" show the unchecked one. Each branch sets both icons because a
        // recycled row may still show the other state.
        if (this.list.get(position).getShow_flag().equalsIgnoreCase("true")) {
            viewHolder.checked_showhidecategory.setVisibility(View.VISIBLE);
            viewHolder.unchecked_showhidecategory.setVisibility(View.GONE);
        } else {
            viewHolder.unchecked_showhidecategory.setVisibility(View.VISIBLE);
            viewHolder.checked_showhidecategory.setVisibility(View.GONE);
        }
        viewHolder.text_layout_showhide_category.setText(this.list.get(position).getCategory_name());
        return v;
    }

    public static class ViewHolder {
        public LinearLayout main_child_layout_showhidecategory;
        public TextView text_layout_showhide_category;
        public ImageView checked_showhidecategory;
        public ImageView unchecked_showhidecategory;
    }
}
