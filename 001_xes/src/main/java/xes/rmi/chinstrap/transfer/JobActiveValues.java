package xes.rmi.chinstrap.transfer;

/**
 * Marks a value that carries the active job page. ChinstrapStatus.copyTo copies nothing of its own
 * for a destination of this type; the active job is read from the queue's states.
 */
public interface JobActiveValues {
}
