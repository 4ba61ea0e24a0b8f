/*
 * Shows a plain Dialog built from the bar_progress layout, with a file name, file size, message
 * and horizontal progress bar, and updates those views later. show builds, themes and displays the
 * dialog, then fills it with the title as the name, an empty size, the info text and a bar at 0 of
 * 100; later calls to setProgressMessage on the returned dialog move the bar and change the texts.
 */
package com.alnelix.android.gw.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alnelix.android.gw.R;

public class DialogBarProgress {
    public static Dialog show(Context context, String title, String info){
        // Passes no cancel listener, so a cancel only closes the dialog.
        return show(context, title, info, null);
    }

    public static Dialog show(Context context, String title, String info,
                              DialogInterface.OnCancelListener cancelListener) {

        final Dialog dialog = new Dialog(context);
        Context dialogContext = dialog.getWindow().getContext();
        // The theme is set on the window's context before setContentView, so the layout is
        // inflated after the style change.
        dialogContext.setTheme(R.style.alert_dialog_style);
        dialog.setContentView(R.layout.bar_progress);

        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        // Size is passed as "" rather than null, so its row stays visible but blank.
        setProgressMessage(dialog, title, "", info, 100, 0);

        return dialog;

    }

    /**
     * A null dialog does nothing. A null name or size hides that row, and a null progress_info
     * keeps the old message; e.g. max 200 with current 50 fills a quarter of the bar.
     */
    public static void setProgressMessage(final Dialog dialog, String note_file_name, String note_file_size,
                                          String progress_info, int max_progress, int currt_progress)
    {
        if (dialog == null) return;

        TextView textView = (TextView) dialog.findViewById(R.id.note_file_name);
        if(note_file_name != null) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(note_file_name);
        } else {
            textView.setVisibility(View.GONE);
        }

        textView = (TextView) dialog.findViewById(R.id.note_file_size);
        if(note_file_size != null) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(note_file_size);
        } else {
            textView.setVisibility(View.GONE);
        }

        if(progress_info != null) {
            ((TextView)dialog.findViewById(R.id.progress_message)).setText(progress_info);
        }

        ProgressBar progressBar = (ProgressBar) dialog.findViewById(R.id.progressbar_horizontal);
        if(progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setMax(max_progress);
            progressBar.setProgress(currt_progress);
        }
    }

}
