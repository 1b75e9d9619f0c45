package com.garberen.littletouch;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

import java.security.Permission;

/**
 * Every test boots the app, and each boot chains Bugly's crash handler onto the JVM-wide default
 * handler; on a device a crash ends the app's process, here it would end the whole test run
 * (System.exit from Bugly). While the tests run, exit is refused, so a crash on a background thread
 * of one test's app can't take the other tests down.
 */
public class NoExitListener extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("System.exit(" + status + ") refused while the tests run");
            }
        });
    }

    @Override
    public void testRunFinished(Result result) {
        System.setSecurityManager(null);
    }
}
