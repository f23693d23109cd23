/*
 * Turns backslash-u escape sequences in text back into characters.
 */
package com.rentania.jack.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CodeUtil {

    /**
     * 把 \\uXXXX 转成对应字符
     */
    public static String decodeUnicode(String text) {
        Matcher m = Pattern.compile("\\\\u([0-9a-fA-F]{4})").matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
        }
        m.appendTail(sb);
        return sb.toString();
    }
}
