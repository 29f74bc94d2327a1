package app.settings;

import app.ads.ConsentManager;

/**
 * Kind 0 turns ads off through ConsentManager.
 */
public final class TaskRunnable implements Runnable {
    // Selects which task run() performs
    public final int kind;

    public TaskRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ConsentManager.INSTANCE.setAdsEnabled(false);
                return;
        }
    }
}
