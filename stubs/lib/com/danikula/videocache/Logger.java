// Stand-in for AndroidVideoCache's Logger (com.danikula:videocache, not served here): only the debug switch the app sets.
package com.danikula.videocache;

public final class Logger {
    private static volatile boolean debug;

    private Logger() {
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }
}
