/*
 * Keeps entries in a LinkedList in insertion order and reports each add and remove to an optional
 * listener; nothing is persisted.
 */
package com.squareup.tape;

import java.util.LinkedList;
import java.util.Queue;

public class InMemoryObjectQueue<T> implements ObjectQueue<T> {

  private final Queue<T> tasks = new LinkedList<>();
  private Listener<T> listener;

  @Override
  public void add(T entry) {
    tasks.add(entry);
    if (listener != null) {
      listener.onAdd(this, entry);
    }
  }

  @Override
  public T peek() {
    return tasks.peek();
  }

  @Override
  public void remove() {
    tasks.remove();
    if (listener != null) {
      listener.onRemove(this);
    }
  }

  @Override
  public void setListener(Listener<T> listener) {
    if (listener != null) {
      // Replays entries already queued as adds, so a late listener sees the full contents before
      // any new event.
      for (T task : tasks) {
        listener.onAdd(this, task);
      }
    }
    this.listener = listener;
  }

  @Override
  public int size() {
    return tasks.size();
  }
}
