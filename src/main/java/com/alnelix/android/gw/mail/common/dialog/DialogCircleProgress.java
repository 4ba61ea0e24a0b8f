package com.alnelix.android.gw.mail.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.alnelix.android.gw.R;

/**
 * <pre>
 * FILE    : DialogCircleProgress.java
 * TITLE   : CircleProgress 폼을 처리
 * </pre>
 */
public class DialogCircleProgress {

    /**
     * 보여줄 메시지를 처리 하는 팝업 윈도우를 생성한다.
     * 
     * @param context context
     * @return Dialog
     */
    public static Dialog show(Context context) {
        return show(context, null, null);
    }

    /**
     * 보여줄 메시지를 처리 하는 팝업 윈도우를 생성한다.
     * 
     * @param context context
     * @param message String
     * @return Dialog
     */
    public static Dialog show(Context context, String message) {
        return show(context, message, null);
    }

    /**
     * 보여줄 메시지를 처리 하는 팝업 윈도우를 생성한다.
     * 
     * @param context context
     * @param message String
     * @param listener OnCancelListener
     * @return Dialog
     */
    public static Dialog show(Context context, String message, DialogInterface.OnCancelListener listener) {
        Dialog dialog=new Dialog(context);
        // The theme goes onto the window context before setContentView so the inflated layout
        // picks up the dialog style.
        dialog.getWindow().getContext().setTheme(R.style.alert_dialog_style);
        dialog.setContentView(R.layout.circle_progress);
        dialog.setOnCancelListener(listener);
        dialog.show();
        // The message is set after show(); a null message keeps whatever text the layout defines.
        if (message != null) {
            ((TextView) dialog.findViewById(R.id.message)).setText(message);
        }
        return dialog;
    }

    /**
     * 프로그래스 메세지를 수정하기 위한 처리
     * 
     * @param dialog Dialog
     * @param message String
     */
    public static void setProgressMessage(final Dialog dialog, String message) {
        // A null dialog is ignored, so callers may pass one that was never created.
        if (dialog == null)
            return;

        TextView tv = (TextView) dialog.findViewById(R.id.message);
        // tv is null when the layout has no R.id.message view; then nothing changes and there is
        // no pause.
        if (tv != null) {
            tv.setText(message);
            tv.postInvalidate();
            /** 메세지를 바꾸는거임으로 잠시 쉼  */
            try{ Thread.sleep(200); } catch(InterruptedException e){};
        }
    }

}
