package app.lunar.picker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The bazi chart's tables and rules on top of the lunar calendar: pillars of the sexagenary
 * cycle, nayin, ten gods, hidden stems, growth stages, wenchang, minggong and taisui.
 */
public class BaziCalculator extends LunarCalendar {
    /** Lunar month text, day text, festival or term, lunar year, stem-branch year, day text. */
    public String[] summary;

    public final String[] zodiacs = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};

    /** One entry for each pair of the sixty pillars, from 甲子乙丑 on. */
    public final String[] nayinTable = {"海中金", "炉中火", "大林木", "路旁土", "剑锋金", "山头火", "涧下水", "城头土",
            "白蜡金", "杨柳木", "泉中水", "屋上土", "霹雳火", "松柏木", "长流水", "沙中金", "山下火", "平地木", "壁上土", "金箔金",
            "覆灯火", "天河水", "大驿土", "钗钏金", "桑柘木", "大溪水", "沙中土", "天上火", "石榴木", "大海水"};

    /** The branch of wenchang for each year stem. */
    public final String[] wenChangBranches = {"巳", "午", "申", "酉", "申", "酉", "亥", "子", "寅", "卯"};

    /** The taisui general of each of the sixty years, from 甲子 on. */
    public final String[] taiSuiGenerals = ("金辨 陈材 耿章 沈兴 赵达 郭灿 王济 李素 刘旺 康志 施广 任保 郭嘉 汪文 鲁先 龙仲 董德 郑但 陆明 魏仁 "
            + "方杰 蒋崇 白敏 封齐 邹铛 傅佑 邬桓 范宁 彭泰 徐单 章词 杨仙 管仲 康杰 姜武 谢太 虞起 杨信 贺谔 皮时 "
            + "李诚 吴遂 文折 缪丙 徐浩 程宝 倪秘 叶坚 丘德 朱得 张朝 万清 辛亚 杨彦 黎卿 傅党 毛梓 石政 洪充 虞程").split(" ");

    /** The hidden stems of each branch. */
    public static final String HIDDEN_STEMS = "{子:'癸',丑:'己癸辛',寅:'甲丙戊',卯:'乙',辰:'戊乙癸',巳:'丙戊庚',"
            + "午:'丁己',未:'己丁乙',申:'庚壬戊',酉:'辛',戌:'戊辛丁',亥:'壬甲'}";

    /**
     * Rows 0-9: a day stem, then the branch of each of the twelve growth stages (yang stems count
     * forward from their birth branch, yin stems backward). Row 10: the stages' names.
     */
    public final String[][] table = new String[11][13];

    /** The minggong branch by month (0 = 寅 month) and hour branch (0 = 子). */
    public final String[][] mingGongTable = new String[12][12];

    public BaziCalculator() {
        int[] birthBranch = {11, 6, 2, 9, 2, 9, 5, 0, 8, 3};
        table[10] = "|长生|沐浴|冠带|临官|帝旺|衰|病|死|墓|绝|胎|养".split("\\|");
        for (int stem = 0; stem < 10; stem++) {
            table[stem][0] = heavenlyStems[stem];
            for (int stage = 0; stage < 12; stage++) {
                int step = stem % 2 == 0 ? stage : -stage;
                table[stem][stage + 1] = earthlyBranches[Math.floorMod(birthBranch[stem] + step, 12)];
            }
        }
        // 14 less the month's and the hour's branch numbers (子 = 1), plus 12 while not positive.
        for (int month = 0; month < 12; month++) {
            for (int hour = 0; hour < 12; hour++) {
                int n = 14 - ((month + 2) % 12 + 1) - (hour + 1);
                mingGongTable[month][hour] = earthlyBranches[Math.floorMod(n - 1, 12)];
            }
        }
    }

    /** The n-th pillar of the sixty: stem n % 10, branch n % 12. */
    public String pillarOf(int n) {
        return heavenlyStems[n % 10] + earthlyBranches[n % 12];
    }

    /** The ten god of a stem seen from the day stem. */
    public String shiShen(String stem, String dayStem) {
        int s = indexOf(heavenlyStems, stem);
        int d = indexOf(heavenlyStems, dayStem);
        boolean same = s % 2 == d % 2;
        int relation = Math.floorMod(s / 2 - d / 2, 5);
        String[][] gods = {{"比肩", "劫财"}, {"食神", "伤官"}, {"偏财", "正财"}, {"七杀", "正官"}, {"偏印", "正印"}};
        return gods[relation][same ? 0 : 1];
    }

    public String hiddenStem(String branch) throws JSONException {
        return new JSONObject(HIDDEN_STEMS).getString(branch);
    }

    /**
     * The hour pillar (bazi[3]) at the 子 hour, as the birthday gives no hour, with its nayin, ten
     * god and hidden stems; then wuXing, the count of each element among the eight characters in
     * the order 金木水火土.
     */
    public void fillChart(BaziChart chart) throws JSONException {
        int dayStem = indexOf(heavenlyStems, chart.bazi[2].substring(0, 1));
        int hour = dayStem % 5 * 12;
        chart.bazi[3] = pillarOf(hour);
        chart.naYin[3] = nayinTable[hour / 2];
        chart.shiShen[3] = shiShen(chart.bazi[3].substring(0, 1), heavenlyStems[dayStem]);
        chart.cangGan[3] = hiddenStem(chart.bazi[3].substring(1));
        String elements = "金木水火土";
        String stemElements = "木木火火土土金金水水";
        String branchElements = "水土木木土火火土金金土水";
        chart.wuXing = new int[5];
        for (String pillar : chart.bazi) {
            chart.wuXing[elements.indexOf(stemElements.charAt(indexOf(heavenlyStems, pillar.substring(0, 1))))]++;
            chart.wuXing[elements.indexOf(branchElements.charAt(indexOf(earthlyBranches, pillar.substring(1))))]++;
        }
    }

    private static int indexOf(String[] names, String name) {
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(name)) return i;
        }
        return -1;
    }

    /**
     * A birth date's chart: the four pillars (year, month, day, hour) and what is read from them.
     */
    public class BaziChart {
        public int year, month, day, weekDay;
        public String lunarMonth, lunarDay, yearGanZhi, shengXiao, constellation, wenChang, mingGong, taiYuan, taiSui;
        public String[] bazi = new String[4];
        public String[] naYin = new String[4];
        public String[] shiShen = new String[4];
        public String[] cangGan = new String[4];
        public String[] shuaiWang;
        public int[] wuXing;

        public String solarText() {
            return "公历" + year + "年" + month + "月" + day + "日 星期" + "一二三四五六日".charAt(weekDay - 1);
        }

        public String lunarText() {
            return "农历" + lunarMonth + lunarDay;
        }

        public String zodiacText() {
            return " 属" + shengXiao;
        }
    }
}
