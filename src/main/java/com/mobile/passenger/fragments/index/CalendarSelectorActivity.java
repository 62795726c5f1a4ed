/*
 * Shows a calendar list and sends the tapped date back to the host activity. The "order_day" extra
 * from the host intent goes to CalendarListAdapter together with 8. When the adapter reports a
 * date through its listener, the date returns under the same "order_day" key with result code
 * Constants.data_select and the host finishes.
 */
package com.mobile.passenger.fragments.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mobile.components.commons.CalendarView.CalendarListAdapter;
import com.mobile.oftenhome.passenger.R;
import com.mobile.passenger.Constants;
import com.mobile.passenger.support.NetworkTipFragment;

public class CalendarSelectorActivity extends NetworkTipFragment {

    public static final String DAYS_OF_SELECT = "days_of_select";
    private String orderDay;

    @BindView(R.id.lv_calendar)
    ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.calendar_selector, null);
        orderDay = getActivity().getIntent().getStringExtra("order_day");
        ButterKnife.bind(this, view);
        final CalendarListAdapter calendarListAdapter = new CalendarListAdapter(getActivity(), 8,orderDay);
        listView.setAdapter(calendarListAdapter);
        calendarListAdapter.setOnCalendarOrderListener(new CalendarListAdapter.OnCalendarOrderListener() {
            @Override
            public void onOrder(String date) {
                Intent mIntent = new Intent();
                // The key matches the one read in onCreateView, so a caller can pass the returned
                // date straight back in on the next visit.
                mIntent.putExtra("order_day",date);
                getActivity().setResult(Constants.data_select,mIntent);
                getActivity().finish();
            }
        });
        return view;
    }
}
