/*
 * Stand-in for SilkCal's SimpleMonthAdapter (me.nlmartian.silkcal, not served by any registry here): the cells
 * of one month for a DayPickerView's grid: the seven weekday names, blanks up to the first weekday, then the
 * days. Days that have a HistoryGroup are marked, the picked day is highlighted. SelectedDays is the type of a
 * picked range, which this picker never makes.
 */
package me.nlmartian.silkcal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.DalvoMex.HistoryGroup;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SimpleMonthAdapter extends BaseAdapter {
    public static class SelectedDays<K> {
    }

    private static final int MARKED = Color.rgb(255, 204, 128);
    private static final int PICKED = Color.rgb(63, 81, 181);

    private final Context context;
    private final String[] weekdays = new DateFormatSymbols().getShortWeekdays();
    private List<?> historyGroups = new ArrayList<Object>();
    private int year;
    private int month;
    private int offset;
    private int days;
    private int pickedYear = -1;
    private int pickedMonth = -1;
    private int pickedDay = -1;

    SimpleMonthAdapter(Context context) {
        this.context = context;
    }

    void setHistoryGroups(List<?> historyGroups) {
        this.historyGroups = historyGroups;
        notifyDataSetChanged();
    }

    void showMonth(int year, int month) {
        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(year, month, 1);
        this.year = first.get(Calendar.YEAR);
        this.month = first.get(Calendar.MONTH);
        offset = (first.get(Calendar.DAY_OF_WEEK) - first.getFirstDayOfWeek() + 7) % 7;
        days = first.getActualMaximum(Calendar.DAY_OF_MONTH);
        notifyDataSetChanged();
    }

    void pick(int day) {
        pickedYear = year;
        pickedMonth = month;
        pickedDay = day;
        notifyDataSetChanged();
    }

    int getYear() {
        return year;
    }

    int getMonth() {
        return month;
    }

    @Override
    public int getCount() {
        return 7 + offset + days;
    }

    /** The day of the month at a position, or 0 for a weekday name or a blank. */
    @Override
    public Integer getItem(int position) {
        int day = position - 7 - offset + 1;
        return day < 1 ? 0 : day;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItem(position) > 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(0, 12, 0, 12);
        int day = getItem(position);
        boolean picked = day > 0 && year == pickedYear && month == pickedMonth && day == pickedDay;
        boolean marked = day > 0 && hasHistory(day);
        if (position < 7) {
            int weekday = (Calendar.getInstance().getFirstDayOfWeek() - 1 + position) % 7 + 1;
            cell.setText(weekdays[weekday]);
        } else {
            cell.setText(day > 0 ? String.valueOf(day) : "");
        }
        cell.setTypeface(null, marked ? Typeface.BOLD : Typeface.NORMAL);
        cell.setTextColor(picked ? Color.WHITE : Color.BLACK);
        cell.setBackgroundColor(picked ? PICKED : marked ? MARKED : Color.TRANSPARENT);
        return cell;
    }

    private boolean hasHistory(int day) {
        for (Object o : historyGroups) {
            HistoryGroup group = (HistoryGroup) o;
            if (group.getYear() == year && group.getMonth() == month + 1 && group.getDay() == day) {
                return true;
            }
        }
        return false;
    }
}
