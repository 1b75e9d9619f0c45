/*
 * Converts text to pinyin with pinyin4j in two forms: an uppercase string of initials, and a
 * lowercase string of full toneless readings. Both methods keep other characters and use only the
 * first reading of a character with several.
 */
package com.garberen.littletouch.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtils {

    /**
     * Every char above 128 with a pinyin reading becomes the upper-case first letter of its first
     * reading, chars above 128 without one are dropped, and other chars are copied.
     * Example: "张三a" gives "ZSa".
     */
    public static String toUpperPinyin(String chinese){
        // Unlike toLowerPinyin, a null input throws here instead of giving "*".
        char[] chars = chinese.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        String pinyin ="";
        for (int i = 0;i<chars.length;i++){
            if (chars[i]>128){
                try {
                    String[] readings = PinyinHelper.toHanyuPinyinStringArray(chars[i],defaultFormat);
                    if (readings != null && readings.length > 0) {
                        pinyin += readings[0].charAt(0);
                    }
                }catch (BadHanyuPinyinOutputFormatCombination e){
                    e.printStackTrace();
                }
            }else{
                pinyin += chars[i];
            }
        }
        return pinyin;
    }

    public static String toLowerPinyin(String chinese){
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // Writes ü as v.
        defaultFormat.setVCharType(HanyuPinyinVCharType.WITH_V);

        // Null, empty, or the literal text "null" give "*". A string of only spaces passes this
        // check and returns "" after the trim.
        if(chinese == null || chinese.length() <= 0 || "null".equals(chinese)){
            return "*";
        }

        char[] chars = chinese.trim().toCharArray();
        String pinyin = "";
        try{
            for(int i=0;i<chars.length;i++){
                // Only U+4E00 to U+9FA5 is converted; anything else is copied. Example: "张3" gives
                // "zhang3".
                if (Character.toString(chars[i]).matches("[\\u4E00-\\u9FA5]+")) { // 如果字符是中文,则将中文转为汉语拼音
                    String[] pinyin_array = PinyinHelper.toHanyuPinyinStringArray(chars[i], defaultFormat);
                    if (pinyin_array != null && pinyin_array.length > 0) {
                        pinyin += pinyin_array[0];
                    }
                } else { // 如果字符不是中文,则不转换
                    pinyin += Character.toString(chars[i]);
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }

        return pinyin;
    }
}
