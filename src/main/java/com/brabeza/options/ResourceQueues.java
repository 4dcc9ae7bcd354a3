package com.brabeza.options;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Holds one list for each category up to and including RESOURCE.
 */
public class ResourceQueues {

  ArrayList queues;

  final Context context;

  public ResourceQueues(Context context) {
    boolean halt = Context.halt;
    this.context = context;
    this.queues = new ArrayList();
    int count = Category.RESOURCE.ordinal() + 1;
    queues.ensureCapacity(count);
    int i = 0;

    while (i < count) {
      queues.add(i, new LinkedList());
      ++i;
      if (halt)
        break;
    }
  }

}
