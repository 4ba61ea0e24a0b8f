/*
 * Dialog that shows one message with a confirm button, or confirm and cancel, over a dimmed screen
 * with a transparent window background. The values set through the setters are read in onCreate
 * when the dialog is first shown, so they must be set before show(); only setMessage also updates
 * a dialog that already exists. Confirm calls the OnConfirmDialogListener with a null input and
 * dismisses. When isBackkeyCancelEvent is true, every cancel, including the back key, reaches the
 * OnCancelDialogListener through the Dialog's cancel listener; when false, only the cancel button
 * reports it.
 */
package com.alnelix.android.gw.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alnelix.android.gw.R;
import com.alnelix.android.gw.mail.common.OnCancelDialogListener;
import com.alnelix.android.gw.mail.common.OnConfirmDialogListener;

/**
 * 메세지를 보여주고 확인을 받는 다이얼로그다
 * 메세지와 아래 버튼(확인 또는 확인 + 취소)이 존재 한다.
 */
public class DialogMessageConfirm extends Dialog {
    private String buttonConfirmName;
    private String buttonCancelName;
    /**
     * Either listener may stay null; the buttons then only close the dialog.
     */
    private OnConfirmDialogListener listener;
    private OnCancelDialogListener cancelListener;
    private String message;

    public static final int BUTTON_GROUP_CONFIRM = 0; //버튼 영역 확인 버튼만
    public static final int BUTTON_GROUP_CONFIRM_CANCEL = 1; //버튼 영역 확인 + 취소 버튼
    private int buttonGroupSection = BUTTON_GROUP_CONFIRM; //버튼 형태
    /**
     * Any Gravity value, applied to the message text view only.
     */
    private int msgGravity = Gravity.CENTER; //메세지 정렬 기본 Gravity.CENTER
    /**
     * 0 keeps the height from the layout; any other value, in pixels or a LayoutParams constant,
     * replaces it.
     */
    private int dialogCustomHeight = 0; //커스터마이징 다이얼로그 높이
    /**
     * Set through setBackkeyCancelEvent; read in onCreate and in the cancel button's handler.
     */
    private boolean isBackkeyCancelEvent = false;

    public DialogMessageConfirm(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public DialogMessageConfirm(Context context, int theme) {
        super(context, theme);
    }

    public DialogMessageConfirm(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common_message_confirm);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setBackgroundDrawableResource(R.color.transparent);

        // e.g. setDialogHeight(600) sets main_popup_layout to 600 px; if that view has no layout
        // params yet, nothing changes.
        if(dialogCustomHeight != 0) {
            View mainReLayout = findViewById(R.id.main_popup_layout);
            ViewGroup.LayoutParams params = mainReLayout.getLayoutParams();
            if(params != null) {
                params.height = dialogCustomHeight;
            }
        }

        TextView messageView = (TextView) findViewById(R.id.message);
        messageView.setText(message);
        messageView.setGravity(msgGravity);

        View btnConfirmCancel = findViewById(R.id.btn_group_confirm_cancel);
        View btnConfirm = findViewById(R.id.btn_group_confirm);
        btnConfirmCancel.setVisibility(View.GONE);
        btnConfirm.setVisibility(View.GONE);
        switch(buttonGroupSection) {
            case BUTTON_GROUP_CONFIRM_CANCEL: //confirm + cancel
                btnConfirmCancel.setVisibility(View.VISIBLE);
                TextView btnConfirmCallback = (TextView) btnConfirmCancel.findViewById(R.id.btn_confirm);
                btnConfirmCallback.setText(buttonConfirmName);
                btnConfirmCallback.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener != null) {
                            // There is no text input here, so the second argument is always null.
                            listener.onConfirmClick(v, null);
                        }
                        dismiss();
                    }
                });

                TextView btnCancelCallback = (TextView) findViewById(R.id.btn_cancel);
                btnCancelCallback.setText(buttonCancelName);
                btnCancelCallback.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When isBackkeyCancelEvent is true, the call is skipped because cancel()
                        // below fires the OnCancelListener set at the end of onCreate, which
                        // reports it; the listener is called once either way, with the view when
                        // false and with null when true.
                        if(!isBackkeyCancelEvent && cancelListener != null) {
                            cancelListener.onCancelClick(v, null);
                        }
                        cancel();
                    }
                });
                break;

            case BUTTON_GROUP_CONFIRM: //confirm
                btnConfirm.setVisibility(View.VISIBLE);
                TextView btnConfirmCallback2 = (TextView) btnConfirm.findViewById(R.id.btn_confirm);
                btnConfirmCallback2.setText(buttonConfirmName);
                btnConfirmCallback2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener != null) {
                            listener.onConfirmClick(v, null);
                        }
                        dismiss();
                    }
                });
        }


        // This replaces any OnCancelListener passed to the three-argument constructor, since
        // Dialog keeps only one. It covers the back key as well as the cancel button, and passes
        // null for both arguments.
        if(isBackkeyCancelEvent) {
            setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if(cancelListener != null) {
                        cancelListener.onCancelClick(null, null);
                    }
                }
            });
        }
    }

    /**
     * Takes effect only before the first show, when onCreate installs or skips the cancel
     * listener.
     */
    public void setBackkeyCancelEvent(boolean visible) {
        this.isBackkeyCancelEvent = visible;
    }

    /**
     * Sets the height of main_popup_layout; 0 leaves the layout's own height if set before the
     * first show.
     */
    public void setDialogHeight(int height) {
        this.dialogCustomHeight = height;
    }

    public void setOnConfirmDialogListener(OnConfirmDialogListener listener) {
        this.listener = listener;
    }


    public void setOnCancelDialogListener(OnCancelDialogListener listener) {
        this.cancelListener = listener;
    }

    public void setMessage(String message) {
        this.message = message;
        // Once the dialog is created its view shows the new text too; before that onCreate sets it.
        if (getWindow().peekDecorView() != null && findViewById(R.id.message) != null) {
            ((TextView) findViewById(R.id.message)).setText(message);
        }
    }

    /**
     * Read in onCreate; e.g. Gravity.START | Gravity.CENTER_VERTICAL left-aligns the message.
     */
    public void setMessageGravity(int gravity) {
        msgGravity = gravity;
    }

    public void setConfirmButtonName(String buttonName) {
        buttonConfirmName = buttonName;
    }

    public void setCancelButtonName(String buttonName) {
        buttonCancelName = buttonName;
    }

    /**
     * BUTTON_GROUP_CONFIRM_CANCEL shows both buttons; any value other than the two constants shows
     * none.
     */
    public void setButtonGroupSection(int section) {
        buttonGroupSection = section;
    }
}
