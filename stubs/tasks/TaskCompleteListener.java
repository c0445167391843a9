package tasks;

/**
 * Stand-in for Play services' OnCompleteListener.
 */
public interface TaskCompleteListener {
    void onComplete(Task task);
}
