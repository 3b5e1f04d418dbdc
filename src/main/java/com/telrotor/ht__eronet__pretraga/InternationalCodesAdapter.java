package com.telrotor.ht__eronet__pretraga;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Extended ArrayAdapter to populate View for international codes.
 */
public class InternationalCodesAdapter extends ArrayAdapter<InternationalCodeObject>
{
    private Activity mContext;

    public InternationalCodesAdapter(Activity context, InternationalCodeObject[] objects)
    {
        // The item count comes from objects, but getView reads the static table by position, so
        // objects must be that same array.
        super(context, R.layout.list_item_international_codes, objects);
        mContext = context;
    }

    /**
     * This is automagically called for every item in the List to display them.
     * Function inflates xml layout for every item and stores its views within view holder.
     * If the view is already inflated new one is not inflated, existing one is used.
     *
     * @return View to be displayed in the item of the List.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View holder = convertView;

        /* if convertView is null, then we need to inflate view, otherwise it's already done. */
        if(holder == null)
        {
            LayoutInflater inflater = mContext.getLayoutInflater();
            // attachToRoot stays false because ListView adds the row itself, and attaching it here
            // would throw.
            holder = inflater.inflate(R.layout.list_item_international_codes, parent, false);
            ViewHolder viewHolder = new ViewHolder(holder);
            holder.setTag(viewHolder);
        }

        // if position of item is even, make it white, if odd make it gray.
        int backgroundColor = mContext.getResources().getColor((position % 2) == 0? R.color.app_white : R.color.app_gray_2);
        // Set on every bind, not only after inflating, because a recycled row would otherwise keep
        // the colour of its previous position.
        holder.setBackgroundColor(backgroundColor);

        // The tag exists only on rows inflated above, so convertView must be a row created by this
        // adapter.
        ViewHolder viewHolder = (ViewHolder) holder.getTag();
        InternationalCodeObject code = InternationalCodeObject.getInternationalCodes()[position];

        viewHolder.txtCountryName.setText(code.getCountryName());
        viewHolder.txtInternationalDialingCode.setText(code.getDialingCode());

        return holder;
    }

    /**
     * Local class holding the text views of a list item.
     */
    class ViewHolder
    {
        TextView txtCountryName;
        TextView txtInternationalDialingCode;

        ViewHolder(View view)
        {
            txtCountryName = (TextView) view.findViewById(R.id.txtInternationalCodes_CountryName);
            txtInternationalDialingCode = (TextView) view.findViewById(R.id.txtInternationalCodes_DialiingCode);
        }
    }
}
