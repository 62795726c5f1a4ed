/*
 * Binds orders to recycled list rows that show status, route, departure time and price, with a pay
 * button for orders that need payment. getView gets the row's ViewHolder back from the view tag.
 * It then resets and sets every styled field, so a recycled row shows nothing from its previous
 * order. Taps on the pay button go to the clicker with the row position and the order.
 */
package com.mobile.passenger.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.components.fundSet.StrutsValue;
import com.mobile.components.utils.ValidateUtils;
import com.mobile.oftenhome.passenger.R;
import com.mobile.passenger.models.Order;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter<T> extends BaseAdapter {

    private List<T> datas;
    private AdapterViewClicker clicker;
    private Context context;

    public void setClicker(AdapterViewClicker clicker) {
        this.clicker = clicker;
    }

    public OrderAdapter(Context context, List<T> datas) {
        this.context = context;
        // A null list becomes an empty one, so getCount never dereferences null; a non-null list
        // is held as given, so changes to it appear after notifyDataSetChanged.
        this.datas = datas==null?new ArrayList<T>():datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View contentview, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a new row is inflated and has its views looked up; a recycled row gets its holder
        // back from the tag set here.
        if (contentview == null){
            viewHolder = new ViewHolder();
            contentview = LayoutInflater.from(context).inflate(R.layout.layout_order_item, null);
            viewHolder.status = contentview.findViewById(R.id.status);        /*状态*/
            viewHolder.site_place = contentview.findViewById(R.id.site_place);  /*站点地址*/
            viewHolder.begain_time = contentview.findViewById(R.id.begain_time);/*开始时间*/
            viewHolder.price = contentview.findViewById(R.id.price);    /*价格*/
            viewHolder.paid_atway = contentview.findViewById(R.id.paid_atway); /*继续支付*/
            contentview.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder)contentview.getTag();
        }

        final Order order = (Order)getItem(position);
        // The price string is parsed as a double, so a null or non-numeric price throws while the
        // row is bound.
        viewHolder.price.setText("¥ "+ ValidateUtils.getNumber(Double.parseDouble(order.getPrice())));
        viewHolder.site_place.setText(order.getStart_site() + " - " + order.getArrive_site());
        // Status -1 turns the text red, 2 uses the ok color, and 3 shows the pay button; a recycled
        // row starts from the layout's color and a hidden button.
        viewHolder.status.setTextColor(context.getResources().getColor(R.color.darkorange));
        viewHolder.paid_atway.setVisibility(View.GONE);
        if (order.getStatus() == -1){
            viewHolder.status.setTextColor(context.getResources().getColor(R.color.red));
        }else if(order.getStatus() == 2){
            viewHolder.status.setTextColor(context.getResources().getColor(R.color.ok_status));
        }else if(order.getStatus() == 3){
            viewHolder.paid_atway.setVisibility(View.VISIBLE);
        }
        viewHolder.status.setText(StrutsValue.getOrderStatus(order.getStatus()));
        viewHolder.begain_time.setText("出发时间:" + order.getDate() + "  " + order.getDeparture_time());

        // Set on every bind so a recycled row's button always refers to the current position and
        // order; setClicker must have been called before the button is tapped.
        viewHolder.paid_atway.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicker.click(v,position,order);
            }
        });
        return contentview;
    }

    /**
     * Cached child views of one row, stored as that row's tag.
     */
    class ViewHolder {
        public TextView begain_time;
        public TextView paid_atway;
        public TextView price;
        public TextView site_place;
        public TextView status;
    }

    public static interface AdapterViewClicker {
        void click(View v, int position, Object... params);
    }
}
