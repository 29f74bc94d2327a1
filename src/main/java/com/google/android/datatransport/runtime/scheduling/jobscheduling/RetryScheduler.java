/*
 * Computes how long to wait before a retry for a priority, using that priority's ConfigValue from
 * values.
 */
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig.ConfigValue;
import com.google.android.datatransport.runtime.time.Clock;

import java.util.HashMap;
import java.util.Map;

public final class RetryScheduler {
    public final Clock clock;
    public final Map<Priority, ConfigValue> values;

    public RetryScheduler(Clock clock, HashMap values) {
        this.clock = clock;
        this.values = values;
    }

    /**
     * The delay is 3^(attempt-1) times the priority's delta times a factor of at least 1, raised
     * to the time left until targetTime and capped at the max allowed delay; the priority must
     * have an entry in values. With delta 1000 and attempt 3 the factor is ln 10000 / ln 2000 ≈
     * 1.21, giving about 10905 ms before clamping.
     */
    public final long backoffDelay(Priority cacheKey, long targetTime, int attempt) {
        long absoluteOffsetMs = targetTime - this.clock.getTime();
        ConfigValue delayPolicy = (ConfigValue) this.values.get(cacheKey);
        long initialDelay = delayPolicy.getDelta();
        int previousAttempts = attempt - 1;
        long base = initialDelay > 1L ? initialDelay : 2L;
        // On attempt 1 the logarithm's argument is 0, giving negative infinity, so the ratio is
        // not positive and the factor falls back to 1.
        double factor = Math.max(1.0d, Math.log(10000.0d) / Math.log(base * previousAttempts));
        return Math.min(Math.max((long) (Math.pow(3.0d, previousAttempts) * initialDelay * factor), absoluteOffsetMs), delayPolicy.getMaxAllowedDelay());
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RetryScheduler)) {
            return false;
        }
        RetryScheduler other = (RetryScheduler) obj;
        return this.clock.equals(other.clock) && this.values.equals(other.values);
    }

    @Override
    public final int hashCode() {
        return (clock.hashCode() ^ 1000003) * 1000003 ^ values.hashCode();
    }

    @Override
    public final String toString() {
        return "SchedulerConfig{clock=" + this.clock + ", values=" + this.values + "}";
    }
}
