/*
 * Tests the name analysis from the form to the result screen. They check the Intent that
 * EXNameResultActivity receives, the result screen's content and its scroll-driven header, and the
 * helpers behind them. Those helpers are the lunar calendar conversion, the sexagenary pillars,
 * the stroke-based score, pinyin tone detection and the radar chart's drawing. The analyse helper
 * records the title of each permission request in asked, so tests can see which request was made.
 */
package com.raldator.ex_name;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.raldator.ex_name.ui.EXNameResultActivity;
import com.raldator.ex_name.ui.StartEXNameActivity;
import com.raldator.ex_name.view.EXRadarView;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.AppTest;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import app.lunar.picker.BaziCalculator;
import app.lunar.picker.CharEntry;
import app.lunar.picker.LunarCalendar;
import app.lunar.picker.NameData;
import app.lunar.picker.NameUtils;
import app.lunar.picker.ScrollToggleListener;

public class NameResultTest extends AppTest {
    /**
     * A one-slot array, because the listener lambda cannot assign a local variable; it holds the
     * last permission title asked for.
     */
    private final String[] asked = new String[1];

    /** Fills the form and taps the result button; the listener grants at once. */
    private StartEXNameActivity analyse(String surname, String name, String birth) {
        StartEXNameActivity.listener = (context, title, content, permissions, callback) -> {
            asked[0] = title;
            callback.onSuccess();
        };
        StartEXNameActivity form = start(StartEXNameActivity.class);
        form.firstNameEdit.setText(surname);
        form.nameEdit.setText(name);
        form.dateText.setText(birth);
        click(form.resultButton);
        return form;
    }

    @Test
    public void analysingANameOpensTheResultWithItsChart() {
        Intent result = nextStarted(analyse("王", "明", "2000.01.01"));
        assertEquals("ex_name_storage", asked[0]);
        assertEquals(EXNameResultActivity.class.getName(), result.getComponent().getClassName());
        assertArrayEquals(new String[]{"己卯", "丙子", "戊午", "壬子"}, result.getStringArrayExtra("bazi"));
        assertEquals("兔", result.getStringExtra("sx"));
        // lrq joins the solar date, the weekday, the lunar date and the zodiac animal. 1 January
        // 2000 is day 25 of lunar month 11, matching 19991125 in the conversion test below.
        assertEquals("公历2000年1月1日 星期六  农历十一月廿五 属兔", result.getStringExtra("lrq"));
        NameData data = (NameData) result.getSerializableExtra("mz");
        assertEquals("明", data.items.get(0).character);
        // The form fields are saved only after a successful lookup; the missing-character test
        // shows ex_Name staying empty otherwise.
        assertEquals("2000.01.01", PreferenceUtil.getString("ex_Birth", ""));
        assertEquals("王", PreferenceUtil.getString("ex_FName", ""));
    }

    @Test
    public void aTwoCharacterSurnameIsLookedUpCharacterByCharacter() {
        // 4 February 2024 is the day that getTermDay(2024, 2) returns in the pillar test, so this
        // date sits on that boundary.
        Intent result = nextStarted(analyse("欧阳", "浩", "2024.02.04"));
        List<?> surname = (List<?>) result.getSerializableExtra("fns");
        assertEquals(2, surname.size());
        // Each surname character gets its own CharEntry in order, so index 1 is the second
        // character.
        assertEquals("阳", ((CharEntry) surname.get(1)).character);
        assertEquals("癸卯", result.getStringArrayExtra("bazi")[0]);
        assertEquals("丙寅", result.getStringArrayExtra("bazi")[1]);
    }

    @Test
    public void aCharacterMissingFromTheDictionaryEndsWithNoMessage() {
        // With 龘 absent from the dictionary, no result screen starts, no toast appears and the
        // given name is not saved.
        StartEXNameActivity form = analyse("王", "龘", "2000.01.01");
        assertNull(nextStarted(form));
        assertNull(lastToast());
        assertEquals("", PreferenceUtil.getString("ex_Name", ""));
    }

    @Test
    public void resultShowsNamePinyinScoreAndRowsAndSwapsTheHeaderOnScroll() {
        EXNameResultActivity screen = start(EXNameResultActivity.class, nextStarted(analyse("王", "明", "2000.01.01")));
        assertEquals("王明", screen.nameView.text);
        assertEquals(Arrays.asList("wáng", "míng"), screen.secondNameView.labels);
        NameData data = (NameData) screen.getIntent().getSerializableExtra("mz");
        // The score text is NameData.count followed by 分.
        assertEquals(data.count + "分", screen.luckText.getText().toString());
        // Only the given name 明 gets an analysis row; the surname gets none.
        assertEquals(1, screen.analysisLayout.getChildCount());
        assertTrue(((TextView) screen.analysisLayout.getChildAt(0)).getText().toString().startsWith("【明】 光亮"));
        assertEquals("【明】 左右结构,部首“日”,笔画8画", ((TextView) screen.noteLayout.getChildAt(0)).getText().toString());
        assertEquals("王明声调为阳平、阳平，声律优美，朗朗上口。", ((TextView) screen.meaningLayout.getChildAt(0)).getText().toString());
        // Of the offsets 50, 400 and 0, only 400 passes the switch point and swaps the top layout
        // for the header; returning to 0 swaps them back.
        int[] scrolls = {50, 400, 0};
        ScrollToggleListener onScroll = new ScrollToggleListener(screen);
        for (int i = 0; i < scrolls.length; i++) {
            onScroll.onScrollChange(screen.scrollView, 0, scrolls[i], 0, 0);
            assertEquals(i == 1 ? View.VISIBLE : View.INVISIBLE, screen.headLayout.getVisibility());
            assertEquals(i == 1 ? View.INVISIBLE : View.VISIBLE, screen.topLayout.getVisibility());
        }
        click(screen.backButton);
        assertTrue(screen.isFinishing());
        // Started with no extras, the screen adds no rows.
        assertEquals(0, start(EXNameResultActivity.class).analysisLayout.getChildCount());
    }

    /** Summer time (Shanghai, 1988) and the hour of the day move neither the lunar day nor the day pillar. */
    @Test
    public void summerTimeAndTheTimeOfDayLeaveTheDatesAlone() {
        // The default zone and LunarCalendar's shared formatter are both changed, so the finally
        // block restores both for the other tests.
        TimeZone zone = TimeZone.getDefault();
        try {
            // GMT+14:00 and GMT-12:00 sit at opposite ends of the offset range, so any day shift
            // caused by converting through the zone shows up in one of them.
            for (String id : new String[]{"Asia/Shanghai", "GMT+14:00", "GMT-12:00"}) {
                TimeZone.setDefault(TimeZone.getTimeZone(id));
                LunarCalendar.dateFormat.setTimeZone(TimeZone.getDefault());
                Intent result = nextStarted(analyse("王", "明", "1988.07.14"));
                assertEquals(id, "公历1988年7月14日 星期四  农历六月初一 属龙", result.getStringExtra("lrq"));
                assertEquals(id, "庚午", result.getStringArrayExtra("bazi")[2]);
            }
        } finally {
            TimeZone.setDefault(zone);
            LunarCalendar.dateFormat.setTimeZone(zone);
        }
    }

    /** The score: 60 and 8 for each of the five grids on a lucky number (王 4 + 明 8). */
    @Test
    public void figuresComeFromTheKangxiStrokes() {
        // 68 is 60 plus a single 8, so exactly one of the five grids counts as lucky for 王 (4
        // strokes) and 明 (8 strokes).
        NameData data = new NameData(0, "明", 1, 1, new int[5]);
        data.items = Arrays.asList(new CharEntry(0, "明", "míng", 8, 8, "日", "", "", "", "火"));
        // fillCharacters takes the surname entries and fills in levels, slots and count on data.
        NameUtils.fillCharacters(Arrays.asList(new CharEntry(0, "王", "wáng", 4, 4, "王", "", "", "", "土")), data);
        assertArrayEquals(new int[]{5, 12, 9, 2, 12}, data.levels);
        assertArrayEquals(new int[]{2, 0, 4}, data.slots);
        assertEquals(68, data.count);
    }

    @Test
    public void toneIndexComesFromThePinyinMark() {
        // An unmarked syllable gives tone 0, and "lǜ" checks that a marked ü is read as the fourth
        // tone.
        String[] pinyin = {"zi", "fāng", "huá", "lǐ", "jìng", "lǜ"};
        int[] tones = {0, 1, 2, 3, 4, 4};
        for (int i = 0; i < pinyin.length; i++) {
            assertEquals(pinyin[i], tones[i], new CharEntry(0, "", pinyin[i], 0, 0, "", "", "", "", "").getToneIndex());
        }
    }

    @Test
    public void solarDatesConvertToLunarAcrossALeapMonthAndTheNewYear() {
        LunarCalendar lunar = new LunarCalendar();
        // Lunar dates come back as yyyymmdd. The leap second month of 2023 returns the same
        // 20230201 as the ordinary second month, so only isLeapMonth tells them apart.
        assertEquals(20230201, lunar.solarToLunar(2023, 3, 22));
        assertTrue(lunar.isLeapMonth);
        assertEquals(20230201, lunar.solarToLunar(2023, 2, 20));
        assertFalse(lunar.isLeapMonth);
        // 9 and 10 February 2024 straddle the lunar new year: day 30 of month 12, then day 1 of
        // month 1 of 2024.
        assertEquals(20231230, lunar.solarToLunar(2024, 2, 9));
        assertEquals(20240101, lunar.solarToLunar(2024, 2, 10));
        assertEquals(19991125, lunar.solarToLunar(2000, 1, 1));
        assertEquals("三十", LunarCalendar.formatDay(30));
    }

    @Test
    public void pillarsFollowTheSexagenaryCycle() {
        BaziCalculator bazi = new BaziCalculator();
        // Index 0 is the first pair of the 60-pair cycle, and 59 is the last.
        assertEquals("甲子", bazi.pillarOf(0));
        assertEquals("癸亥", bazi.pillarOf(59));
        assertEquals("比肩", bazi.shiShen("甲", "甲"));
        assertEquals("正官", bazi.shiShen("辛", "甲"));
        assertEquals("偏印", bazi.shiShen("壬", "甲"));
        assertEquals("长生", bazi.table[10][Arrays.asList(bazi.table[0]).indexOf("亥")]);
        assertEquals("帝旺", bazi.table[10][Arrays.asList(bazi.table[1]).indexOf("寅")]);
        // getTermDay gives the day of the month of a solar term: 4 for index 2 in 2024 and 6 for
        // index 0 in 2000.
        assertEquals(4, new LunarCalendar().getTermDay(2024, 2));
        assertEquals(6, new LunarCalendar().getTermDay(2000, 0));
    }

    /**
     * NATIVE graphics mode makes Robolectric draw real pixels, which the pixel comparison needs.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void radarDrawsTheValuePolygon() {
        EXRadarView radar = new EXRadarView(start(android.app.Activity.class));
        radar.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        radar.layout(0, 0, 400, 400);
        int[] pixels = new int[2];
        for (int i = 0; i < 2; i++) {
            radar.setData(Arrays.asList(i == 0 ? 10.0 : 100.0, 100.0, 100.0, 100.0, 100.0));
            Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
            radar.draw(new Canvas(bitmap));
            // Samples straight above the centre at 0.6 of the radius. Only the first value changes
            // between the draws, from 10 to 100, so the polygon's coverage at that point is
            // expected to differ.
            pixels[i] = bitmap.getPixel(200, (int) (200 - radar.radius * 0.6f));
        }
        assertNotEquals(pixels[0], pixels[1]);
    }
}
