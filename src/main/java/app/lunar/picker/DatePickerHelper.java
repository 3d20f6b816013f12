/*
 * Shows a bottom-anchored AnyLayer dialog with three EXWheelView wheels for year, month and day,
 * limited to dates from 1901 up to today. The chosen date lives in the static selected* fields.
 * showDatePicker seeds them, the bind callback fills the wheels, and the wheel listeners keep them
 * consistent, with updateDayWheel choosing the day list for each month. On save the values are
 * copied into the owning StartEXNameActivity and shown in its date text view; cancel only closes
 * the dialog.
 */
package app.lunar.picker;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.raldator.ex_name.ui.R;
import com.raldator.ex_name.ui.StartEXNameActivity;
import com.raldator.ex_name.wheelview.EXWheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class DatePickerHelper
{
    /**
     * Static day lists of 1..31, 1..30, 1..29 and 1..28, shared by the bind callback, which fills
     * them, and updateDayWheel, which hands one to the day wheel.
     */
    public static List<String> days31 = new ArrayList<String>();
    public static List<String> days30 = new ArrayList<String>();
    public static List<String> days29 = new ArrayList<String>();
    public static List<String> days28 = new ArrayList<String>();
    /**
     * A year of 0 means no prior choice, so today is used. Otherwise the given values are used as
     * they are and should lie between 1901 and today, since they become wheel positions. owner
     * must be a StartEXNameActivity, because the save handler casts it.
     */
    public static void showDatePicker(Activity owner, int year, int month, int day, final DateSelectListener listener)
    {
        Calendar c = Calendar.getInstance();
        currentYear = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 puts months on the same 1..12 scale as the
        // wheel lists.
        currentMonth = c.get(Calendar.MONTH) + 1;
        currentDay = c.get(Calendar.DATE);

        if (year == 0)
        {
            selectedYear = c.get(Calendar.YEAR);
            selectedMonth = c.get(Calendar.MONTH) + 1;
            selectedDay = c.get(Calendar.DATE);
        }
        else
        {
            selectedYear = year;
            selectedMonth = month;
            selectedDay = day;
        }

        // The day lists are static and the bind callback appends to them, so without clearing them
        // every new dialog would show the days repeated.
        if (!days28.isEmpty()) days28.clear();
        if (!days29.isEmpty()) days29.clear();
        if (!days30.isEmpty()) days30.clear();
        if (!days31.isEmpty()) days31.clear();

        // These lists are created fresh on every call and captured by the bind callback, so they
        // need no clearing.
        final List<String> years = new ArrayList<>();
        final List<String> months = new ArrayList<>();
        final List<String> monthsCurrent = new ArrayList<>();
        final List<String> daysCurrent = new ArrayList<>();
        AnyLayer.with(owner)
                .contentView(R.layout.popwindow_timepicker)
                .gravity(Gravity.BOTTOM)
                .backgroundColorInt(ContextCompat.getColor(owner, R.color.update_bg))
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer anyLayer) {
                        // Position p on the year wheel stands for year 1901 + p; for example, 1990
                        // sits at position 89.
                        for (int i = 1901; i <= currentYear; i++) {
                            years.add(i + "");
                        }
                        for (int i = 1; i < 13; i++) {
                            months.add(i + "");
                        }
                        for (int i = 1; i < 32; i++) {
                            days31.add(i + "");
                        }
                        for (int i = 1; i < 31; i++) {
                            days30.add(i + "");
                        }
                        for (int i = 1; i < 30; i++) {
                            days29.add(i + "");
                        }
                        for (int i = 1; i < 29; i++) {
                            days28.add(i + "");
                        }
                        // monthsCurrent and daysCurrent stop at today, so in the current year no
                        // later month can be picked, and in the current month no later day.
                        for (int i = 1; i <= currentMonth; i++) {
                            monthsCurrent.add(i + "");
                        }
                        for (int i = 1; i <= currentDay; i++) {
                            daysCurrent.add(i + "");
                        }

                        final EXWheelView yearPick = anyLayer.getView(R.id.wheelpicker_year);
                        final EXWheelView monthPick = anyLayer.getView(R.id.wheelpicker_month);
                        final EXWheelView dayPick = anyLayer.getView(R.id.wheelpicker_day);

                        yearPick.setData(years);
                        // Uses the same 1901-based position rule as the year list above.
                        yearPick.setSelectedItemPosition(selectedYear - 1901);
                        // Picks the first month and day lists by the same rules as the year
                        // listener, but without pulling later values back to today.
                        if(selectedYear == currentYear) {
                            monthPick.setData(monthsCurrent);
                            if (selectedMonth == currentMonth) {
                                dayPick.setData(daysCurrent);
                            } else {
                                updateDayWheel(dayPick, selectedMonth);
                            }
                        }else {
                            monthPick.setData(months);
                            updateDayWheel(dayPick, selectedMonth);
                        }

                        // The month and day lists both start at 1, so value v sits at position v -
                        // 1.
                        monthPick.setSelectedItemPosition(selectedMonth - 1);
                        dayPick.setSelectedItemPosition(selectedDay - 1);

                        yearPick.setOnItemSelectedListener(new EXWheelView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(EXWheelView picker, Object data, int position) {
                                // Turns the wheel position back into a year, the reverse of the
                                // rule used when the year list was built.
                                selectedYear = 1901 + position;
                                // Moving into the current year pulls a later month back to this
                                // month, and a later day back to today, before the day list is
                                // chosen.
                                if(selectedYear == currentYear) {
                                    monthPick.setData(monthsCurrent);
                                    if(currentMonth < selectedMonth){
                                        selectedMonth = currentMonth;
                                    }
                                    if(selectedMonth == currentMonth) {
                                        dayPick.setData(daysCurrent);
                                        if(selectedDay > currentDay){
                                            selectedDay = currentDay;
                                        }
                                    } else {
                                        updateDayWheel(dayPick, selectedMonth);
                                    }
                                }else {
                                    // Other years get all twelve months. updateDayWheel may
                                    // shorten the day, so day 29 in February becomes 28 in a
                                    // non-leap year.
                                    monthPick.setData(months);
                                    updateDayWheel(dayPick, selectedMonth);
                                }
                                // Positions are set again after the lists are swapped, using the
                                // values that may just have been pulled back.
                                dayPick.setSelectedItemPosition(selectedDay - 1);
                                monthPick.setSelectedItemPosition(selectedMonth - 1);
                            }
                        });

                        monthPick.setOnItemSelectedListener(new EXWheelView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(EXWheelView picker, Object data, int position) {
                                // updateDayWheel runs first so the day list fits the month length.
                                // When the current month of the current year is picked,
                                // daysCurrent replaces that list. For example, if today is day 15
                                // and day 20 was chosen, the day becomes 15.
                                selectedMonth = position + 1;
                                updateDayWheel(dayPick, selectedMonth);
                                if(selectedYear == currentYear && selectedMonth == currentMonth){
                                    dayPick.setData(daysCurrent);
                                    if(selectedDay > currentDay){
                                        selectedDay = currentDay;
                                    }
                                }
                                dayPick.setSelectedItemPosition(selectedDay - 1);
                            }
                        });

                        dayPick.setOnItemSelectedListener(new EXWheelView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(EXWheelView picker, Object data, int position) {
                                // Only records the day; the other wheels do not depend on it.
                                selectedDay = position + 1;
                            }
                        });

                    }
                })
                .onClick(R.id.tv_save, (anyLayer, view) ->
                {
                    // The static values are copied before use, so the saved date is the one on the
                    // wheels when save was tapped.
                    int pickedYear = selectedYear;
                    int pickedMonth = selectedMonth;
                    int pickedDay = selectedDay;
                    // 把选中的日期写回发起选择的页面，并以 yyyy.MM.dd 显示
                    StartEXNameActivity activity = (StartEXNameActivity) owner;
                    activity.year = pickedYear;
                    activity.month = pickedMonth;
                    activity.day = pickedDay;
                    // birthCalendar is written in place and needs at least three elements: year,
                    // month, day.
                    int[] date = activity.birthCalendar;
                    date[0] = pickedYear;
                    date[1] = pickedMonth;
                    date[2] = pickedDay;
                    TextView dateView = activity.dateText;
                    if (dateView != null)
                    {
                        // Month and day below 10 get a leading zero, so month 3 and day 7 print as
                        // 03 and 07.
                        dateView.setText(date[0] + "."
                                + (date[1] < 10 ? "0" + date[1] : String.valueOf(date[1])) + "."
                                + (date[2] < 10 ? "0" + date[2] : String.valueOf(date[2])));
                        activity.dateText.setTextSize(14.0F);
                    }
                    anyLayer.dismiss();
                })
                .onClick(R.id.tv_cancel, new LayerManager.OnLayerClickListener() {
                    // Cancel leaves the activity untouched. The changed static values are reset on
                    // the next showDatePicker call.
                    @Override
                    public void onClick(AnyLayer anyLayer, View view) {
                        anyLayer.dismiss();
                    }
                }).show();

    }

    /**
     * Callback type accepted by showDatePicker, with six int values per selection.
     */
    public interface DateSelectListener {
        void onDateSelected(int dateType, int year, int month, int day, int hour, int minute);
    }

    /**
     * State shared by showDatePicker, the wheel listeners and updateDayWheel. Months and days are
     * 1-based. currentMonth and currentDay are read once per showDatePicker call.
     */
    public static int selectedYear, selectedMonth, selectedDay, currentYear, currentMonth, currentDay;
    /**
     * Sets the day list that matches the month and lowers selectedDay if the new month is shorter.
     * It does not move the wheel, so callers set the day position afterwards. February follows the
     * Gregorian leap rule on selectedYear: 2000 gets 29 days, while 1900 gets 28.
     */
    public static void updateDayWheel(EXWheelView wheel, int month) {
        if (month == 1 || month == 3 ||
                month == 5 || month == 7 ||
                month == 8 || month == 10 || month == 12)
        {
            wheel.setData(days31);
        }
        else if (month == 2)
        {
            if((selectedYear%4 == 0 && selectedYear%100 !=0)||(selectedYear%400 ==0))
            {
                if(selectedDay > 29) selectedDay = 29;
                wheel.setData(days29);
            }
            else
            {
                if(selectedDay > 28) selectedDay = 28;
                wheel.setData(days28);
            }
        }
        else
        {
            if(selectedDay > 30) selectedDay = 30;
            wheel.setData(days30);
        }
    }
}
