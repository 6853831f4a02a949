// Stand-in for Alibaba's FeedbackAPI: records that the feedback screen was asked for.
package com.alibaba.sdk.android.feedback.impl;

public class FeedbackAPI {
    /** How many times the feedback screen was asked for. */
    public static int openCount;

    public static void openFeedbackActivity() {
        openCount++;
    }
}
