/*
 * Builds a title-less dialog from the dialog_win layout and keeps its preview ImageView; callers
 * reach other views, such as the go button, through findView and give setPreview a picture URL,
 * which ImageLoader then loads into that view.
 */
package common.app.lib.core;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.dravidor.feedlucky.R;

/**
 * Shown after a winning spin, with the won prize's preview and a btn_go button.
 */
public class WinDialog extends Dialog {
    private final ImageView previewImage;

    public WinDialog(Activity activity) {
        super(activity);
        // Must come before setContentView, because Android refuses window features requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_win);
        previewImage = findViewById(R.id.iv_win_preview);
    }

    public View findView(int id) {
        return findViewById(id);
    }

    public void setPreview(String url) {
        ImageLoader.load(previewImage, url);
    }
}
