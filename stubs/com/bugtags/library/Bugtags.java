package com.bugtags.library;

import android.app.Application;

/**
 * Stand-in for the Bugtags crash-reporting service, which no registry here serves and which is
 * not rebuilt: start only keeps the options it is given and reports nothing anywhere.
 */
public class Bugtags {

    private static BugtagsOptions options;

    /**
     * appKey, application and invocationEvent are ignored, and nothing is started.
     */
    public static void start(String appKey, Application application, int invocationEvent, BugtagsOptions options) {
        Bugtags.options = options;
    }
}
