// Stand-in for the job dispatcher's Job: what GooglePlayDriver needs to set an alarm.
package com.firebase.jobdispatcher;

import android.app.Service;

public class Job {

    final Class<? extends Service> service;
    final String tag;
    final Trigger.ExecutionWindow trigger;
    final boolean recurring;

    private Job(Builder builder) {
        service = builder.service;
        tag = builder.tag;
        trigger = builder.trigger;
        recurring = builder.recurring;
    }

    public static class Builder {

        private Class<? extends Service> service;
        private String tag;
        private Trigger.ExecutionWindow trigger;
        private boolean recurring;

        public Builder setService(Class<? extends JobService> service) {
            this.service = service;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /** Not applied: alarms last until the device restarts. */
        public Builder setLifetime(int lifetime) {
            return this;
        }

        public Builder setTrigger(Trigger.ExecutionWindow trigger) {
            this.trigger = trigger;
            return this;
        }

        /** Not applied: a run that fails is not retried. */
        public Builder setRetryStrategy(RetryStrategy retryStrategy) {
            return this;
        }

        public Builder setRecurring(boolean recurring) {
            this.recurring = recurring;
            return this;
        }

        /** Not applied: a job always replaces the one with the same tag. */
        public Builder setReplaceCurrent(boolean replaceCurrent) {
            return this;
        }

        public Job build() {
            return new Job(this);
        }
    }
}
