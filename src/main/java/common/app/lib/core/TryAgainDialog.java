/*
 * Inflates dialog_try_again without a title bar; findView exposes the dialog's views so the caller
 * can attach handlers, for example on btn_try_again.
 */
package common.app.lib.core;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dravidor.feedlucky.R;

/**
 * Shown after a losing spin, with the draws left today and a btn_try_again button.
 */
public class TryAgainDialog extends Dialog {
    private final TextView messageText;

    public TryAgainDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_try_again);
        messageText = findViewById(R.id.tv_try_again_message);
    }

    public View findView(int id) {
        return findViewById(id);
    }

    public void setRemainingTimes(int times) {
        // The count fills the try_again_times string resource through its format argument.
        messageText.setText(getContext().getString(R.string.try_again_times, times));
    }
}
