/*
 * Stand-in for SilkCal's DayPickerView (me.nlmartian.silkcal, not served by any registry here): a calendar
 * that shows one month at a time (with buttons to the month before and after) and lists its days in a grid
 * (see SimpleMonthAdapter), marking the days that have a HistoryGroup (setHistoryGroup; the list is read when
 * drawn, so it may be filled later). Tapping a day picks it and tells the controller (month 0-based). It opens
 * on the current month with today picked.
 */
package me.nlmartian.silkcal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class DayPickerView extends LinearLayout {
    private final SimpleMonthAdapter adapter;
    private final TextView title;
    private DatePickerController controller;

    public DayPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        adapter = new SimpleMonthAdapter(context);

        LinearLayout header = new LinearLayout(context);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        header.addView(monthButton(context, "<", -1));
        header.addView(title, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        header.addView(monthButton(context, ">", 1));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        GridView grid = new GridView(context);
        grid.setNumColumns(7);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int day = adapter.getItem(position);
                adapter.pick(day);
                if (controller != null) {
                    controller.onDayOfMonthSelected(adapter.getYear(), adapter.getMonth(), day);
                }
            }
        });
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        Calendar today = Calendar.getInstance();
        showMonth(today.get(Calendar.YEAR), today.get(Calendar.MONTH));
        adapter.pick(today.get(Calendar.DAY_OF_MONTH));
    }

    public void setHistoryGroup(ArrayList historyGroups) {
        adapter.setHistoryGroups(historyGroups);
    }

    public void setController(DatePickerController controller) {
        this.controller = controller;
    }

    private Button monthButton(Context context, String text, final int step) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonth(adapter.getYear(), adapter.getMonth() + step);
            }
        });
        return button;
    }

    private void showMonth(int year, int month) {
        adapter.showMonth(year, month);
        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(adapter.getYear(), adapter.getMonth(), 1);
        title.setText(new SimpleDateFormat("MMMM yyyy").format(first.getTime()));
    }
}
