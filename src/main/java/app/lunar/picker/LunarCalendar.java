/*
 * Converts Gregorian dates to Chinese lunar dates using lunarInfo, a table with one entry per year
 * from 1900, and holds name tables for months, festivals, solar terms, stems and branches.
 * solarToLunar counts the days from a base date, then walks lunar years and months with yearDays,
 * monthDays and leapDays. It returns year*10000 + month*100 + day and also sets the leapMonth and
 * isLeapMonth fields. toString formats the year, month and day fields. getTermDay works out a
 * solar term's day of the month through Calendar arithmetic.
 */
package app.lunar.picker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class LunarCalendar
{ //农历历法对象
    /**
     * Index 0 is the first lunar month; toString reads this array with (month - 1) % 12.
     */
    public final static String[] lunarMonthNames = new String[]{"正","二","三","四","五","六","七","八", "九","十","十一","腊"};
    /**
     * Single-digit months and days such as "1月" still parse with this pattern, which solarToLunar
     * relies on when it builds its strings.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
    /**
     * Indexed by year - 1900. The low 4 bits give the leap month, with 0xf meaning none. Bits
     * 0x8000 down to 0x10 mark months 1 to 12, and a set bit means a 30-day month.
     */
    public final static long[] lunarInfo = new long[]
            {19416L, 19168L, 42352L, 21717L, 53856L, 55632L, 21844L, 22191L, 39632L, 21970L, //1900-1909
                    19168L, 42422L, 42192L, 53840L, 53845L, 46415L, 54944L, 44450L, 38320L, 18807L, //1910-1919
                    18815L, 42160L, 46261L, 27216L, 27968L, 43860L, 11119L, 38256L, 21234L, 18800L, //1920-1929
                    25958L, 54432L, 59984L, 27285L, 23263L, 11104L, 34531L, 37615L, 51415L, 51551L, //1930-1939
                    54432L, 55462L, 46431L, 22176L, 42420L, 9695L, 37584L, 53938L, 43344L, 46423L,  //1940-1949
                    27808L, 46416L, 21333L, 19887L, 42416L, 17779L, 21183L, 43432L, 59728L, 27296L, //1950-1959
                    44710L, 43856L, 19296L, 43748L, 42352L, 21088L, 62051L, 55632L, 23383L, 22176L, //1960-1969
                    38608L, 19925L, 19152L, 42192L, 54484L, 53840L, 54616L, 46400L, 46752L, 38310L, //1970-1979
                    38335L, 18864L, 43380L, 42160L, 45690L, 27216L, 27968L, 44870L, 43872L, 38256L, //1980-1989
                    19189L, 18800L, 25776L, 29859L, 59984L, 27480L, 23232L, 43872L, 38613L, 37600L, //1990-1999
                    51552L, 55636L, 54432L, 55888L, 30034L, 22176L, 43959L, 9680L, 37584L, 51893L,  //2000-2009
                    43344L, 46240L, 47780L, 44368L, 21977L, 19360L, 42416L, 20854L, 21183L, 43312L, //2010-2019
                    31060L, 27296L, 44368L, 23378L, 19296L, 42726L, 42208L, 53856L, 60005L, 54576L, //2020-2029
                    23200L, 30371L, 38608L, 19195L, 19152L, 42192L, 53430L, 53855L, 54560L, 56645L, //2030-2039
                    46496L, 22224L, 21938L, 18864L, 42359L, 42160L, 43600L, 45653L, 27951L, 44448L, //2040-2049
                    19299L, 37759L, 18936L, 18800L, 25776L, 26790L, 59999L, 27424L, 42692L, 43759L, //2050-2059
                    37600L, 53987L, 51552L, 54615L, 54432L, 55888L, 23893L, 22176L, 42704L, 21972L, //2060-2069
                    21200L, 43448L, 43344L, 46240L, 46758L, 44368L, 21920L, 43940L, 42416L, 21168L, //2070-2079
                    45683L, 26928L, 29495L, 27296L, 44368L, 19285L, 19311L, 42352L, 21732L, 53856L, //2080-2089
                    59752L, 54560L, 55968L, 27302L, 22239L, 19168L, 43476L, 42192L, 53584L, 62034L, //2090-2099
                    54560L};                                                                         //2100

    public final static String lunarFestivals[] = new String[]
            // 月*100+日
            {
                    "0101 春节",
                    "0115 元宵节",
                    "0505 端午节",
                    "0707 七夕情人节",
                    "0715 中元节",
                    "0730 地藏节",
                    "0802 灶君诞",
                    "0815 中秋节",
                    "0827 先师诞",
                    "0909 重阳节",
                    "1208 腊八节",
                    "1223 小年",
                    "1230 除夕"
            };
    public final static String solarFestivals[] = new String[]
            {
                    "0101 元旦节",
                    "0110 中国110宣传日",
                    "0214 情人节",
                    "0308 妇女节",
                    "0312 植树节",
                    "0401 愚人节",
                    "0407 世界卫生日",
                    "0501 劳动节",
                    "0601 儿童节",
                    "0626 国际禁毒日",
                    "0701 建党节",
                    "0801 建军节",
                    "0910 教师节",
                    "1001 国庆节",
                    "1006 老人节",
                    "1220 澳门回归纪念",
                    "1224 平安夜",
                    "1225 圣诞节",
                    "1226 毛泽东诞辰纪念"
            };

    public final static String[] solarTerms = new String[]{"小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明节", "谷雨",
            "立夏", "小满", "芒种", "夏至", "小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降",
            "立冬", "小雪", "大雪", "冬至"};

    public final static String[]
            // 天干
            heavenlyStems = new String[]{"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"},
    // 地支
    earthlyBranches = new String[]{"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};

    /**
     * toString reads year, month and day. solarToLunar leaves them unchanged and only sets
     * leapMonth and isLeapMonth.
     */
    public int year, month, day, leapMonth = 0;    //年 , 月, 日 , 闰哪个月
    public boolean isLeapMonth;                    //是否是闰月

    /**
     * 返回农历 year年闰月的天数，若没有闰月返回 0
     */
    public int leapDays(int year)
    {
        //闰月天数
        if (leapMonthOf(year) != 0)
        {
            //判断闰月大小
            return ((lunarInfo[year - 1899] & 0xf) != 0) ? 30 : 29;
        }
        else
        {
            // leapMonthOf and this method both give 0 for a year without a leap month, so yearDays
            // can add the result without a check.
            return (0);  //若无闰月，返回0
        }
    }

    /**
     * 返回农历 年闰哪个月 ， 返回 0 若没有闰月
     */
    public int leapMonthOf(int year)
    {
        // Both 0 and 0xf in the low bits mean no leap month. A value of 1 to 12 is the month that
        // the leap month follows, as solarToLunar inserts it right after that month.
        long leapMonth = lunarInfo[year - 1900] & 0xf;
        return (int) (leapMonth == 0xf ? 0 : leapMonth);
    }

    /**
     * 传回农历 y年的总天数
     */
    public int yearDays(int year)
    {
        // 348 is 12 × 29, and the loop tests the 12 bits 0x8000 to 0x10, each adding one day. For
        // example, 7 set bits give 355 days before any leap month is added.
        int sum = 348;
        int i = 0x8000;
        for (; i > 0x8; i >>= 1)
        {
            if ((lunarInfo[year - 1900] & i) != 0)
            {
                sum += 1;
            }
        }
        //加上这一年闰月的天数
        return (sum + leapDays(year));
    }

    /**
     * 传出农历月份的总天数
     */
    public int monthDays(int year, int month)
    {
        // Month 1 tests 0x8000 and month 12 tests 0x10, the same bits that yearDays counts.
        if ((lunarInfo[year - 1900] & (0x10000 >> month)) == 0)
        {
            return 29;
        }
        else
        {
            return 30;
        }
    }

    public static String formatDay(int day)
    {
        String[] nStr1 = new String[]{"初", "十", "廿", "卅"};
        String[] nStr2 = new String[]{"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
        String s;
        // Days 20 and 30 get their own words. Any other day d is split from d - 1: 15 becomes 14
        // and gives 十 + 五, while 10 becomes 9 and gives 初十. A day of 0 or less indexes below the
        // arrays.
        if (day == 20 || day == 30)
        {
            s = day == 20 ? "二十" : "三十";
        }
        else
        {
            day -= 1;
            s = nStr1[day / 10] + nStr2[day % 10];
        }
        return s;
    }

    /**
     * 公历日期转农历，返回 农历年*10000 + 月*100 + 日
     */
    public int solarToLunar(int year, int month, int day)
    {
        Date baseDate = null;
        Date objDate = null;
        try
        {
            // The base date is lunar day 1 of month 1 in 1900. An offset of 0 runs neither loop
            // and returns 19000101.
            baseDate = dateFormat.parse("1900年1月31日");
            objDate = dateFormat.parse(year + "年" + month + "月" + day + "日");
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }

        // Whole days between the two dates, both parsed at midnight in the default time zone. The
        // difference is rounded, as summer time can make it an hour short of whole days.
        int offset = (int) Math.round((objDate.getTime() - baseDate.getTime()) / 86400000.0); //得到差异的总天数

        int i, temp = 0;
        // Subtracts whole lunar years until the offset drops to zero or below, stopping at 2100.
        for (i = 1900; i < 2100 && offset > 0; i++)
        {
            temp = yearDays(i);
            offset -= temp;
        }

        // A negative offset means the last year subtracted contains the date, so its length is
        // added back and i steps back to it. An offset of exactly 0 leaves i on the next year,
        // whose first day is the date.
        if (offset < 0)
        {
            offset += temp;
            i--;
        }

        int lunarYear = i;
        leapMonth = leapMonthOf(lunarYear);  //闰哪个月
        isLeapMonth = false;        //闰月标记

        for (i = 1; i < 13 && offset > 0; i++)
        {
            //闰月
            if (leapMonth > 0 && i == (leapMonth + 1) && !isLeapMonth)
            {
                --i;
                temp = leapDays(lunarYear);
                isLeapMonth = true;
            }
            else
            {
                //正常月
                temp = monthDays(lunarYear, i);
            }

            //解除闰月
            if (isLeapMonth && (i == (leapMonth + 1)))
            {
                // The flag is cleared when the normal month after the leap month is processed, so
                // it stays true only while the leap month is current.
                isLeapMonth = false;
            }
            offset -= temp;
        }

        //偏移天数为０　时，判断是否闰月
        if (offset == 0 && leapMonth > 0 && i == leapMonth + 1)
        {
            if (isLeapMonth)
            {
                isLeapMonth = false;
            }
            else
            {
                isLeapMonth = true;
                --i;
            }
        }

        // A negative offset means the last month subtracted contains the date: add its length back
        // and step back to it. The day is then offset + 1.
        if (offset < 0)
        {
            offset += temp;
            --i;
        }

        // For example, lunar year Y, month 5 and an offset of 14 give Y*10000 + 515.
        return (lunarYear * 10000 + i * 100 + (offset + 1));
    }

    /**
     * 计算 year 年第 day 个节气所在的日期（月中的第几日）
     */
    public final int getTermDay(int year, int day)
    {
        // Starts from a fixed base moment in the default time zone. It adds the years since 1900
        // times a constant, plus minutes from a 24-entry table indexed by day, so day must be 0 to
        // 23. The result is the day of the month at that moment.
        Calendar c = Calendar.getInstance();
        c.set(1900, Calendar.JANUARY, 6, 2, 5, 0);
        long temp = c.getTime().getTime();
        c.setTime(new Date((long) ((year - 1900) * 3.15569259747E10 + (new int[]{0, 21208, 42467, 63836, 85337,
                107014, 128867, 150921, 173149, 195551, 218072, 240693, 263343, 285989, 308563, 331033, 353350, 375494,
                397447, 419210, 440795, 462224, 483532, 504758})[day] * 60000L + temp)));
        return c.get(Calendar.DATE);
    }

    /**
     * 输出农历的日字符串，由初一至三十；初一时输出月份，正月初一输出年份
     */
    @Override
    public String toString()
    {
        // Day 1 of the first month gives 农历 followed by the year and 年. Day 1 of any other month
        // gives text built from the month name and 月. Every other day gives formatDay.
        if ("正".equals(lunarMonthNames[(month - 1) % 12]) && "初一".equals(formatDay(day)))
        {
            return StringUtils.newBuilder("农历").append(year).append("年").toString();
        }
        else
        {
            if ("初一".equals(formatDay(day)))
            {
                return StringUtils.appendTwo(new StringBuilder(), lunarMonthNames[(month - 1) % 12], "月");
            }
            else
            {
                return formatDay(day);
            }
        }
    }

}
