/*
 * Runnable that asks the renderer's notification service to show text after delay milliseconds,
 * tied to the renderer's activity.
 */
package com.mirevo;

class DelayedNotificationTask implements Runnable {

    final GameRenderer bridge;

    /**
     * The task is listed under each id, so cancelling any one of them cancels it.
     */
    final String[] ids;
    final String text;
    final long delay;

    DelayedNotificationTask(GameRenderer bridge, String[] ids, String text,
            long delay) {
        this.bridge = bridge;
        this.ids = ids;
        this.text = text;
        this.delay = delay;
    }

    @Override
    public void run() {
        bridge.notificationService.scheduleNotification(bridge.activity, ids, text,
                delay);
    }
}
