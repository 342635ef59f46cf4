// Stand-in for the Facebook SDK: runs its requests through the stand-in's Request.
package com.facebook;

public class RequestAsyncTask {
    private final Request[] requests;

    public RequestAsyncTask(Request... requests) {
        this.requests = requests;
    }

    public void execute() {
        Request.executeBatchAsync(requests);
    }
}
