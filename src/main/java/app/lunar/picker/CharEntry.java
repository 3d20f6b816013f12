package app.lunar.picker;

import java.io.Serializable;

/**
 * One row of the dictionary table zi_dian, in its column order.
 */
public class CharEntry implements Serializable {
    public int id;
    public String character;
    public String pinyin;
    public int strokeCount;
    /** Strokes of the traditional form, which the five grids count. */
    public int kangxiStrokes;
    public String radical;
    public String structure;
    /** The "description" column. */
    public String explanation;
    public String idiom;
    /** The character's element: 金, 木, 水, 火 or 土. */
    public String wuxing;

    public CharEntry(int id, String character, String pinyin, int strokeCount, int kangxiStrokes, String radical,
                     String structure, String explanation, String idiom, String wuxing) {
        this.id = id;
        this.character = character;
        this.pinyin = pinyin;
        this.strokeCount = strokeCount;
        this.kangxiStrokes = kangxiStrokes;
        this.radical = radical;
        this.structure = structure;
        this.explanation = explanation;
        this.idiom = idiom;
        this.wuxing = wuxing;
    }

    public String getRadical() {
        return radical;
    }

    /**
     * The tone from the pinyin's tone mark: 1 to 4, or 0 (neutral) when it has none.
     */
    public int getToneIndex() {
        String[] marks = {"āēīōūǖ", "áéíóúǘ", "ǎěǐǒǔǚ", "àèìòùǜ"};
        for (int tone = 0; tone < marks.length; tone++) {
            for (char c : pinyin.toCharArray()) {
                if (marks[tone].indexOf(c) >= 0) {
                    return tone + 1;
                }
            }
        }
        return 0;
    }
}
