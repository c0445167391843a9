/*
 * When run on the UI thread, turns swipe-to-refresh on the owning bridge's activity on for mode 0
 * and off for any other mode.
 */
package app.web;

public final class SwipeRefreshRunnable implements Runnable {
    public final int mode;
    public final NativeBridge owner;

    public SwipeRefreshRunnable(NativeBridge nativeBridge, int mode) {
        this.mode = mode;
        this.owner = nativeBridge;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.owner.activity.swipeRefresh.setEnableRefresh(true);
                return;
            default:
                this.owner.activity.swipeRefresh.setEnableRefresh(false);
                return;
        }
    }
}
