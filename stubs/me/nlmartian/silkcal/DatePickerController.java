/*
 * Stand-in for SilkCal's DatePickerController (me.nlmartian.silkcal, not served by any registry here): what a
 * DayPickerView tells. onDayOfMonthSelected gets the picked day (month 0-based, as in Calendar). This picker
 * makes no ranges and needs no last year, so it calls neither onDateRangeSelected nor getMaxYear.
 */
package me.nlmartian.silkcal;

public interface DatePickerController {
    int getMaxYear();

    void onDayOfMonthSelected(int year, int month, int day);

    void onDateRangeSelected(SimpleMonthAdapter.SelectedDays selectedDays);
}
