/*
 * Builds the drawer's two-level list straight from DataSource. There is one group per top-level
 * category name plus one extra last group labelled "Store Locator". A group's children are the
 * names getChild returns for that category's ID. Nothing is cached: every count and view call
 * queries DataSource again, so the list follows the rows stored at that moment. getGroup and
 * getChild return null and every ID is 0. The click handlers in WebRequest map positions through
 * DataSource instead.
 */
package com.example.msohaibfarooqi.jochahoapp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class expandablelistadapter extends BaseExpandableListAdapter {

    private Context _context;
    private DataSource data;
    private String CategoryID;
    /**
     * Holds the header text and indicator views. It is attached to a group row with setTag, so a
     * recycled row skips findViewById.
     */
    static class ViewHolder {

        public TextView text;
        public ImageView indicator;
    }
    public expandablelistadapter(Context con,String id) {
        this._context = con;
        data = new DataSource(_context);
        CategoryID=id;
    }

    public int getGroupCount() {

        // The extra group is Store Locator. With 6 top-level categories the list shows 7 groups,
        // and index 6 is Store Locator.
        return data.getTopLevelCategories().size()+1;
    }

    public int getChildrenCount(int groupPosition) {
        // Counting children; the last group ("Store Locator") has none
        int HowMuch=0;
        if(groupPosition==data.getTopLevelCategories().size())
        {
            HowMuch=0;
        }
        else {
            // The top-level list holds names. getCategoryID turns the name back into the ID that
            // getChild looks up children by.
            String ParentID = data.getCategoryID(data.getTopLevelCategories().get(groupPosition));
            ArrayList<String> HowMuchT = data.getChild(ParentID);
            HowMuch = HowMuchT.size();
        }

        return HowMuch;
    }

    public Object getGroup(int groupPosition) {
        // Getting group
        return null;
    }

    public Object getChild(int groupPosition, int childPosition) {
        // Getting child
        return null;
    }

    public long getGroupId(int groupPosition) {
        // Get group id
        return 0;
    }

    public long getChildId(int groupPosition, int childPosition) {
        // Get child id
        return 0;
    }

    public boolean hasStableIds() {

        // Returning false matches the constant 0 IDs below.
        return false;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Getting group view
        View ConvertView = convertView;
        ViewHolder Holder;

        if (ConvertView == null) {
            LayoutInflater inflater = (LayoutInflater) _context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ConvertView = inflater.inflate(R.layout.navigation_drawer_list_item, null);

            ViewHolder viewholder = new ViewHolder();
            viewholder.text = (TextView) ConvertView.findViewById(R.id.lblListHeader);
            viewholder.indicator = (ImageView)ConvertView.findViewById(R.id.lblListHeaderindicator);
            ConvertView.setTag(viewholder);
        }
        // A recycled row still carries the holder attached when it was first inflated.
        Holder = (ViewHolder)ConvertView.getTag();
        Log.d("I",""+groupPosition);
        Log.d("SIZE",""+(data.getTopLevelCategories().size()+1));
        // This is the same index test as in getChildrenCount, so the last group is drawn as Store
        // Locator.
        if(groupPosition==data.getTopLevelCategories().size())
        {
            Holder.text.setTextColor(_context.getResources().getColor(R.color.color_jo_chaho_orange));
            Holder.text.setText("Store Locator");
            Holder.indicator.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));


        }
        else {
            Holder.text.setText(data.getTopLevelCategories().get(groupPosition));
            Holder.text.setTextColor(_context.getResources().getColor(R.color.color_jo_chaho_blue));
            // The plus or minus icon is shown only when children exist. Other rows get a
            // transparent drawable, so a recycled row never keeps a stale icon.
            if(data.getChild(data.getCategoryID(data.getTopLevelCategories().get(groupPosition))).size()>0) {
                Holder.indicator.setImageResource(isExpanded ? R.drawable.minus : R.drawable.plus);
            }
            else
            {
                Holder.indicator.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            Log.d("-1",data.getTopLevelCategories().get(groupPosition));
        }
        return ConvertView;
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Getting child view
        View ConvertView = convertView;
        // The Store Locator group has no children, because getChildrenCount returns 0 for it. For
        // that index the view passed in is returned unchanged.
        if (groupPosition!=data.getTopLevelCategories().size()) {

            String ParentID = data.getCategoryID(data.getTopLevelCategories().get(groupPosition));
            ArrayList<String> HowMuch = data.getChild(ParentID);
            Log.d("SUB", HowMuch.get(0));
            if(HowMuch.size()>0) {

                Log.d("HERE", "HERE");

                if (ConvertView == null) {
                    LayoutInflater inflater = (LayoutInflater) _context
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    ConvertView = inflater.inflate(R.layout.list_item, null);
                }

                TextView text1 = (TextView) ConvertView
                        .findViewById(R.id.lblListItem);
                // childPosition indexes the same getChild list whose size getChildrenCount
                // reported.
                text1.setText(HowMuch.get(childPosition));
            }
        }
        return ConvertView;

    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Selecting child
        return true;
    }
}
