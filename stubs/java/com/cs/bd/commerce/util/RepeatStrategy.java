// Stand-in for the commerce SDK's repeat rule (com.cs.bd.commerce.util.RepeatStrategy), used by
// RepeatManager: how long to wait before each run of a repeated request.
package com.cs.bd.commerce.util;

public interface RepeatStrategy {
    /** Millis to wait before run number {@code run} (0 is the first), given the configured delay. */
    long delayBefore(int run, long delayMillis);
}
