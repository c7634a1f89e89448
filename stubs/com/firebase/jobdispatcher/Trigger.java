// Stand-in for the job dispatcher's Trigger: a window of seconds from scheduling. GooglePlayDriver
// runs the job at the window's end, so only the end is kept.
package com.firebase.jobdispatcher;

public final class Trigger {

    private Trigger() {
    }

    public static ExecutionWindow executionWindow(int windowStart, int windowEnd) {
        return new ExecutionWindow(windowEnd);
    }

    public static final class ExecutionWindow {

        final int windowEnd;

        ExecutionWindow(int windowEnd) {
            this.windowEnd = windowEnd;
        }
    }
}
