/*
 * TimerTask that calls refresh on its Controller each time java.util.Timer fires it, on the
 * Timer's own background thread.
 */
package com.brabeza.options;

import java.util.TimerTask;

public class RefreshTask extends TimerTask
{
    final Controller owner;

    public RefreshTask(Controller controller)
    {
        super();
        owner = controller;
    }

    @Override
    public void run()
    {
        owner.refresh();
    }
}
