package app.frames.ui;

/**
 * The PIP frame PipFrameView draws: orientation 1 uses the pip frame set, and overlayPosition
 * (1 to 20) picks the frame in it.
 */
public class PipFrameSettings {
    /**
     * Static: one value for the whole process, shared by every screen that reads it.
     */
    public static int orientation;
    public static int overlayPosition;
}
