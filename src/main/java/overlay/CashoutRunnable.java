package overlay;

// Switches a waiting round to cash-out, unless the state changed after it was scheduled.
public final class CashoutRunnable implements Runnable {
    public final long scheduledGeneration;

    public CashoutRunnable(long scheduledGeneration) {
        this.scheduledGeneration = scheduledGeneration;
    }

    @Override
    public void run() {
        if (FloatingOverlay.generation == scheduledGeneration) {
            FloatingOverlay.setState("cashout");
        }
    }
}
