/*
 * Static helpers that join strings and ints with Java string concatenation, so an int becomes its
 * decimal text. appendTwo changes the given builder and returns all of its contents.
 */
package app.lunar.picker;

public class StringUtils {
    public static String concatNumberText(int num, String text) {
        return num + text;
    }

    public static String concatTextNumber(String text, int num) {
        return text + num;
    }

    public static String concat(String a, String b) {
        return a + b;
    }

    public static String appendTwo(StringBuilder builder, String a, String b) {
        builder.append(a).append(b);
        return builder.toString();
    }

    public static StringBuilder newBuilder(String a) {
        return new StringBuilder().append(a);
    }
}
