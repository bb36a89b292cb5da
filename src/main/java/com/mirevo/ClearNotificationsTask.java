/*
 * Runnable that cancels every pending notification through the renderer's notification service.
 */
package com.mirevo;

class ClearNotificationsTask implements Runnable {

    final GameRenderer bridge;

    ClearNotificationsTask(GameRenderer bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        bridge.notificationService.cancelAll();
    }
}
