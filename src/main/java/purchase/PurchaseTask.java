package purchase;

import app.ads.AdManager;

/**
 * Posted when the consent screen returned OK (kind 3): the ad controller built under the old
 * answer is dropped, so the next start builds it again under the new one.
 */
public final class PurchaseTask implements Runnable {
    public final int kind;

    public PurchaseTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 3:
                if (AdManager.controller != null) {
                    AdManager.controller.destroy();
                    AdManager.controller = null;
                }
                break;
            default:
                break;
        }
    }
}
