package com.alnelix.android.gw.note;

import com.alnelix.android.gw.note.vo.Note;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.android.uc.common.note.NoteDBHelper;
import com.alnelix.android.gw.CommonActivity;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.c2dm.C2DMReceiver;
import com.alnelix.android.gw.c2dm.PushMessageData;
import com.alnelix.android.gw.preference.GroupwarePreferences;
import com.alnelix.android.gw.receiver.NoteReceiver;

import org.json.JSONObject;

public class NoteMainActivity extends CommonActivity {

    // ============================================================================================================================
    // [ Activity Event ]
    // ============================================================================================================================

    // 1. onCreate
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setGWTitle(R.string.note_main);
        super.setGWContent(R.layout.activity_note_main);
        super.setGWTitleButton(R.id.btn_title_left_back, 0);

        if (isValidationBasicData("com.alnelix.android.gw.action.HOME")) {
            return;
        }

        // 메시지 보내기
        View _bSend = settingMessageListRow(R.id.write_message, new MenuInfo(R.drawable.icon_message01_selector, getString(R.string.note_write), 0), true);
        _bSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goWriteNote(v);
            }
        });

        // 수신 메시지 보기
        View _bReceiver = settingMessageListRow(R.id.rev_massage_box, new MenuInfo(R.drawable.icon_message03_selector, getString(R.string.note_recv), 0), true);
        _bReceiver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goReceivedNotes(v);
            }
        });

        // 발신 메시지 보기
        View _bSender = settingMessageListRow(R.id.send_massage_box, new MenuInfo(R.drawable.icon_message02_selector, getString(R.string.note_send), 0), true);
        _bSender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goSenderNotes(v);
            }
        });
    }

    // 7. onStart
    @Override
    protected void onStart() {
        super.onStart();

        C2DMReceiver.setListener(new C2DMReceiver.OnC2dmBroadCastReceiverListener() {

            @Override
            public int OnC2dmBroadCastReceiverEvent(PushMessageData pmd) {
                NoteReceiver.setNoteReceiverListener(new NoteReceiverAdapter());
                NoteReceiver.startNoteReceiver(NoteMainActivity.this, sessionData);

                return C2DMReceiver.NOTIFICATION_MOVE_INTENT;
            }

            @Override
            public void OnC2dmBroadCastReceiverRegId(String regId) {
            }
        });

        NoteReceiver.setNoteReceiverListener(new NoteReceiverAdapter());
        NoteReceiver.startNoteReceiver(NoteMainActivity.this, sessionData);
    }

    // 8. onResume
    @Override
    protected void onResume() {
        super.onResume();
        reflashCount();
    }

    // 9. onDestroy
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // ============================================================================================================================
    // [ Method ]
    // ============================================================================================================================

    private View settingMessageListRow(int view, MenuInfo info, boolean draw) {
        if (view < 0 || info == null) {
            return null;
        }
        View v = findViewById(view);
        if (v == null) {
            return null;
        }

        ImageView img = (ImageView) v.findViewById(R.id.main_icon);
        if (info.icon <= 0) {
            img.setImageBitmap(null);
        } else {
            img.setImageResource(info.icon);
        }

        TextView _name = (TextView) v.findViewById(R.id.main_title);
        _name.setText(info.title);

        TextView _number = (TextView) v.findViewById(R.id.main_number);

        if (info.count == 0) {
            _number.setText("");
        } else {
            _number.setText(String.valueOf(info.count));
            v.setSelected(true);
        }

        if (draw == false) {
            v.findViewById(R.id.view_w_line).setVisibility(View.GONE);
        }

        v.setTag(info);

        return v.findViewById(R.id.main_layout);
    }

    public void goWriteNote(View v) {
        // 작성하기
        Intent intent = new Intent("com.alnelix.android.gw.action.NOTE_WRITE");
        intent.setType("alnelix/groupware");
        startActivity(intent);
    }

    public void goReceivedNotes(View v) {
        // 수신 메시지 보기창 활성
        Intent intent = new Intent("com.alnelix.android.gw.action.NOTE_LIST_RECEIVED");
        intent.setType("alnelix/groupware");
        startActivity(intent);
    }

    public void goSenderNotes(View v) {
        Intent intent = new Intent("com.alnelix.android.gw.action.NOTE_LIST_SENDER");
        intent.setType("alnelix/groupware");
        startActivity(intent);
    }

    /** 안 읽은 카운트 */
    private void reflashCount() {
        if (GroupwarePreferences.getInstance(this).getRevMsgId().equals("0")) {
            if (NoteReceiver.isUpdateRunning()) {
                return;
            }
        }
        try {
            int _recv = NoteDBHelper.getNoteCount(NoteMainActivity.this, NoteListActivity.TYPE_MESSAGE_RECEIVE, Note.NOTE_STATUS_UNREAD);
            int _send = NoteDBHelper.getNoteCount(NoteMainActivity.this, NoteListActivity.TYPE_MESSAGE_SEND, Note.NOTE_STATUS_UNREAD);

            View _bReceiver = settingMessageListRow(R.id.rev_massage_box, new MenuInfo(R.drawable.icon_message03_selector, getString(R.string.note_recv), _recv), true);
            _bReceiver.invalidate();

            View _bSender = settingMessageListRow(R.id.send_massage_box, new MenuInfo(R.drawable.icon_message02_selector, getString(R.string.note_send), _send), false);
            _bSender.invalidate();

        } catch (Exception e) {
        }
    }

    // ============================================================================================================================
    // [ Inner Class / Interface ]
    // ============================================================================================================================

    class MenuInfo {
        int icon;
        String title;
        int count;

        public MenuInfo(int icon, String title, int count) {
            this.icon = icon;
            this.title = title;
            this.count = count;
        }

    }

    @Override
    protected void onHttpReceive(String responseType, Object response) {
    }

    class NoteReceiverAdapter implements NoteReceiver.NoteReceiverListener {

        @Override
        public void onNoteReceiver(JSONObject jObj, boolean isAuotReceive, boolean isExistData) {
            reflashCount();
            NoteReceiver.setNoteReceiverListener(null);

        }

        @Override
        public void onNoteReceiverError(Exception e) {
        }

        @Override
        public void onNoteRequestStart() {
        }
    }
}
