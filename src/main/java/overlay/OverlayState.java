package overlay;

public enum OverlayState {
    READY,
    WAITING,
    CASHOUT
}
