/*
 * Forwards add, remove and size unchanged to another ObjectQueue, and on peek hands the head task
 * to an optional injector before returning it. Listener events from the delegate are rewrapped so
 * callbacks receive this wrapper rather than the delegate.
 */
package com.squareup.tape;

/** Wrapping ObjectQueue to support injection and provide type safety */
public class TaskQueue<T extends Task> implements ObjectQueue<T> {

  private final ObjectQueue<T> delegate;
  private final TaskInjector<T> taskInjector;

  public TaskQueue(ObjectQueue<T> delegate) {
    this(delegate, null);
  }

  public TaskQueue(ObjectQueue<T> delegate, TaskInjector<T> taskInjector) {
    this.delegate = delegate;
    this.taskInjector = taskInjector;
  }

  @Override
  public void add(T entry) {
    delegate.add(entry);
  }

  @Override
  public T peek() {
    T task = delegate.peek();
    // An empty queue or a missing injector returns the head untouched; injection runs on every
    // peek, not once per task.
    if (task != null && taskInjector != null) {
      taskInjector.injectMembers(task);
    }
    return task;
  }

  @Override
  public void remove() {
    delegate.remove();
  }

  @Override
  public void setListener(final Listener<T> listener) {
    if (listener != null) {
      delegate.setListener(new Listener<T>() {
        @Override
        public void onAdd(ObjectQueue<T> queue, T entry) {
          listener.onAdd(TaskQueue.this, entry);
        }

        @Override
        public void onRemove(ObjectQueue<T> queue) {
          listener.onRemove(TaskQueue.this);
        }
      });
    } else {
      delegate.setListener(null);
    }
  }

  @Override
  public int size() {
    return delegate.size();
  }
}
