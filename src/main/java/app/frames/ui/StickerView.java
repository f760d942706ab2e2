package app.frames.ui;

import android.content.Context;
import android.view.View;

/**
 * A sticker added over the echo screen.
 */
public class StickerView extends View {

    public StickerView(Context context) {
        super(context);
    }

    public void setImageResource(int resId) {
    }

    public void setInEdit(boolean inEdit) {
    }

    public void setOperationListener(OperationListener listener) {
    }

    public interface OperationListener {
    }
}
