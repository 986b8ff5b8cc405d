package concurrent;

/** State of the worker of a {@link SequentialExecutor}. */
public enum ExecutionState {
  /** Starting execution state. */
  IDLE,
  /** A task has been added and the worker is being handed to the delegate executor. */
  QUEUING,
  /** The worker has been handed to the delegate executor. */
  QUEUED,
  /** The worker is running. */
  RUNNING
}
