/*
 * Identifies the device's vendor ROM by reading system build properties and by reflection on
 * Build. Each property check loads build.prop from the system root directory afresh through a
 * private helper, and an IOException while reading counts as the property not being there.
 * getRomName tries EMUI, then Flyme through the smart bar method, then MIUI, and falls back to
 * "Android".
 */
package com.garberen.littletouch.util;

import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Properties;

public class OSUtils {
    public static boolean isEmui() {
        boolean isHuawei = false;
        try {
            // Whether the property exists is all that counts; its value is never read.
            String u = BuildProperties.getInstance().getProperty("ro.build.hw_emui_api_level", null);
            if (u != null) {
                isHuawei = true;
            }
        } catch (final IOException ignored) {
        }

        return isHuawei;
    }

    public static boolean isMiui() {
        return hasBuildProperty("ro.miui.ui.version.code",
                "ro.miui.ui.version.name",
                "ro.miui.internal.storage");
    }
    public static boolean isMeizu() {

        // An exact, case-sensitive match on the brand string.
        return android.os.Build.BRAND.equals("Meizu");
    }
    /**
     * Returns true as soon as any one of the names exists; a null or empty list gives false.
     */
    private static boolean hasBuildProperty(final String... properties) {
        if (properties == null || properties.length == 0) {
            return false;
        }

        try {
            final BuildProperties prop = BuildProperties.getInstance();
            for (final String property : properties) {
                if (prop.getProperty(property) != null) {
                    return true;
                }
            }
            return false;
        } catch (final IOException ignored) {
            return false;
        }
    }
    public static boolean hasSmartBar() {
        try {
            // 新型号可用反射调用Build.hasSmartBar()
            final Method method = Build.class.getMethod("hasSmartBar");
            // getMethod throws when the method is missing instead of returning null, so this line
            // always gives true and absence lands in the catch. The method is only found, never
            // invoked.
            return method != null;
        } catch (final Exception e) {
            return false;
        }
    }
    private static final class BuildProperties {

        private final Properties properties;

        private BuildProperties() throws IOException {
            properties = new Properties();
            // 读取系统配置信息build.prop类
            try (FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"))) {
                properties.load(in);
            }
        }

        public static BuildProperties getInstance() throws IOException {
            // A new instance is made on every call, so the file is read again by every check.
            return new BuildProperties();
        }

        public String getProperty(final String name) {
            return properties.getProperty(name);
        }

        public String getProperty(final String name, final String defaultValue) {
            return properties.getProperty(name, defaultValue);
        }
    }

    /**
     * Order matters: a device that passes more than one check gets the first name that matches.
     */
    public static String getRomName() {
        String name = "Android";
        if (isEmui()) {
            name = "EMUI";
        } else if (hasSmartBar()) {
            name = "Flyme";
        } else if (isMiui()) {
            name = "MIUI";
        }
        return name;
    }
}
