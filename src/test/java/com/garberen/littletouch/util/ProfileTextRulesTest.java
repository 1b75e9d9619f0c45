/*
 * Checks pure helpers with plain JUnit and no Android runtime: date formatting and zodiac signs,
 * mainland mobile-number checks, file MD5 and deletion, and taking a file extension from a URL.
 */
package com.garberen.littletouch.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

/** Rules behind texts and checks the screens rely on. */
public class ProfileTextRulesTest {

    @Test
    public void birthdayShowsZodiacSign() {
        Calendar birthday = Calendar.getInstance();
        // Noon keeps the formatted local date well away from a midnight rollover.
        birthday.set(1988, Calendar.AUGUST, 15, 12, 0);
        String date = DateFormatUtils.formatDate(birthday.getTimeInMillis(), "yyyy-MM-dd");
        assertEquals("1988-08-15", date);
        assertEquals("狮子座", ConstellationUtil.getConstellation(date));
        // Cusp days: January 19 is still Capricorn, January 20 is Aquarius, and December 22 is
        // already Capricorn.
        assertEquals("摩羯座", ConstellationUtil.getConstellation("2000-01-19"));
        assertEquals("水瓶座", ConstellationUtil.getConstellation("2000-01-20"));
        assertEquals("摩羯座", ConstellationUtil.getConstellation("2000-12-22"));
    }

    @Test
    public void onlyMainlandMobileNumbersPass() {
        // Eleven digits with a valid prefix pass, while a second digit of 2 fails and so do only
        // ten digits.
        assertTrue(FormatUtil.isPhoneNumber("13800138000"));
        assertFalse(FormatUtil.isPhoneNumber("12800138000"));
        assertFalse(FormatUtil.isPhoneNumber("1380013800"));
    }

    @Test
    public void downloadChecksumIsLowercaseMd5() throws Exception {
        File file = File.createTempFile("apk", ".tmp");
        Files.write(file.toPath(), "abc".getBytes("UTF-8"));
        // The lowercase hex MD5 of the three bytes "abc".
        assertEquals("900150983cd24fb0d6963f7d28e17f72", FileUtils.md5(file));
        // The temp file must be gone afterwards.
        FileUtils.deleteRecursively(file.getPath());
        assertFalse(FileUtils.fileExists(file.getPath()));
    }

    @Test
    public void pushMediaKeepsItsExtension() {
        // The directory "a.b" also has a dot, so only the last one counts, and the result keeps
        // the dot.
        assertEquals(".mp4", StringUtils.substringFromLast("http://127.0.0.1/a.b/clip.mp4", "."));
    }
}
