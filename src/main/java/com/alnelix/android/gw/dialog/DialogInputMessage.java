/*
 * Dialog that asks for one line of text under a title and a message, with either a confirm button
 * or confirm plus cancel. The setters only store values in fields, and onCreate copies them into
 * the views when the dialog is first shown, so they must be called before show(). Confirm reads
 * the field's current text, hands it to the OnConfirmDialogListener if one is set, and dismisses;
 * cancel calls cancel(), which goes through the Dialog's own OnCancelListener path.
 */
package com.alnelix.android.gw.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alnelix.android.gw.R;
import com.alnelix.android.gw.mail.common.OnConfirmDialogListener;

/**
 * 텍트스를 입력 받는 다이얼로그다
 * 제목, 메세지, 입력창, 아래 버튼 두개가 존재 한다.
 */
public class DialogInputMessage extends Dialog {
    public static final int INPUT_NORMAL = 0;       //일반 텍스트 입력
    public static final int INPUT_PASSWORD = 1;     //패스워드 형태 입력

    public static final int BUTTON_GROUP_CONFIRM = 0; //버튼 영역 확인 버튼만
    public static final int BUTTON_GROUP_CONFIRM_CANCEL = 1; //버튼 영역 확인 + 취소 버튼

    /**
     * When null, confirm just closes the dialog without reporting the text.
     */
    private OnConfirmDialogListener listener;
    private String title;
    private String message;
    private int editTextTypeSelect = INPUT_NORMAL; //입력창 형태
    private String buttonConfirmName;
    private String buttonCancelName;
    private int buttonGroupSection = BUTTON_GROUP_CONFIRM; //버튼 형태

    public DialogInputMessage(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public DialogInputMessage(Context context, int theme) {
        super(context, theme);
    }

    public DialogInputMessage(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, since window features must be requested before content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common_input_message);
        // Dims the screen behind the popup; the drawable replaces the default window background.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setBackgroundDrawableResource(R.drawable.bg_popup);

        TextView titleView = (TextView) findViewById(R.id.title);
        titleView.setText(title);

        TextView messageView = (TextView) findViewById(R.id.message);
        messageView.setText(message);
        EditText editText = (EditText) findViewById(R.id.input);
        // Only INPUT_PASSWORD changes the field, masking the text; any other value keeps the input
        // type from the layout.
        if(editTextTypeSelect == INPUT_PASSWORD) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

        View btnConfirmCancel = findViewById(R.id.btn_group_confirm_cancel);
        View btnConfirm = findViewById(R.id.btn_group_confirm);
        // Both groups start hidden and the switch shows one; a section value other than the two
        // constants leaves no buttons at all.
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
                        // The text is read at click time, so typing "abc" passes "abc", and an
                        // empty field passes an empty string rather than null; the confirm-only
                        // button below does the same.
                        if(listener != null) {
                            EditText inputEdit = (EditText) findViewById(R.id.input);
                            String inputString = inputEdit.getText().toString();
                            listener.onConfirmClick(v, inputString);
                        }
                        // Dismisses whether or not a listener is set, after the listener has run.
                        dismiss();
                    }
                });

                TextView btnCancelCallback = (TextView) findViewById(R.id.btn_cancel);
                btnCancelCallback.setText(buttonCancelName);
                btnCancelCallback.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // cancel() rather than dismiss(), so an OnCancelListener given to the
                        // three-argument constructor or to setOnCancelListener is called before
                        // the dialog closes.
                        cancel();
                    }
                });
                break;

            case BUTTON_GROUP_CONFIRM: //confirm
                btnConfirm.setVisibility(View.VISIBLE);
                TextView btnConfirmCallback2 = (TextView) btnConfirm.findViewById(R.id.btn_confirm);
                btnConfirmCallback2.setText(buttonConfirmName);
                btnConfirmCallback2.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v) {

                        if(listener != null) {
                            EditText inputEdit = (EditText) findViewById(R.id.input);
                            String inputString = inputEdit.getText().toString();
                            listener.onConfirmClick(v, inputString);
                        }
                        dismiss();
                    }
                });
        }
    }

    public void setOnConfirmDialogListener(OnConfirmDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Stored only; onCreate puts it into the title view, so a call after the first show has no
     * visible effect.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Expects INPUT_NORMAL or INPUT_PASSWORD and must be set before the first show.
     */
    public void setInputType(int type) {
        editTextTypeSelect = type;
    }

    public void setConfirmButtonName(String buttonName) {
        buttonConfirmName = buttonName;
    }

    public void setCancelButtonName(String buttonName) {
        buttonCancelName = buttonName;
    }

    /**
     * Expects BUTTON_GROUP_CONFIRM or BUTTON_GROUP_CONFIRM_CANCEL; the default shows only the
     * confirm button.
     */
    public void setButtonGroupSection(int section) {
        buttonGroupSection = section;
    }
}
