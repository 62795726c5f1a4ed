package com.mobile.components.commons.CalendarView;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.mobile.oftenhome.passenger.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A list of months, each a grid of its days (Sunday first), from the current month to the month of the
 * last bookable day. The bookable days are today and the days after it, daysOfSelect in all; the first
 * three read 今天, 明天, 后天. The day the caller shows (orderDay, yyyy-MM-dd) is marked. A tap on a
 * bookable day hands it to the listener as yyyy-MM-dd; other days are greyed and take no tap.
 */
public class CalendarListAdapter extends BaseAdapter {

    private static final String[] DAY_LABELS = {"今天", "明天", "后天"};

    private final Context context;
    private final String orderDay;
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    /** The bookable days as yyyy-MM-dd, today first. */
    private final List<String> bookableDays = new ArrayList<>();
    /** The first day of each month shown. */
    private final List<Calendar> months = new ArrayList<>();
    private OnCalendarOrderListener onCalendarOrderListener;

    public CalendarListAdapter(Context context, int daysOfSelect, String orderDay) {
        this.context = context;
        this.orderDay = orderDay;
        Calendar day = Calendar.getInstance();
        Calendar month = (Calendar) day.clone();
        month.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < daysOfSelect; i++) {
            bookableDays.add(format.format(day.getTime()));
            // Each month the bookable days reach is listed once.
            while (monthIndex(month) <= monthIndex(day)) {
                months.add((Calendar) month.clone());
                month.add(Calendar.MONTH, 1);
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    private static int monthIndex(Calendar calendar) {
        return calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH);
    }

    public void setOnCalendarOrderListener(OnCalendarOrderListener onCalendarOrderListener) {
        this.onCalendarOrderListener = onCalendarOrderListener;
    }

    @Override
    public int getCount() {
        return months.size();
    }

    @Override
    public Object getItem(int position) {
        return months.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // The days take the taps, not the month rows.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.calendar, parent, false);
        }
        Calendar month = months.get(position);
        TextView yearMonth = convertView.findViewById(R.id.tv_year_month);
        yearMonth.setText(month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月");
        GridView grid = convertView.findViewById(R.id.gv_calendar_layout);
        final MonthAdapter monthAdapter = new MonthAdapter(month);
        grid.setAdapter(monthAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String date = monthAdapter.getItem(position);
                if (date != null && bookableDays.contains(date) && onCalendarOrderListener != null) {
                    onCalendarOrderListener.onOrder(date);
                }
            }
        });
        return convertView;
    }

    /** The cells of one month: blanks up to its first weekday, then its days as yyyy-MM-dd. */
    private class MonthAdapter extends BaseAdapter {

        private final int leadingBlanks;
        private final List<String> days = new ArrayList<>();

        MonthAdapter(Calendar firstDay) {
            leadingBlanks = firstDay.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
            Calendar day = (Calendar) firstDay.clone();
            int count = firstDay.getActualMaximum(Calendar.DAY_OF_MONTH);
            for (int i = 0; i < count; i++) {
                days.add(format.format(day.getTime()));
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
        }

        @Override
        public int getCount() {
            return leadingBlanks + days.size();
        }

        @Override
        public String getItem(int position) {
            return position < leadingBlanks ? null : days.get(position - leadingBlanks);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return bookableDays.contains(getItem(position));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.calendar_item, parent, false);
            }
            TextView text = convertView.findViewById(R.id.tv_calendar_item);
            String date = getItem(position);
            int index = bookableDays.indexOf(date);
            if (date == null) {
                text.setText("");
            } else if (index >= 0 && index < DAY_LABELS.length) {
                text.setText(DAY_LABELS[index]);
            } else {
                text.setText(String.valueOf(position - leadingBlanks + 1));
            }
            if (date != null && date.equals(orderDay)) {
                text.setBackgroundColor(Color.parseColor("#FF8C00"));
                text.setTextColor(Color.WHITE);
            } else {
                text.setBackgroundColor(Color.TRANSPARENT);
                text.setTextColor(index >= 0 ? Color.parseColor("#333333") : Color.parseColor("#CCCCCC"));
            }
            return convertView;
        }
    }

    public interface OnCalendarOrderListener {
        void onOrder(String date);
    }
}
