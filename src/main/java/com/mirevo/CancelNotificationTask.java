/*
 * Runnable that cancels, through the renderer's notification service, the pending notifications
 * listed under one id.
 */
package com.mirevo;

class CancelNotificationTask implements Runnable {

    final GameRenderer bridge;
    final String id;

    CancelNotificationTask(GameRenderer bridge, String id) {
        this.bridge = bridge;
        this.id = id;
    }

    @Override
    public void run() {
        bridge.notificationService.cancelNotification(id);
    }
}
