/*
 * The built options are only held; nothing here reads trackingCrashLog.
 */
package com.bugtags.library;

/**
 * Stand-in for the options of the Bugtags crash-reporting service, which no registry here serves
 * and which is not rebuilt: it only keeps what the app sets.
 */
public class BugtagsOptions {

    private final boolean trackingCrashLog;

    private BugtagsOptions(Builder builder) {
        trackingCrashLog = builder.trackingCrashLog;
    }

    public static class Builder {
        private boolean trackingCrashLog;

        public Builder trackingCrashLog(boolean trackingCrashLog) {
            this.trackingCrashLog = trackingCrashLog;
            return this;
        }

        public BugtagsOptions build() {
            return new BugtagsOptions(this);
        }
    }
}
