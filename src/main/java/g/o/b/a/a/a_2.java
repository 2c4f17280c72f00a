package g.o.b.a.a;

import base.crash.CrashReporter;

/**
 * The ad SDK's reporter, which is the app's CrashReporter.
 */
public final class a_2 {

    private a_2() {
    }

    public static CrashReporter b() {
        return CrashReporter.INSTANCE;
    }
}
