/*
 * Tests run under Robolectric for the name-test entry screen and form, driven through AppTest's
 * start, click, nextStarted, lastToast and idle helpers. They cover the entry notice and the 500
 * ms guard against repeated taps. They also cover the form: saved values restored from
 * PreferenceUtil, the empty-field checks, the character filters on both name fields, and the
 * birthday wheel picker, including leap years and the limit at today's date. Each test installs a
 * listener that calls onSuccess at once, so no permission prompt appears.
 */
package com.raldator.ex_name;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.raldator.ex_name.base.EXNameBaseConstraintLayout;
import com.raldator.ex_name.ui.EXNameActivity;
import com.raldator.ex_name.ui.StartEXNameActivity;
import com.raldator.ex_name.wheelview.EXWheelView;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.lunar.picker.DatePickerHelper;
import lib.sdk.name.callback.NamePermissionListener;

public class NameFormTest extends AppTest {
    private final NamePermissionListener listener = (context, title, content, permissions, callback) -> callback.onSuccess();

    private StartEXNameActivity openForm() {
        // StartEXNameActivity reads its listener from this static field, so it must be set before
        // start creates the activity.
        StartEXNameActivity.listener = listener;
        return start(StartEXNameActivity.class);
    }

    private EXWheelView wheel(Activity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void entryShowsTheNoticeGoesBackAndStartsTheFormOnce() {
        Activity host = start(Activity.class);
        EXNameActivity.startActivity(host, "YOUR_APP_TOKEN", listener);
        // Starts the entry screen from the Intent the host just launched, so the extras that
        // EXNameActivity.startActivity put in are delivered.
        EXNameActivity entry = start(EXNameActivity.class, nextStarted(host));
        assertEquals(View.VISIBLE, entry.findViewById(com.raldator.ex_name.R.id.tvSecurity).getVisibility());
        click(entry.contentView.startButton);
        assertEquals(StartEXNameActivity.class.getName(), nextStarted(entry).getComponent().getClassName());
        // The entry screen passes its listener on through the static field, not through the
        // Intent.
        assertSame(listener, StartEXNameActivity.listener);
        // This tap comes right after the first one, so the shared fast-click timer rejects it and
        // nothing is started.
        entry.contentView.startButton.performClick();
        assertNull("a second tap within 500 ms is ignored", nextStarted(entry));
        // Moving the shared timer 501 ms into the past puts the next tap just outside the 500 ms
        // window.
        EXNameBaseConstraintLayout.lastClickTime = System.currentTimeMillis() - 501;
        entry.contentView.startButton.performClick();
        assertEquals(StartEXNameActivity.class.getName(), nextStarted(entry).getComponent().getClassName());
        click(entry.contentView.backButton);
        assertTrue(entry.isFinishing());
    }

    @Test
    public void formRestoresSavedValuesAndToastsTheFirstEmptyField() {
        PreferenceUtil.put("ex_FName", "欧阳");
        PreferenceUtil.put("ex_Name", "明");
        PreferenceUtil.put("ex_Birth", "2000.02.29");
        StartEXNameActivity form = openForm();
        // The fields are filled from the keys ex_FName, ex_Name and ex_Birth that the test saved
        // beforehand.
        assertEquals("欧阳", form.firstNameEdit.getText().toString());
        assertEquals("明", form.nameEdit.getText().toString());
        assertEquals("2000.02.29", form.dateText.getText().toString());
        // Emptying the fields from last to first shows the check order. With only the birthday
        // empty, the birthday toast appears. Emptying the name too gives the name toast, so the
        // name is checked before the birthday. With all three empty the surname toast appears, so
        // the surname is checked first.
        form.dateText.setText("");
        click(form.resultButton);
        assertEquals("请选择生日", lastToast());
        form.nameEdit.setText("");
        click(form.resultButton);
        assertEquals("请输入名字", lastToast());
        form.firstNameEdit.setText("");
        click(form.resultButton);
        assertEquals("请输入姓氏", lastToast());
        click(form.backButton);
        assertTrue(form.isFinishing());
    }

    @Test
    public void surnameTakesTwoAndGivenNameOneChineseCharacter() {
        StartEXNameActivity form = openForm();
        // "ab王1李张" keeps only Chinese characters and stops at two, giving "王李". "x明华" keeps one,
        // giving "明".
        form.firstNameEdit.setText("ab王1李张");
        form.nameEdit.setText("x明华");
        assertEquals("王李", form.firstNameEdit.getText().toString());
        assertEquals("明", form.nameEdit.getText().toString());
    }

    @Test
    public void birthdayPickerSavesTheChosenDateAndCancelWritesNothing() {
        StartEXNameActivity form = openForm();
        // Seeds the picker's starting date with 29 February 2000, a leap day.
        form.year = 2000;
        form.month = 2;
        form.day = 29;
        click(form.dateText);
        EXWheelView years = wheel(form, com.raldator.ex_name.ui.R.id.wheelpicker_year);
        EXWheelView months = wheel(form, com.raldator.ex_name.ui.R.id.wheelpicker_month);
        EXWheelView days = wheel(form, com.raldator.ex_name.ui.R.id.wheelpicker_day);
        // The year wheel holds 1901 through the current year, so 2000 sits at index 99 and 2023 at
        // index 122.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 1900, years.data.size());
        assertEquals(99, years.currentItem);
        // February 2000 has 29 days, and day 29 is index 28.
        assertEquals(29, days.data.size());
        assertEquals(28, days.currentItem);
        // Choosing 2023, not a leap year, cuts February to 28 days and pulls day 29 back to 28,
        // which is index 27.
        years.onItemSelectedListener.onItemSelected(years, "2023", 122);
        assertEquals(28, days.data.size());
        assertEquals(27, days.currentItem);
        // drag the month wheel up by two rows: February becomes April
        drag(months, -2 * months.getItemHeight());
        // Month indexes start at 0 for January, so index 3 is April. Its 30 days keep day 28 where
        // it was.
        assertEquals(3, months.currentItem);
        assertEquals(4, DatePickerHelper.selectedMonth);
        assertEquals(30, days.data.size());
        // Saving writes the date as year.month.day with two-digit month and day, stores it in
        // birthCalendar and closes the picker, so the year wheel is gone.
        click(form.findViewById(com.raldator.ex_name.ui.R.id.tv_save));
        assertEquals("2023.04.28", form.dateText.getText().toString());
        assertArrayEquals(new int[]{2023, 4, 28}, form.birthCalendar);
        assertEquals(null, form.findViewById(com.raldator.ex_name.ui.R.id.wheelpicker_year));
        click(form.dateText);
        years = wheel(form, com.raldator.ex_name.ui.R.id.wheelpicker_year);
        // A year chosen and then cancelled must leave the date text as it was.
        years.onItemSelectedListener.onItemSelected(years, "1990", 89);
        click(form.findViewById(com.raldator.ex_name.ui.R.id.tv_cancel));
        assertEquals("2023.04.28", form.dateText.getText().toString());
        assertEquals(null, form.findViewById(com.raldator.ex_name.ui.R.id.wheelpicker_year));
    }

    /**
     * Drags by sending DOWN, four MOVE events and UP. It then draws the wheel once and advances
     * the clock one second before idling, so any work the wheel schedules after the drag gets to
     * run.
     */
    private void drag(EXWheelView wheel, int distance) {
        long time = SystemClock.uptimeMillis();
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 4; step++) {
            // The events are 500 ms apart and each step covers a quarter of the distance, so the
            // last MOVE lands at the full distance.
            wheel.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 500, MotionEvent.ACTION_MOVE, x, y + distance * step / 4f, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(time, time + 2500, MotionEvent.ACTION_UP, x, y + distance, 0));
        wheel.draw(new Canvas(Bitmap.createBitmap(wheel.getWidth(), wheel.getHeight(), Bitmap.Config.ARGB_8888)));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        idle();
    }

    /** February has 29 days in leap years only; a day past a month's end is pulled back. */
    @Test
    public void monthLengthsFollowTheLeapYearRule() {
        StartEXNameActivity form = openForm();
        click(form.dateText);
        EXWheelView days = wheel(form, com.raldator.ex_name.ui.R.id.wheelpicker_day);
        // Each case gives a year, a month and the expected length. 2000 is a leap year as a
        // multiple of 400, 1900 is not because it is a century, and 2024 is by the four-year rule.
        int[][] cases = {{2000, 2, 29}, {2024, 2, 29}, {1900, 2, 28}, {2023, 2, 28}, {2023, 4, 30}, {2023, 12, 31}};
        for (int[] c : cases) {
            DatePickerHelper.selectedYear = c[0];
            // Day 31 is past the end of every month but December, so each case also checks that
            // the day is pulled back to the month's last day.
            DatePickerHelper.selectedDay = 31;
            DatePickerHelper.updateDayWheel(days, c[1]);
            assertEquals(c[0] + "-" + c[1], c[2], days.data.size());
            assertEquals(c[2], DatePickerHelper.selectedDay);
        }
    }

    /** In this year the month and day wheels end at today. */
    @Test
    public void thisYearEndsAtToday() {
        Calendar today = Calendar.getInstance();
        StartEXNameActivity form = openForm();
        // Starting from 31 December 2001 means that choosing this year must shrink both the month
        // and the day to today's limits.
        form.year = 2001;
        form.month = 12;
        form.day = 31;
        click(form.dateText);
        EXWheelView years = wheel(form, com.raldator.ex_name.ui.R.id.wheelpicker_year);
        EXWheelView months = wheel(form, com.raldator.ex_name.ui.R.id.wheelpicker_month);
        EXWheelView days = wheel(form, com.raldator.ex_name.ui.R.id.wheelpicker_day);
        // Index this year minus 1901 selects the current year, following the 1901-based wheel
        // above.
        years.onItemSelectedListener.onItemSelected(years, null, today.get(Calendar.YEAR) - 1901);
        // Calendar.MONTH counts from 0, hence the plus one.
        assertEquals(today.get(Calendar.MONTH) + 1, months.data.size());
        assertEquals(today.get(Calendar.MONTH) + 1, DatePickerHelper.selectedMonth);
        assertEquals(today.get(Calendar.DATE), days.data.size());
        assertEquals(today.get(Calendar.DATE), DatePickerHelper.selectedDay);
    }
}
