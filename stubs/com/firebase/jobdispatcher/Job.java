// Stand-in for Job of Firebase JobDispatcher (not served by any registry): a job description (its service and tag).
package com.firebase.jobdispatcher;

public class Job implements JobParameters {

    private final Class<? extends JobService> service;
    private final String tag;

    private Job(Class<? extends JobService> service, String tag) {
        this.service = service;
        this.tag = tag;
    }

    @Override
    public String getTag() {
        return tag;
    }

    /**
     * Only a service and tag are kept; the library's builder also sets triggers, constraints and
     * extras.
     */
    public static class Builder {
        private Class<? extends JobService> service;
        private String tag;

        public Builder setService(Class<? extends JobService> service) {
            this.service = service;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Job build() {
            if (service == null || tag == null) {
                throw new IllegalStateException("a job needs a service and a tag");
            }
            return new Job(service, tag);
        }
    }
}
