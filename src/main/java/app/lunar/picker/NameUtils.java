package app.lunar.picker;

import android.text.InputFilter;

import java.util.List;
import java.util.Map;

/**
 * The name test's dictionary caches, tone names, input filter and name figures.
 */
public class NameUtils {
    /** Characters whose description is usable in a name, keyed by character. */
    public static Map<String, CharEntry> nameCache;
    /** Every dictionary row, keyed by character. */
    public static Map<String, CharEntry> charCache;
    /** Indexed by CharEntry.getToneIndex(). */
    public static final String[] toneNames = {"轻声", "阴平", "阳平", "上声", "去声"};
    /** The lucky numbers of the 81 stroke numbers. */
    public static final int[] luckyNumbers = {1, 3, 5, 6, 7, 8, 11, 13, 15, 16, 17, 18, 21, 23, 24, 25, 29, 31, 32, 33,
            35, 37, 39, 41, 45, 47, 48, 52, 57, 61, 63, 65, 67, 68, 81};

    /**
     * Lets only Chinese characters through.
     */
    public static InputFilter createInputFilter() {
        return (source, start, end, dest, dstart, dend) -> {
            StringBuilder kept = new StringBuilder();
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (c >= '\u4e00' && c <= '\u9fa5') {
                    kept.append(c);
                }
            }
            return kept.length() == end - start ? null : kept.toString();
        };
    }

    /**
     * Fills the name's figures from the strokes of the surname (fns) and of the given name
     * (nameData.items): levels are the five grids (heaven, person, earth, outer, total), slots the
     * elements of the three talents (heaven, person, earth: 0 wood, 1 fire, 2 earth, 3 metal,
     * 4 water), and count the score, 60 plus 8 for each grid on a lucky number.
     */
    public static void fillCharacters(List<CharEntry> fns, NameData nameData) {
        List<CharEntry> given = nameData.items;
        int surname = 0;
        for (CharEntry entry : fns) surname += entry.kangxiStrokes;
        int name = 0;
        for (CharEntry entry : given) name += entry.kangxiStrokes;
        int heaven = fns.size() == 1 ? surname + 1 : surname;
        int person = fns.get(fns.size() - 1).kangxiStrokes + given.get(0).kangxiStrokes;
        int earth = given.size() == 1 ? name + 1 : name;
        int total = surname + name;
        int outer = heaven + earth - person;
        nameData.levels = new int[]{heaven, person, earth, outer, total};
        nameData.slots = new int[]{(heaven + 9) % 10 / 2, (person + 9) % 10 / 2, (earth + 9) % 10 / 2};
        nameData.count = 60;
        for (int level : nameData.levels) {
            int number = (level - 1) % 80 + 1;
            for (int lucky : luckyNumbers) {
                if (lucky == number) nameData.count += 8;
            }
        }
    }
}
