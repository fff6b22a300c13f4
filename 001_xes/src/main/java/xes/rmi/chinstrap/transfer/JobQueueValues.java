package xes.rmi.chinstrap.transfer;

/**
 * Marks a value that carries the job queue. The queue is the JsJobAdvInfo part of ChinstrapStatus
 * (its jobs and their states), which ChinstrapStatus.copyTo hands on through super.copyTo, so this
 * type adds no accessor of its own.
 */
public interface JobQueueValues {
}
