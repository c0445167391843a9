package tasks;

import java.util.ArrayList;
import java.util.concurrent.Executor;

/**
 * Stand-in for Play services' Task: a promise completed once, with a result or an exception.
 * Each listener runs on its executor once the task is complete, if its outcome matches.
 */
public final class Task {
    private static final int ANY = 0;
    private static final int SUCCESS = 1;
    private static final int FAILURE = 2;
    private final ArrayList<Object[]> listeners = new ArrayList<>();
    private boolean complete;
    private Object result;
    private Exception exception;

    /**
     * There is no cancelled state, unlike Play services' Task, so completion alone decides
     * success.
     */
    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    public synchronized Object getResult() {
        if (!complete) {
            throw new IllegalStateException("Task is not yet complete");
        }
        if (exception != null) {
            // A failed task throws IllegalStateException here; Play services throws
            // RuntimeExecutionException around the cause.
            throw new IllegalStateException(exception);
        }
        return result;
    }

    public synchronized Exception getException() {
        return exception;
    }

    public Task onComplete(TaskCompleteListener listener) {
        return add(TaskExecutors.mainThread, listener, ANY);
    }

    public Task onSuccess(Executor executor, TaskCompleteListener listener) {
        return add(executor, listener, SUCCESS);
    }

    public Task onFailure(Executor executor, TaskCompleteListener listener) {
        return add(executor, listener, FAILURE);
    }

    void complete(Object result, Exception exception) {
        ArrayList<Object[]> ready;
        synchronized (this) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            this.complete = true;
            this.result = result;
            this.exception = exception;
            ready = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (Object[] listener : ready) {
            dispatch(listener);
        }
    }

    private Task add(Executor executor, TaskCompleteListener listener, int outcome) {
        Object[] entry = {executor, listener, outcome};
        synchronized (this) {
            if (!complete) {
                listeners.add(entry);
                return this;
            }
        }
        dispatch(entry);
        return this;
    }

    private void dispatch(Object[] entry) {
        int outcome = (Integer) entry[2];
        if (outcome == ANY || (outcome == SUCCESS) == isSuccessful()) {
            ((Executor) entry[0]).execute(() -> ((TaskCompleteListener) entry[1]).onComplete(this));
        }
    }
}
