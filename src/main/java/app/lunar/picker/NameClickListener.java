/*
 * Handles clicks on the name-entry screen: it moves the cursor in the surname field, opens a date
 * picker with the keyboard hidden, closes the screen, and, for the result button, runs the full
 * name analysis. The result path checks that three fields are filled, then asks the activity's
 * static listener for storage permission and does the rest in its callback. That callback fills
 * the static NameUtils character caches from the dictionary database and looks up every character
 * of the surname and given name, stopping silently if one is missing. It then derives lunar and
 * stem-branch data for the birthday with LunarCalendar and BaziCalculator, builds a BaziChart, and
 * packs the chart, the surname entries and a NameData into an Intent for EXNameResultActivity.
 */
package app.lunar.picker;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.raldator.ex_name.ui.EXNameResultActivity;
import com.raldator.ex_name.ui.R;
import com.raldator.ex_name.ui.StartEXNameActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Holds no state but the activity reference, and reads the input from the activity's fields at
 * click time.
 */
public class NameClickListener implements View.OnClickListener {

    public final StartEXNameActivity activity;


    public NameClickListener(StartEXNameActivity startEXNameActivity) {
        this.activity = startEXNameActivity;
    }

    /**
     * Dispatches on the clicked view's id. Any id not listed below only clears focus from both
     * text fields.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.et_fName) {
            // setSelection(length) puts the cursor after the last character. It is skipped for an
            // empty field.
            int length = activity.firstNameEdit.getText().length();
            if (length > 0) {
                activity.firstNameEdit.setSelection(length);
            }
        } else if (v.getId() == R.id.et_name) {
        } else if (v.getId() == R.id.tv_date) {
            // Both fields lose focus and the soft keyboard is hidden, using the date view's window
            // token, before the picker opens seeded with the activity's year, month and day.
            activity.firstNameEdit.clearFocus();
            activity.nameEdit.clearFocus();
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.findViewById(R.id.tv_date).getWindowToken(), 0);
            DatePickerHelper.showDatePicker(activity,
                    activity.year,
                    activity.month,
                    activity.day, (dateType, year1, month, day, hour, minute) -> {
                    });
        } else if (v.getId() == R.id.iv_result) {
            // All three fields must be non-empty. The toast names the first empty one, checked in
            // the order surname, given name, birthday.
            if (activity.firstNameEdit.getText().length() == 0 || activity.nameEdit.getText().length() == 0 || activity.dateText.getText().length() == 0) {
                String msg = "";
                if (activity.firstNameEdit.getText().length() == 0) {
                    msg = "请输入姓氏";
                } else if (activity.nameEdit.getText().length() == 0) {
                    msg = "请输入名字";
                } else if (TextUtils.isEmpty(activity.dateText.getText())) {
                    msg = "请选择生日";
                }
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            } else {
                // The rest of the flow sits in the callback passed here, so whether and when it
                // runs is decided by that listener.
                StartEXNameActivity.listener.onRequestPermission(activity, "ex_name_storage",
                        "存储权限:用于图片存储及上传、个人信息缓存读写、系统及日志文件创建。",
                        new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, () -> {
                            String name = "";
                            String firstname = "";
                            String birth = "";
                            List<CharEntry> fns = new ArrayList<CharEntry>();
                            List<CharEntry> nameChars = new ArrayList<CharEntry>();
                            // Without the surname field there is nothing to read, so the callback
                            // ends before touching the database or caches.
                            if (activity.firstNameEdit == null) {
                                return;
                            }
                            activity.firstNameEdit.clearFocus();
                            activity.nameEdit.clearFocus();
                            // showDialog starts true and is cleared when any looked-up character
                            // is missing from charCache. Only a true value lets the chart be built
                            // and the result screen open.
                            boolean showDialog = true;
                            name = activity.nameEdit.getText().toString();
                            firstname = activity.firstNameEdit.getText().toString();
                            birth = activity.dateText.getText().toString();


                            // openDatabase returns null on failure, and then both caches are left
                            // exactly as they were.
                            SQLiteDatabase openDatabase = DictionaryDatabase.openDatabase(activity);
                            String queryString;
                            Cursor cursor;
                            Map<String, CharEntry> tmpCharCache;
                            if (openDatabase != null) {
                                // nameCache is filled once, when it is null or empty. It keeps
                                // only rows whose description is neither empty nor the text
                                // 'None'.
                                if (NameUtils.nameCache == null || NameUtils.nameCache.size() == 0) {
                                    tmpCharCache = new HashMap<String, CharEntry>();
                                    cursor = null;
                                    try {
                                        queryString = "select * from zi_dian where description != '' and description != 'None' ";
                                        cursor = openDatabase.rawQuery(queryString, null);
                                        if (cursor.moveToFirst()) {
                                            do {
                                                int col = 0;
                                                // Columns are read by position from select *, so the
                                                // zi_dian column order must match the CharEntry
                                                // constructor's order of ten arguments: int, text,
                                                // text, int, int, then five texts.
                                                CharEntry entry = new CharEntry(cursor.getInt(col++), cursor.getString(col++), cursor.getString(col++), cursor.getInt(col++),
                                                        cursor.getInt(col++), cursor.getString(col++), cursor.getString(col++),
                                                        cursor.getString(col++), cursor.getString(col++), cursor.getString(col++));
                                                // Entries are keyed by their character. A later row
                                                // with the same character replaces the earlier one.
                                                tmpCharCache.put(entry.character, entry);
                                            } while (cursor.moveToNext());
                                        }
                                    } finally {
                                        if (cursor != null) {
                                            cursor.close();
                                        }
                                    }
                                    // The map is published only after the cursor has been read
                                    // through. An exception during the read leaves the static
                                    // cache unchanged.
                                    NameUtils.nameCache = tmpCharCache;
                                }

                                // charCache holds every row without the description filter, so a
                                // character with no usable description can still be found here.
                                if (NameUtils.charCache == null || NameUtils.charCache.size() == 0) {
                                    tmpCharCache = new HashMap<String, CharEntry>();
                                    cursor = null;
                                    try {
                                        queryString = "select * from zi_dian";
                                        cursor = openDatabase.rawQuery(queryString, null);
                                        if (cursor.moveToFirst()) {
                                            do {
                                                int col = 0;
                                                CharEntry entry = new CharEntry(cursor.getInt(col++), cursor.getString(col++), cursor.getString(col++), cursor.getInt(col++),
                                                        cursor.getInt(col++), cursor.getString(col++), cursor.getString(col++),
                                                        cursor.getString(col++), cursor.getString(col++), cursor.getString(col++));
                                                tmpCharCache.put(entry.character, entry);
                                            } while (cursor.moveToNext());
                                        }
                                    } finally {
                                        if (cursor != null) {
                                            cursor.close();
                                        }
                                    }
                                    NameUtils.charCache = tmpCharCache;
                                }

                                // The database is closed once both caches are handled. When both
                                // were already filled, it is opened and closed without a query.
                                openDatabase.close();
                            }

                            // A surname of exactly two characters is looked up one character at a
                            // time. Any other length is looked up as a single key, so longer text
                            // must match one key as a whole.
                            if (firstname.length() == 2) {
                                if (NameUtils.charCache.get(firstname.substring(0, 1)) == null || NameUtils.charCache.get(firstname.substring(1, 2)) == null) {
                                    showDialog = false;
                                } else {
                                    fns.add(NameUtils.charCache.get(firstname.substring(0, 1)));
                                    fns.add(NameUtils.charCache.get(firstname.substring(1, 2)));
                                }
                            } else {
                                if (NameUtils.charCache.get(firstname) == null) {
                                    showDialog = false;
                                } else {
                                    fns.add(NameUtils.charCache.get(firstname));
                                }
                            }
                            // A two-character given name is looked up character by character,
                            // as the surname is.
                            if (name.length() == 2) {
                                if (NameUtils.charCache.get(name.substring(0, 1)) == null || NameUtils.charCache.get(name.substring(1, 2)) == null) {
                                    showDialog = false;
                                } else {
                                    nameChars.add(NameUtils.charCache.get(name.substring(0, 1)));
                                    nameChars.add(NameUtils.charCache.get(name.substring(1, 2)));
                                }
                            } else {
                                if (NameUtils.charCache.get(name) == null) {
                                    showDialog = false;
                                } else {
                                    nameChars.add(NameUtils.charCache.get(name));
                                }
                            }
                            if (showDialog) {

                                int year;
                                int month;
                                int monthSub;
                                int month2;
                                int day;
                                int daySub;
                                // The inputs are stored in preferences before the birthday is
                                // parsed, so they are saved even if the parsing below throws.
                                PreferenceUtil.put("ex_Sex", 1);
                                PreferenceUtil.put("ex_FName", firstname);
                                PreferenceUtil.put("ex_Name", name);
                                PreferenceUtil.put("ex_Birth", birth);
                                BaziCalculator calculator = new BaziCalculator();
                                Map<String, CharEntry> nameCache = NameUtils.nameCache;
                                // The birthday text must be year.month.day. A text with fewer
                                // parts, or with a part that is not a number, makes the index or
                                // parseInt throw.
                                String[] birthNums = birth.split("\\.");
                                year = Integer.parseInt(birthNums[0]);
                                month2 = Integer.parseInt(birthNums[1]);
                                day = Integer.parseInt(birthNums[2]);

                                LunarCalendar lunar = new LunarCalendar();
                                String[] summary = new String[6];
                                // lunar date packed as yyyymmdd
                                int lunarDate = lunar.solarToLunar(year, month2, day);
                                // For example, 19840203 gives lunarYear 19840203 / 10000 = 1984,
                                // lunarMonth 0203 / 100 = 2, and lunarDay 19840203 - 19840000 -
                                // 200 = 3.
                                int lunarYear = lunarDate / 10000;
                                int lunarMonth = lunarDate % 10000 / 100;
                                int lunarDay = lunarDate - lunarYear * 10000 - lunarMonth * 100;
                                StringBuilder yearBuilder = new StringBuilder();
                                int yearOffset = year - 1900;
                                // For 1984, yearOffset is 84 and cycleIndex is 120. A January
                                // birth, or a February one before springDay, lowers it to 119.
                                int cycleIndex = yearOffset + 36;
                                int springDay = lunar.getTermDay(year, 2);
                                // before the start of spring the previous stem-branch year still applies
                                if (month2 <= 2 && (month2 != 2 || day < springDay)) {
                                    cycleIndex--;
                                }
                                // Stems are picked by cycleIndex % 10 and branches by cycleIndex %
                                // 12, giving a 60-year cycle. Index 120 picks entry 0 of both, and
                                // 119 picks stem 9 with branch 11.
                                String ganZhiYear = yearBuilder.append(LunarCalendar.heavenlyStems[cycleIndex % 10] + LunarCalendar.earthlyBranches[cycleIndex % 12]).append("年").toString();
                                int elapsedYears = lunarYear - 1900;
                                int elapsedDays = 0;
                                // elapsedDays sums the day counts of the whole lunar years from
                                // 1900 up to lunarYear - 1, then of the months before lunarMonth
                                // in lunarYear.
                                for (int y = 0; y < elapsedYears; y++) {
                                    elapsedDays = lunar.yearDays(y + 1900) + elapsedDays;
                                }
                                for (int m = 1; m < lunarMonth; m++) {
                                    elapsedDays = lunar.monthDays(lunarYear, m) + elapsedDays;
                                }
                                // When lunarYear has a leap month and the birth month comes after
                                // it, the leap month's days are added. lunarDay - 1 then counts
                                // the days within the month, so dayOffset is the count of days
                                // since the lunar epoch.
                                int dayOffset = (lunar.leapMonthOf(lunarYear) != 0 && lunarMonth > lunar.leapMonthOf(lunarYear) ? lunar.leapDays(lunarYear) + elapsedDays : elapsedDays) + lunarDay - 1;
                                // Adding dayOffset to 1900-01-31 turns the lunar date back into a
                                // solar one. If that date's month differs from the birth month,
                                // the month text gets the leap prefix.
                                Calendar lunarCheck = Calendar.getInstance();
                                lunarCheck.set(Calendar.YEAR, 1900);
                                lunarCheck.set(Calendar.MONTH, 0);
                                lunarCheck.set(Calendar.DATE, 31);
                                lunarCheck.add(Calendar.DATE, dayOffset);
                                int checkedMonth = lunarCheck.get(Calendar.MONTH) + 1;
                                // (lunarMonth - 1) % 12 maps months 1 to 12 onto name indexes 0 to
                                // 11.
                                String monthText = StringUtils.appendTwo(StringUtils.newBuilder(checkedMonth != month2 ? "闰" : ""), LunarCalendar.lunarMonthNames[(lunarMonth - 1) % 12], "月");
                                String dayText = LunarCalendar.formatDay(lunarDay);
                                lunar.getTermDay(year, 2);
                                // This repeats the solarToLunar call above. festivalMonth and
                                // festivalDay are the lunar month and day that the lunar festival
                                // keys are matched against.
                                int festivalDate = lunar.solarToLunar(year, month2, day);
                                int festivalYear = festivalDate / 10000;
                                int festivalMonth = festivalDate % 10000 / 100;
                                int festivalDay = festivalDate - festivalYear * 10000 - festivalMonth * 100;
                                // lunar festivals first, then solar festivals, then solar terms
                                String festival;
                                int lunarIndex = 0;
                                // Each pass sets festival to the current entry's name before
                                // comparing, so a match leaves that name in festival. When neither
                                // table matches, festival ends as a solar term name or "".
                                while (true) {
                                    String[] lunarFestivals = LunarCalendar.lunarFestivals;
                                    if (lunarIndex >= lunarFestivals.length) {
                                        int solarIndex = 0;
                                        while (true) {
                                            String[] solarFestivals = LunarCalendar.solarFestivals;
                                            // The search leaves at the end of solarFestivals, or
                                            // at certain indexes when the birth year is before a
                                            // given year. Either way it falls through to the
                                            // solar-term check.
                                            if (solarIndex >= solarFestivals.length || solarIndex == solarFestivals.length && year < 1893
                                                    || solarIndex + 3 == LunarCalendar.solarFestivals.length && year < 1999
                                                    || solarIndex + 6 == LunarCalendar.solarFestivals.length && year < 1942
                                                    || solarIndex + 10 == LunarCalendar.solarFestivals.length && year < 1949 || solarIndex == 19 && year < 1921
                                                    || solarIndex == 20 && year < 1933 || solarIndex == 22 && year < 1976) {
                                                // Each solar month has two terms, at indexes (month2
                                                // - 1) * 2 and the next one. termDays packs both
                                                // days: days 5 and 20 give 520, so 520 / 100 = 5 and
                                                // 520 % 100 = 20 are compared with day.
                                                int solarTermIndex = (month2 - 1) * 2;
                                                int firstTerm = lunar.getTermDay(year, solarTermIndex);
                                                int nextTermIndex = solarTermIndex + 1;
                                                int termDays = firstTerm * 100 + lunar.getTermDay(year, nextTermIndex);
                                                festival = day == termDays / 100 ? LunarCalendar.solarTerms[solarTermIndex] : day == termDays % 100 ? LunarCalendar.solarTerms[nextTermIndex] : "";
                                                break;
                                            }
                                            // Entries are read as a date key, a space, then a
                                            // name. A month or day below 10 gets "0" put in front,
                                            // so the built key has the same two-digit shape as the
                                            // stored date field.
                                            String date = LunarCalendar.solarFestivals[solarIndex].split(" ")[0];
                                            festival = LunarCalendar.solarFestivals[solarIndex].split(" ")[1];
                                            String monthPart = StringUtils.concatNumberText(month2, "");
                                            String dayPart = StringUtils.concatNumberText(day, "");
                                            if (month2 < 10) {
                                                monthPart = StringUtils.concatTextNumber("0", month2);
                                            }
                                            if (day < 10) {
                                                dayPart = StringUtils.concatTextNumber("0", day);
                                            }
                                            String key = StringUtils.concat(monthPart, dayPart);
                                            if (date.trim().equals(key.trim())) {
                                                break;
                                            }
                                            solarIndex++;
                                        }
                                        break;
                                    }
                                    String date = lunarFestivals[lunarIndex].split(" ")[0];
                                    festival = LunarCalendar.lunarFestivals[lunarIndex].split(" ")[1];
                                    // Unlike the solar search, lunar festivals are matched against
                                    // the lunar month and day, not the birth month and day.
                                    String monthPart = StringUtils.concatNumberText(festivalMonth, "");
                                    String dayPart = StringUtils.concatNumberText(festivalDay, "");
                                    if (festivalMonth < 10) {
                                        monthPart = StringUtils.concatTextNumber("0", festivalMonth);
                                    }
                                    if (festivalDay < 10) {
                                        dayPart = StringUtils.concatTextNumber("0", festivalDay);
                                    }
                                    String key = StringUtils.concat(monthPart, dayPart);
                                    if (date.trim().equals(key.trim())) {
                                        break;
                                    }
                                    lunarIndex++;
                                }
                                // summary keeps, in order, the lunar month text, the lunar day
                                // text, the festival, the lunar year, the stem-branch year and the
                                // day text again. summary[1] is read later as the chart's lunar
                                // day.
                                summary[0] = monthText;
                                summary[1] = dayText;
                                summary[2] = festival;
                                summary[3] = String.valueOf(lunarYear);
                                summary[4] = ganZhiYear;
                                summary[5] = dayText;
                                calculator.summary = summary;

                                BaziCalculator.BaziChart chart = calculator.new BaziChart();
                                // From here month is reused as a lunar-year counter starting at
                                // 1900, and it is reused again as a month counter further down.
                                month = 1900;
                                // Only dates from 1900-01-31 through the end of 2100 get a chart.
                                // Any other date sets chart to null.
                                if (year >= 1900 && year <= 2100 && !(year == 1900 && month2 == 1 && day < 31)) {
                                    chart.year = year;
                                    chart.month = month2;
                                    chart.day = day;
                                    int monthIndex = month2 - 1;
                                    Calendar ca = Calendar.getInstance();
                                    // Offsets count from 1900-01-31, which is why earlier January
                                    // 1900 dates are excluded above. Both set() calls keep the
                                    // time of day from getInstance; the difference is rounded to
                                    // whole days, as summer time can make it an hour short.
                                    ca.set(1900, 0, 31);
                                    long start = ca.getTimeInMillis();
                                    ca.set(year, monthIndex, day);
                                    int offset = (int) Math.round((ca.getTimeInMillis() - start) / 86400000.0);
                                    int days = 0;
                                    // Each lunar year starts from 348 days, which is twelve 29-day
                                    // months, and gains one day for each bit from 32768 down to 16
                                    // that is set, each marking a 30-day month. With 7 such bits
                                    // and no leap month, the year has 355 days.
                                    while (month < 2101 && offset > 0) {
                                        days = 348;
                                        for (int ty = 32768; ty > 8; ty >>= 1) {
                                            days += (calculator.lunarInfo[month - 1900] & ty) == 0 ? 0 : 1;
                                        }
                                        days += calculator.leapDays(month);
                                        offset -= days;
                                        month++;
                                    }
                                    // The loop overshoots by one year when the offset goes
                                    // negative. Adding that year's days back and stepping the year
                                    // back leaves offset as the day count within chartYear.
                                    if (offset < 0) {
                                        offset += days;
                                        month--;
                                    }
                                    // After the year loop, month holds the lunar year containing
                                    // the birthday, and offset holds the day count into that year.
                                    int chartYear = month;
                                    // DAY_OF_WEEK counts Sunday as 1, so subtracting 1 gives
                                    // Monday 1 through Saturday 6. Sunday's 0 is stored as 7.
                                    daySub = ca.get(Calendar.DAY_OF_WEEK) - 1;
                                    chart.weekDay = daySub != 0 ? daySub : 7;
                                    // daySub now holds the leap month of chartYear. The loop below
                                    // treats any value of 0 or less as no leap month.
                                    daySub = calculator.leapMonthOf(chartYear);
                                    boolean flag = false;
                                    month = 1;
                                    // Regular month m is 30 days when bit 65536 >> m is set (month
                                    // 1 checks 32768, month 12 checks 16), else 29. With leap
                                    // month 4, the pass that reaches month 5 steps back to 4,
                                    // subtracts the leap days and sets flag. The next pass does
                                    // the regular month 5 and clears flag.
                                    while (month < 13 && offset > 0) {
                                        if (daySub <= 0 || month != daySub + 1 || flag) {
                                            monthSub = (month > 12 || month < 1) ? -1 : (calculator.lunarInfo[chartYear - 1900] & (65536 >> month)) == 0 ? 29 : 30;
                                        } else {
                                            month--;
                                            monthSub = calculator.leapDays(chartYear);
                                            flag = true;
                                        }
                                        offset -= monthSub;
                                        if (flag && month == daySub + 1) {
                                            flag = false;
                                        }
                                        month++;
                                    }
                                    // An offset of exactly 0 means the birthday is the first day
                                    // of the next month. Right after the regular month daySub,
                                    // that next month is the leap month, so month steps back and
                                    // flag is set. Right after the leap month, flag is cleared.
                                    if (offset == 0 && daySub > 0 && month == daySub + 1) {
                                        if (flag) {
                                            flag = false;
                                        } else {
                                            month--;
                                            flag = true;
                                        }
                                    }
                                    // A negative offset means the last subtraction overshot, so
                                    // the birthday lies in the month just passed. flag stays set
                                    // if that month was the leap month.
                                    if (offset < 0) {
                                        month--;
                                    }
                                    StringBuilder monthName = new StringBuilder();
                                    // The month name is empty when month falls outside 1 to 12.
                                    monthName.append(flag ? "闰" : "").append(month <= 12 && month >= 1 ? StringUtils.concat(calculator.lunarMonthNames[month - 1], "月") : "");
                                    chart.lunarMonth = monthName.toString();
                                    chart.lunarDay = calculator.summary[1];
                                    // The year pillar and zodiac use the lunar year chartYear from
                                    // the loop above. This differs from cycleIndex for summary[4],
                                    // which turns at the start of spring instead. For example,
                                    // chartYear 1984 gives ndx 1980, and 1980 % 12 = 0.
                                    int ndx = chartYear - 4;
                                    chart.bazi[0] = calculator.pillarOf(ndx);
                                    chart.yearGanZhi = StringUtils.concat(chart.bazi[0], "年");
                                    chart.shengXiao = calculator.zodiacs[ndx % 12];
                                    // yearCycle is 0..59. The nayin table is read at yearCycle /
                                    // 2, so consecutive pairs share an entry (0..29), while
                                    // taiSuiGenerals below is read with the full 0..59 index.
                                    int yearCycle = ndx % 60;
                                    chart.naYin[0] = calculator.nayinTable[yearCycle / 2];
                                    // The birth month's two solar terms sit at indexes month2 * 2
                                    // - 2 and month2 * 2 - 1. The month pillar index grows by one
                                    // per solar month from 1900.
                                    int termIndex = month2 * 2;
                                    int prevTermIndex = termIndex - 1;
                                    int firstTermDay = calculator.getTermDay(year, termIndex - 2);
                                    int secondTermDay = calculator.getTermDay(year, prevTermIndex);
                                    int monthCycle = yearOffset * 12 + month2;
                                    int monthPillarIndex = monthCycle + 11;
                                    // For March 1984, monthCycle is 84 * 12 + 3 = 1011. A day on
                                    // or after the month's first term gives pillar index 1023, and
                                    // an earlier day gives 1022, the previous solar month.
                                    if (day >= firstTermDay) {
                                        monthPillarIndex = monthCycle + 12;
                                    }
                                    chart.bazi[1] = calculator.pillarOf(monthPillarIndex);
                                    chart.naYin[1] = calculator.nayinTable[(monthPillarIndex % 60) / 2];
                                    if (firstTermDay == day) {
                                        String termName = calculator.solarTerms[termIndex - 2];
                                    }
                                    if (secondTermDay == day) {
                                        String termName = calculator.solarTerms[prevTermIndex];
                                    }
                                    // ca is reset to the first of the birth month, so only whole
                                    // days before it are counted, on the local clock (the zone's
                                    // offset added), whatever the time of day. day - 1 then adds
                                    // the days within the month.
                                    ca.set(year, monthIndex, 1);
                                    // The local-clock milliseconds divided by a day give whole
                                    // days from 1970-01-01 to the first of the birth month. 25567
                                    // is the day count from 1900-01-01 to 1970-01-01, so the sum
                                    // counts from 1900. 10 is then added, and day - 1 adds the
                                    // days within the month.
                                    int dayCycle = (int) ((ca.getTimeInMillis() + ca.get(Calendar.ZONE_OFFSET) + ca.get(Calendar.DST_OFFSET)) / 86400000L) + 25567 + 10 + day - 1;
                                    chart.bazi[2] = calculator.pillarOf(dayCycle);
                                    chart.naYin[2] = calculator.nayinTable[(dayCycle % 60) / 2];
                                    // The year and month stems are each compared with the day
                                    // stem. The day pillar's own slot is labelled with the fixed
                                    // text instead.
                                    chart.shiShen[0] = calculator.shiShen(chart.bazi[0].substring(0, 1), chart.bazi[2].substring(0, 1));
                                    chart.shiShen[1] = calculator.shiShen(chart.bazi[1].substring(0, 1), chart.bazi[2].substring(0, 1));
                                    chart.shiShen[2] = "日主";
                                    try {
                                        // Each hidden-stem lookup takes a pillar's branch, its
                                        // second character. A JSONException is printed and leaves
                                        // the remaining entries unset.
                                        chart.cangGan[0] = calculator.hiddenStem(chart.bazi[0].substring(1, 2));
                                        chart.cangGan[1] = calculator.hiddenStem(chart.bazi[1].substring(1, 2));
                                        chart.cangGan[2] = calculator.hiddenStem(chart.bazi[2].substring(1, 2));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // day on which each month's star sign changes
                                    int signIndex = termIndex - (day < (new int[]{20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22})[monthIndex] ? 2 : 0);
                                    chart.constellation = "魔羯水瓶双鱼白羊金牛双子巨蟹狮子处女天秤天蝎射手魔羯".substring(signIndex, signIndex + 2) + "座";
                                    try {
                                        // fillChart runs before the table lookups below, which
                                        // read bazi[3] as well as the first three pillars. A
                                        // JSONException here is printed and the flow goes on.
                                        calculator.fillChart(chart);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    String dayStem = chart.bazi[2].substring(0, 1);
                                    String[] strs = new String[4];
                                    int row = 0;
                                    // Every row except the last is searched for the day stem in
                                    // column 0. In the matching row, each pillar whose branch
                                    // equals the entry at column ti takes its label from
                                    // table[10][ti]. A pillar with no match leaves its slot null.
                                    while (row < calculator.table.length - 1) {
                                        if (dayStem.equals(calculator.table[row][0])) {
                                            for (int ti = 1; ti < calculator.table[row].length; ti++) {
                                                if (chart.bazi[0].substring(1).equals(calculator.table[row][ti])) {
                                                    strs[0] = calculator.table[10][ti];
                                                }
                                                if (chart.bazi[1].substring(1).equals(calculator.table[row][ti])) {
                                                    strs[1] = calculator.table[10][ti];
                                                }
                                                if (chart.bazi[2].substring(1).equals(calculator.table[row][ti])) {
                                                    strs[2] = calculator.table[10][ti];
                                                }
                                                if (chart.bazi[3].substring(1).equals(calculator.table[row][ti])) {
                                                    strs[3] = calculator.table[10][ti];
                                                }
                                            }
                                            break;
                                        } else {
                                            row++;
                                        }
                                    }
                                    chart.shuaiWang = strs;
                                    // wenChangBranches is indexed in parallel with heavenlyStems
                                    // by the year stem. An unmatched stem leaves wenChang empty.
                                    String tg = chart.bazi[0].substring(0, 1);
                                    String wenChang = "";
                                    for (int ti = 0; ti < calculator.heavenlyStems.length; ti++) {
                                        if (tg.equals(calculator.heavenlyStems[ti])) {
                                            wenChang = calculator.wenChangBranches[ti];
                                            break;
                                        }
                                    }
                                    chart.wenChang = wenChang;
                                    month = 0;
                                    daySub = 0;
                                    // The mingGong row is the month branch's index shifted by 10
                                    // modulo 12, so index 2 gives row 0. The column is the index
                                    // of bazi[3]'s branch. Either one stays 0 when no branch
                                    // matches.
                                    for (int ti = 0; ti < calculator.earthlyBranches.length; ti++) {
                                        if (chart.bazi[1].substring(1).equals(calculator.earthlyBranches[ti])) {
                                            month = (ti + 10) % 12;
                                        }
                                        if (chart.bazi[3].substring(1).equals(calculator.earthlyBranches[ti])) {
                                            daySub = ti;
                                        }
                                    }
                                    chart.mingGong = calculator.mingGongTable[month][daySub];
                                    String monthPillar = chart.bazi[1];
                                    String taiYuan = "";
                                    // taiYuan takes the stem one after the month stem and the
                                    // branch three after the month branch, wrapping around. Stem
                                    // index 9 gives 0, and branch index 10 gives 1.
                                    for (int ti = 0; ti < calculator.heavenlyStems.length; ti++) {
                                        if (monthPillar.substring(0, 1).equals(calculator.heavenlyStems[ti])) {
                                            taiYuan = StringUtils.newBuilder("").append(calculator.heavenlyStems[(ti + 1) % 10]).toString();
                                            break;
                                        }
                                    }
                                    for (int ti = 0; ti < calculator.earthlyBranches.length; ti++) {
                                        if (monthPillar.substring(1).equals(calculator.earthlyBranches[ti])) {
                                            taiYuan = StringUtils.newBuilder(taiYuan).append(calculator.earthlyBranches[(ti + 3) % 12]).toString();
                                            break;
                                        }
                                    }
                                    chart.taiYuan = taiYuan;
                                    // taiSuiGenerals is read with the full 0 to 59 yearCycle from
                                    // the year pillar.
                                    chart.taiSui = StringUtils.appendTwo(new StringBuilder(), calculator.taiSuiGenerals[yearCycle], "将军");
                                } else {
                                    chart = null;
                                }
                                // A birthday outside the chart's range gets no chart and ends
                                // with no message.
                                if (chart == null) return;
                                Intent intent = new Intent(activity, EXNameResultActivity.class);
                                // The solar date is rebuilt from the chart's year, month and day,
                                // not from the raw birthday text.
                                intent.putExtra("rq", chart.year + "年" + chart.month + "月" + chart.day + "日");
                                intent.putExtra("lrq", chart.solarText() + "  " + chart.lunarText() + chart.zodiacText());
                                intent.putExtra("bazi", chart.bazi);
                                intent.putExtra("shishen", chart.shiShen);
                                intent.putExtra("canggan", chart.cangGan);
                                intent.putExtra("nayin", chart.naYin);
                                intent.putExtra("wuxingC", chart.wuXing);
                                intent.putExtra("shuaiWang", chart.shuaiWang);
                                intent.putExtra("taiYuan", chart.taiYuan);
                                intent.putExtra("mingGong", chart.mingGong);
                                intent.putExtra("taiSui", chart.taiSui);
                                intent.putExtra("wenChang", chart.wenChang);
                                intent.putExtra("sx", chart.shengXiao);
                                intent.putExtra("fns", (ArrayList<CharEntry>) fns);
                                // The given-name entries go into nameData.items, and
                                // fillCharacters then receives the surname entries together with
                                // nameData.
                                NameData nameData = new NameData(0, name, 1, name.length(), new int[5]);
                                nameData.items = nameChars;
                                NameUtils.fillCharacters(fns, nameData);
                                intent.putExtra("mz", nameData);
                                // The stored sex value is 1 here, as with ex_Sex above, and the
                                // result screen is started only after every extra has been added.
                                PreferenceUtil.put("sex", 1);
                                activity.startActivity(intent);
                            }
                        });
            }
        } else if (v.getId() == R.id.iv_back) {
            // The back button just closes the screen. No input is saved.
            activity.finish();
        } else {
            // A click on any other view only drops focus from the two text fields.
            activity.firstNameEdit.clearFocus();
            activity.nameEdit.clearFocus();
        }

    }

}
