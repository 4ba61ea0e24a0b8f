/*
 * Shows locally stored notes in a paged list read from the NOTE_DATA table, either received or
 * sent depending on the action that launched the screen. searchNote is the single path that fills
 * the adapter. It builds a WHERE clause from the note type and search text, an ORDER BY from the
 * sort option, and a LIMIT/OFFSET from the current adapter size. It then counts the matching rows
 * to decide whether the "more" footer shows. Search box events, the footer, push-triggered note
 * receipt, the read-all dialog and results from the note viewer all either reload through
 * searchNote or edit the adapter directly. mNoteType, mSortType and searchWord are the shared
 * state every reload reuses.
 */
package com.alnelix.android.gw.note;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.android.common.util.KeyboardUtils;
import com.ixriren.android.common.util.StringUtils;
import com.ixriren.android.common.view.ListArrayAdapter;
import com.ixriren.android.uc.common.database.UcDataBaseHelper;
import com.alnelix.android.gw.CommonActivity;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.c2dm.C2DMReceiver;
import com.alnelix.android.gw.c2dm.PushMessageData;
import com.alnelix.android.gw.dialog.DialogInputMessage;
import com.alnelix.android.gw.dialog.DialogMessageConfirm;
import com.alnelix.android.gw.http.protocol.NoteListRequest;
import com.alnelix.android.gw.mail.common.OnConfirmDialogListener;
import com.alnelix.android.gw.note.vo.Note;
import com.alnelix.android.gw.preference.GroupwarePreferences;
import com.alnelix.android.gw.receiver.NoteReceiver;
import com.alnelix.android.gw.view.GWSearchLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NoteListActivity extends CommonActivity {

    private static final String TAG = StringUtils.getTag(NoteListActivity.class);

    /**
     * The note type values are stored in mNoteType and appended unquoted into the WHERE clause as
     * the type column value, so they must stay numeric literals.
     */
    public static final String TYPE_MESSAGE_RECEIVE = "0";
    public static final String TYPE_MESSAGE_SEND = "1";

    /**
     * Result codes returned by the note viewer and matched in onActivityResult; RESULT_ADD changes
     * no row and only leads to a redraw.
     */
    public static final int RESULT_UPDATE = 100;
    public static final int RESULT_DELETE = 101;
    public static final int RESULT_ADD = 102;

    /**
     * Page size for the first load and for each "more" click; a full reload asks for at least the
     * number of rows already shown.
     */
    private static final int PAGE_ROW_COUNT = 30;

    private NoteListAdapter mListAdapter;

    private ListView mListView;
    private NoteListRequest mNoteListRequest;
    /**
     * Footer row appended after the notes; moreViewVisible shows it only while the table holds
     * more matches than are loaded.
     */
    private View mListMoreButton = null;

    /**
     * Set from the intent action in onCreate and reused by the WHERE clause, the sort column
     * choice, row labels and long-press handling.
     */
    private String mNoteType;
    /**
     * 0 sorts by sender or receiver name, 1 by send date and time; any other value produces no
     * ORDER BY at all.
     */
    private int mSortType;

    /**
     * Last submitted search text; null means no filter, and searchNote treats it as an empty
     * string.
     */
    private String searchWord;

    // ============================================================================================================================
    // [ Activity Event ]
    // ============================================================================================================================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setGWContent(R.layout.activity_note_list);

        // Setup stops here when isValidationBasicData returns true for the given action string.
        if (isValidationBasicData("com.alnelix.android.gw.action.HOME")) {
            return;
        }

        String action = getIntent().getAction();
        // Only the two known actions proceed; any other action returns before the footer, adapter
        // and list are set up.
        if ("com.alnelix.android.gw.action.NOTE_LIST_RECEIVED".equals(action)) {
            super.setGWTitle(R.string.note_recv);
            mNoteType = TYPE_MESSAGE_RECEIVE;
        } else if ("com.alnelix.android.gw.action.NOTE_LIST_SENDER".equals(action)) {
            super.setGWTitle(R.string.note_send);
            mNoteType = TYPE_MESSAGE_SEND;
        } else {
            return;
        }

        // 1: sort by date
        mSortType = 1;

        GWSearchLayout gwSearch = (GWSearchLayout) findViewById(R.id.gw_search);
        gwSearch.setOnGwSearchOptionListener(new GWSearchLayout.OnGwSearchOptionListener() {

            @Override
            public void onSelectType(int index) {
                // The index picked in the search options becomes the sort type directly; the
                // search text is dropped and the list reloads from the start.
                mSortType = index;
                searchWord = null;
                searchNote(index, searchWord, true, true);
            }

        });
        gwSearch.setSearchOptionVisible(true);
        gwSearch.setOnGwSearchLayoutListener(new GWSearchLayout.OnGwSearchLayoutListener() {

            @Override
            public void onGwSearchTextChanged(String word) {

            }

            @Override
            public void onGwSearch(String word) {
                KeyboardUtils.softKeyboardLuncher(getWindow(), false);
                searchWord = word;
                searchNote(mSortType, searchWord, true, true);
            }

            @Override
            public void onGwDeleteClick() {

            }

            @Override
            public void onGwCancelClick() {
                KeyboardUtils.softKeyboardLuncher(getWindow(), false);
                searchWord = null;
                searchNote(mSortType, searchWord, true, true);
            }
        });

        // The footer starts hidden and is added before setAdapter, since ListView footers are
        // expected to be attached before the adapter is set.
        mListMoreButton = getLayoutInflater().inflate(R.layout.more_list_row, null);
        mListMoreButton.setVisibility(View.GONE);
        mListMoreButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // create=false appends the next page, with the current adapter count as the
                // offset.
                searchNote(mSortType, searchWord, false, false);
            }
        });

        mListAdapter = new NoteListAdapter(this, R.layout.view_list_row_note_list, new ArrayList<Note>());

        mListView = (ListView) findViewById(R.id.list);
        mListView.addFooterView(mListMoreButton);
        mListView.setAdapter(mListAdapter);

        // First load: unfiltered, sorted by date, replacing whatever the adapter holds.
        searchNote(mSortType, "", true, true);
    }

    // 7. onStart
    @Override
    protected void onStart() {
        super.onStart();

        // The push listener is re-registered on every start. Its return value tells C2DMReceiver
        // how to present the notification. Only separator "01" on the received list starts a note
        // fetch and returns NOTIFICATION_ONLY_ALRAM; every other case, including a null message,
        // returns NOTIFICATION_MOVE_INTENT.
        C2DMReceiver.setListener(new C2DMReceiver.OnC2dmBroadCastReceiverListener() {

            @Override
            public int OnC2dmBroadCastReceiverEvent(PushMessageData pmd) {
                if (pmd == null) {
                    return C2DMReceiver.NOTIFICATION_MOVE_INTENT;
                }

                if (pmd.getSperator().equals("01")) {
                    if (mNoteType.equals(TYPE_MESSAGE_RECEIVE)) {
                        // 受信する
                        NoteReceiver.startNoteReceiver(NoteListActivity.this, sessionData);
                        // The listener is attached after the fetch starts; NoteReceiverAdapter
                        // reloads once and then unregisters itself.
                        NoteReceiver.setNoteReceiverListener(new NoteReceiverAdapter());

                        return C2DMReceiver.NOTIFICATION_ONLY_ALRAM;
                    } else if (mNoteType.equals(TYPE_MESSAGE_SEND)) {
                    }
                }
                return C2DMReceiver.NOTIFICATION_MOVE_INTENT;
            }

            @Override
            public void OnC2dmBroadCastReceiverRegId(String regId) {
            }
        });
    }

    // 9. onDestroy
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // ============================================================================================================================
    // [ Method ]
    // ============================================================================================================================

    public void gotoNoteView(int position, Note data, String key) {
        // The row position is sent as the request code so onActivityResult can update or remove
        // the same adapter item.
        Intent intent = new Intent("com.alnelix.android.gw.action.NOTE_VIEW");
        intent.putExtra("note_type", mNoteType);
        intent.putExtra("note_id", data.getMid());
        intent.putExtra("note_data", data);
        // A password extra is added only for non-empty text, so an empty entry opens the note as
        // if it had no password.
        if (key != null && key.length() > 0) {
            intent.putExtra("note_password", key);
        }
        intent.setType("alnelix/groupware");
        startActivityForResult(intent, position);
    }

    /**
     * Used for notes flagged secure. The dialog's confirm result is forwarded as the password only
     * when it is a String; the text is not checked here.
     */
    public void showPasswordInputDialog(final int position, final Note data) {
        final DialogInputMessage msgDialog = new DialogInputMessage(this);
        msgDialog.setInputType(InputType.TYPE_CLASS_TEXT);
        msgDialog.setButtonGroupSection(DialogInputMessage.BUTTON_GROUP_CONFIRM_CANCEL);
        msgDialog.setMessage(getString(R.string.insert_password));
        msgDialog.setCancelButtonName(getString(R.string.cancel));
        msgDialog.setConfirmButtonName(getString(R.string.ok));
        msgDialog.setOnConfirmDialogListener(new OnConfirmDialogListener() {

            @Override
            public void onConfirmClick(View view, Object object) {
                if (object instanceof String) {
                    gotoNoteView(position, data, (String) object);
                }
            }
        });
        msgDialog.show();
    }

    /**
     * Example: 30 rows loaded of 45 matches shows the footer; 45 of 45 hides it.
     */
    private void moreViewVisible(long totalRow, long size) {
        if (totalRow >= size) {
            mListMoreButton.setVisibility(View.GONE);
        } else {
            mListMoreButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The adapter is null when onCreate returned early, so results are ignored then.
        if (mListAdapter == null) {
            return;
        }
        // requestCode is the list position passed by gotoNoteView.
        switch (resultCode) {
            case RESULT_UPDATE: {
                if (mListAdapter.isEmpty()) {
                    return;
                }
                if (data != null && data.hasExtra("note")) {
                    // The item at that position is replaced by the note the viewer sent back, if
                    // one was sent.
                    mListAdapter.updateItem(requestCode, (Note) data.getParcelableExtra("note"));
                }
            }
                break;
            case RESULT_ADD:
                break;
            case RESULT_DELETE: {
                if (mListAdapter.isEmpty()) {
                    return;
                }
                // The viewer reported a deletion, so the row at that position leaves the adapter
                // without reloading from the database.
                mListAdapter.removeItem(requestCode);
            }
                break;
        }
        // Runs for every result code, including RESULT_ADD and codes not listed above.
        mListAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the number of rows now in the adapter, or 0 when the load is skipped. create=true
     * clears the adapter and reloads from offset 0; create=false appends one page. force also
     * invalidates the adapter after the change notice.
     */
    private int searchNote(int sortType, String searchText, boolean create, boolean force) {

        String lastMsgId = GroupwarePreferences.getInstance(this).getRevMsgId();
        if (searchText == null) {
            searchText = "";
        }
        searchText = searchText.trim();

        // While the stored message id is "0" and the note receiver update is running, the load is
        // skipped and the list stays as it was.
        if (lastMsgId.equals("0")) {
            if (NoteReceiver.isUpdateRunning()) {
                return 0;
            }
        }

        int offset = 0;
        int size = PAGE_ROW_COUNT;

        if (create == false) {
            offset = mListAdapter.getCount();

        } else {
            // Keeps what the user has paged through; with 60 rows shown, a reload asks for 60 rows
            // instead of 30.
            if (mListAdapter.getCount() > size) {
                size = mListAdapter.getCount();
            }
            mListAdapter.clear();
        }

        UcDataBaseHelper dbHelper = UcDataBaseHelper.getInstance(this);
        if (dbHelper.isOpen() == false) {
            dbHelper.open();
        }

        // Where
        String where = searchWhere(searchText, offset, size);

        // Order By
        String orderBy = null;
        // Case 0 picks the name column that matches the list type: sender for received notes,
        // receiver for sent ones.
        switch (sortType) {
            case 0:
                // 発信者昇順
                if (mNoteType.equals(TYPE_MESSAGE_RECEIVE)) {
                    orderBy = "senderName ASC";
                }
                // 受信者昇順
                else if (mNoteType.equals(TYPE_MESSAGE_SEND)) {
                    orderBy = "receiverName ASC";
                }
                break;
            case 1:
                // 送信日時降順
                orderBy = "sDate DESC,sTime DESC";
                break;
        }

        // Limit
        String limit;
        // Example: offset 30 and size 30 give "limit 30 offset 30"; a fresh load gives "limit 30".
        if (offset == 0) {
            limit = "limit " + size;
        } else {
            limit = "limit " + size + " offset " + offset;
        }

        // The count uses the same filter without a limit, so it is the total number of matches
        // that moreViewVisible compares against.
        long count = getDataBaseCount(where);

        Cursor cursor = dbHelper.rawQuery(getDataBaseQuery(where, orderBy, limit));
        try {
            // Each row becomes a Note appended in query order; the finally block closes the cursor
            // even if building a Note throws.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    Note note = new Note(cursor);
                    mListAdapter.add(note);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        moreViewVisible(mListAdapter.getCount(), count);

        mListAdapter.notifyDataSetChanged();

        if (force) {
            mListAdapter.notifyDataSetInvalidated();
        }

        return mListAdapter.getCount();
    }

    /**
     * Returns 0 when the cursor is null or empty, or when reading the value throws; the exception
     * is printed rather than rethrown.
     */
    private long getDataBaseCount(String where) {
        UcDataBaseHelper dbHelper = UcDataBaseHelper.getInstance(this);

        StringBuffer selectBuffer = new StringBuffer();
        selectBuffer.append("select");
        selectBuffer.append(" count(*)");
        selectBuffer.append(" from ");
        selectBuffer.append("NOTE_DATA");
        if (where != null && where.length() > 0) {
            selectBuffer.append(" where ");
            selectBuffer.append(where);
        }
        Cursor cursor = dbHelper.rawQuery(selectBuffer.toString());
        try {
            long count = 0;
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        count = cursor.getLong(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return count;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Each clause is added only when non-empty, e.g. "select * from NOTE_DATA where type=0 order
     * by sDate DESC,sTime DESC limit 30".
     */
    private String getDataBaseQuery(String where, String orderBy, String limit) {

        StringBuffer selectBuffer = new StringBuffer();
        selectBuffer.append("select");
        selectBuffer.append(" *");
        selectBuffer.append(" from ");
        selectBuffer.append("NOTE_DATA");
        if (where != null && where.length() > 0) {
            selectBuffer.append(" where ");
            selectBuffer.append(where);
        }
        if (orderBy != null && orderBy.length() > 0) {
            selectBuffer.append(" order by ");
            selectBuffer.append(orderBy);
        }
        if (limit != null && limit.length() > 0) {
            selectBuffer.append(" ");
            selectBuffer.append(limit);
        }
        return selectBuffer.toString();
    }

    /**
     * Example for the received list and text ab: "type=0 and(mText like '%ab%' or senderName like
     * '%ab%')". With empty text only "type=0" is returned.
     */
    private String searchWhere(String searchText, int offset, int size) {

        StringBuffer whereBuffer = new StringBuffer();

        // type = {note type}
        whereBuffer.append("type");
        whereBuffer.append("=");
        whereBuffer.append(mNoteType);

        // AND (
        if (searchText != null && searchText.length() > 0) {

            // quotes doubled so the text stays inside the SQL string literal
            String likeText = searchText.replace("'", "''");

            whereBuffer.append(" and(");

            // mText LIKE '%query text%'
            whereBuffer.append("mText");
            whereBuffer.append(" like '%");
            whereBuffer.append(likeText);
            whereBuffer.append("%'");

            // or SEARCH_COLUMN LIKE '%query text%'
            if (mNoteType.equals(TYPE_MESSAGE_RECEIVE)) {
                whereBuffer.append(" or ");
                whereBuffer.append("senderName");
                whereBuffer.append(" like '%");
                whereBuffer.append(likeText);
                whereBuffer.append("%'");

            } else if (mNoteType.equals(TYPE_MESSAGE_SEND)) {
                whereBuffer.append(" or ");
                whereBuffer.append("receiverName");
                whereBuffer.append(" like '%");
                whereBuffer.append(likeText);
                whereBuffer.append("%'");
            }

            // )
            whereBuffer.append(")");
        }
        return whereBuffer.toString();
    }

    /**
     * With a null where clause the update marks every row in NOTE_DATA as read, whatever its type
     * or the current search.
     */
    private void updateReadAllNote() {
        UcDataBaseHelper dbHelper = UcDataBaseHelper.getInstance(NoteListActivity.this);
        ContentValues values = new ContentValues();
        values.put("status", Note.NOTE_STATUS_READ);
        dbHelper.getDatabase().update("NOTE_DATA", values, null, null);
    }

    /**
     * Offered from a long press on the received list. Confirming marks all notes read, reloads
     * with the current sort and search, then dismisses the dialog.
     */
    private void showReadAllDialog() {
        final DialogMessageConfirm msgReadAllDialog = new DialogMessageConfirm(this);
        msgReadAllDialog.setButtonGroupSection(DialogMessageConfirm.BUTTON_GROUP_CONFIRM_CANCEL);
        msgReadAllDialog.setMessage(getString(R.string.readall_yn));
        msgReadAllDialog.setCancelButtonName(getString(R.string.cancel));
        msgReadAllDialog.setConfirmButtonName(getString(R.string.ok));
        msgReadAllDialog.setOnConfirmDialogListener(new OnConfirmDialogListener() {

            @Override
            public void onConfirmClick(View view, Object object) {
                updateReadAllNote();
                // A full reload (create=true) re-reads the status column, so the rows redraw in
                // their read state.
                searchNote(mSortType, searchWord, true, false);
                msgReadAllDialog.dismiss();
            }
        });
        msgReadAllDialog.show();
    }

    // ============================================================================================================================
    // [ Inner class / Interface ]
    // ============================================================================================================================

    class NoteListAdapter extends ListArrayAdapter<Note> {
        // Constructor
        public NoteListAdapter(Context context, int layout, List<Note> list) {
            super(context, layout, list);
        }

        @Override
        public void onDrawListView(final int position, final Note object, View view) {
            // The inner touch layout carries the click and long-click handlers that are rebuilt
            // for each drawn position.
            View v = view.findViewById(R.id.view_touch_layout);
            v.setLongClickable(true);

            // 컨텐츠 날짜
            TextView _txtDate = (TextView) v.findViewById(R.id.note_list_date);
            _txtDate.setText(object.getCustomDate());

            // 컨텐츠 제목
            TextView _txtTitle = (TextView) v.findViewById(R.id.note_list_title);
            String _title = object.getMtext();
            // A note with null or empty text shows the nodata string instead.
            if (_title == null || _title.length() == 0) {
                _txtTitle.setText(R.string.nodata);
            } else {
                _txtTitle.setText(_title);
            }

            // 컨텐츠 발신자/수신자 이름
            String _userName;
            if (TYPE_MESSAGE_RECEIVE.equals(mNoteType)) {
                _userName = "from " + object.getSenderName();
            } else {
                _userName = "to " + object.getReceiverName();
            }
            TextView _txtMember = (TextView) v.findViewById(R.id.note_list_member);
            _txtMember.setText(_userName);

            // 파일 첨부 여부
            View _fFile = v.findViewById(R.id.note_list_file);
            // The attachment icon shows only for a file flag of exactly "Y".
            if ("Y".equals(object.getFileYn())) {
                _fFile.setVisibility(View.VISIBLE);
            } else {
                _fFile.setVisibility(View.GONE);
            }

            // The title and file icon are put in the selected state only for unread notes, and
            // cleared otherwise because row views are reused.
            if (Note.NOTE_STATUS_UNREAD.equals(object.getStatus())) {
                _txtTitle.setSelected(true);
                _fFile.setSelected(true);
            } else {
                _txtTitle.setSelected(false);
                _fFile.setSelected(false);
            }

            v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Notes with a secure flag of "Y" ask for a password before opening; all
                    // others open directly.
                    if ("Y".equals(object.getSecuYn())) {
                        showPasswordInputDialog(position, object);
                    } else {
                        gotoNoteView(position, object, null);
                    }
                }
            });

            v.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    // On the sent list the long press returns false, so the event is not consumed.
                    if (TYPE_MESSAGE_RECEIVE.equals(mNoteType)) {
                        showReadAllDialog();
                        return true;
                    }

                    return false;
                }
            });
        }
    }

    class NoteReceiverAdapter implements NoteReceiver.NoteReceiverListener {

        @Override
        public void onNoteReceiver(JSONObject jObj, boolean isAuotReceive, boolean isExistData) {
            // Reloads once the receiver delivers, then clears the listener so later receiver
            // callbacks do not reload this list.
            searchNote(mSortType, searchWord, true, false);
            NoteReceiver.setNoteReceiverListener(null);
        }

        @Override
        public void onNoteReceiverError(Exception e) {
        }

        @Override
        public void onNoteRequestStart() {
        }
    }

    /**
     * The list comes from the local database, so this screen handles no HTTP responses.
     */
    @Override
    protected void onHttpReceive(String responseType, Object response) {
    }
}
