// Stand-in for the job dispatcher's JobParameters: the run of a job handed to its JobService.
package com.firebase.jobdispatcher;

public final class JobParameters {

    JobParameters() {
    }
}
