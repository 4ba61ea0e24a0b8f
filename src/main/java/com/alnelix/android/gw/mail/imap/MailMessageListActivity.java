/*
 * Shows the messages of one mail box, named by the "BOX" intent extra, as a list filled from a
 * local SQLite database, and keeps that list in step with the mail server. onCreate builds the
 * list with a search header and a server-search footer, then syncDatabase reconnects the reader
 * when needed, attaches readMailBoxListener and registers a sync job that starts from the newest
 * local UID. The listener stores each new server message in the database and posts it to the
 * adapter on the main thread. progressHandler and activityHandler turn sync, login and search
 * events into visibility changes of the progress and list views. The adapter keeps rows sorted
 * newest first, capped at the per-box limit, and drops items that belong to another box.
 */
package com.alnelix.android.gw.mail.imap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.android.common.util.IntentBuilder;
import com.ixriren.android.common.util.KeyboardUtils;
import com.ixriren.mail.MailHelper;
import com.ixriren.mail.Mail;
import com.ixriren.mail.ReadMail;
import com.ixriren.mail.ReadMailImap;
import com.ixriren.mail.data.AddressInfo;
import com.ixriren.mail.data.MailContentInfo;
import com.ixriren.mail.database.MailBoxDataBaseHelper;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.dialog.DialogMessageConfirm;
import com.alnelix.android.gw.mail.aSync.ASyncTask;
import com.alnelix.android.gw.mail.aSync.ASyncThreadTask;
import com.alnelix.android.gw.mail.aSync.job.ASyncMessageSyncTaskJob;
import com.alnelix.android.gw.mail.aSync.job.ASyncSearchMessageTaskJob;
import com.alnelix.android.gw.mail.common.OnConfirmDialogListener;
import com.alnelix.android.gw.mail.common.dialog.CommonAlertDialog;
import com.alnelix.android.gw.mail.data.GlobalVariables;
import com.alnelix.android.gw.mail.data.MailStatusDefine;
import com.alnelix.android.gw.view.GWSearchLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

public class MailMessageListActivity extends Activity {
    /**
     * Intent extra key for the box name; onCreate calls lastIndexOf on the value, so starting this
     * activity without the extra throws a NullPointerException.
     */
    public static final String PARAM1 = "BOX";
    public static final String DATE_FORMAT = "yyyy-MM-dd";
    public static final String TIME_FORMAT = "kk:mm:ss";
    // :: Process Message
    public static final int PROCESS_START = 0;
    public static final int PROCESS_ING = 1;
    public static final int PROCESS_END = 2;
    public static final int PROCESS_EXCEPTION = 3;
    /**
     * Passed to the database helper in onCreate, so it caps each local query and also trims the
     * adapter list in addItem.
     */
    public static final int LIMITE_MESSAGE_COUNT = 50; // 메일박스별 가져오는 최대 건수를 설정

    /**
     * Used as the query key for the local database and as the filter in addItem, where it is
     * compared with a message's folder full name.
     */
    private String currentBoxName = null; //:: 현재(현재 보여지는 메시지 리스트에 대한 메일 박스명)
    private MailBoxAdapter adapter = null; //:: 어답터 객체 (메세지 리스트에 대한...)
    private MailHelper mail = null;
    private MailBoxDataBaseHelper mailBoxDataBaseHelper = null;
    /**
     * readBoxMessageListInfo stops the read pass as soon as this task is null or not running.
     */
    private ASyncThreadTask unSyncThreadTask = null;
    private ASyncTask taskManager = null;
    private GlobalVariables gVar = null; // :: 전역변수 객체
    private View headerView = null; // :: 해더뷰(검색 영역)
    private View footerView = null; // :: 푸터뷰(더보기 버튼 영역)
    private View syncMsgView = null; // :: 동기화를 보여줄 메시지 뷰
    /**
     * Created while the activity is constructed on the main thread, so runnables posted from
     * reader callbacks change the adapter on that thread.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mailbox_list_activity);
        TextView titleView = (TextView) findViewById(R.id.titlebar_text);
        currentBoxName = getIntent().getStringExtra(PARAM1);
        // Only the last path segment is shown as the title, e.g. "INBOX/Work" gives "Work"; a name
        // without a slash is shown whole.
        int pos = currentBoxName.lastIndexOf("/");
        titleView.setText(pos != -1 ? currentBoxName.substring(pos + 1) : currentBoxName); // 메일박스의 상위폴더명을 제외한 String 만 표시할 수 있도록함

        // :: set button click listener
        findViewById(R.id.titlebar_btn_L).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.titlebar_btn_R).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = IntentBuilder.gotoAction(false, "com.alnelix.android.gw.action.HOME");
                intent.setType("alnelix/groupware");
                startActivity(intent);
            }
        });

        LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        headerView = vi.inflate(R.layout.view_search_layout_2, null);
        GWSearchLayout searchLayout = (GWSearchLayout) headerView;
        searchLayout.setSearchOptionVisible(false);
        searchLayout.setOnGwSearchLayoutListener(new GWSearchLayout.OnGwSearchLayoutListener() {
            @Override
            public void onGwSearchTextChanged(String text) {

            }

            @Override
            public void onGwCancelClick() {
                // Cancelling reloads the whole box; with null text the isSearchUpdate flag is
                // ignored by loadDatabase.
                KeyboardUtils.softKeyboardLuncher(getWindow(), false);
                loadDatabase(null, true);
            }

            @Override
            public void onGwSearch(String text) {
                KeyboardUtils.softKeyboardLuncher(getWindow(), false);
                // A local search marks the footer button selected, which tells the no-argument
                // loadDatabase in onStart or onActivityResult to rerun this query.
                loadDatabase(text, true);
            }

            @Override
            public void onGwDeleteClick() {

            }
        });
        footerView = vi.inflate(R.layout.more_list_row, null);
        TextView moreBtn = (TextView) footerView.findViewById(R.id.btn_more);
        moreBtn.setText(R.string.btn_search_svr);
        moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected flag is cleared before the server search, so a later loadDatabase()
                // only redraws the server results held in the adapter instead of replacing them
                // with a local query.
                footerView.findViewById(R.id.btn_more).setSelected(false);
                TextView editView = (TextView) headerView.findViewById(R.id.edit_search);
                String searchText = editView.getText().toString(); // 입력텍스트를 가져옴
                searchMailServer(searchText);
            }
        });
        ListView listView = (ListView) findViewById(R.id.checkListView);
        adapter = new MailBoxAdapter(this, R.layout.message_imap_list_row);
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        listView.onTouchModeChanged(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            //: Message Item click
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header takes position 0, so position 1 maps to item 0; the footer's position
                // maps to getCount() and is rejected by the bound check.
                int index = position - 1; // 헤더뷰를 제외한 위치
                if (index < 0 || index >= adapter.getCount()) {
                    return;
                }
                final MailContentInfo msg = adapter.getItem(index);
                if (msg == null) {
                    return;
                }
                adapter.setSelectItem(msg);
                //- 메일 상세정보를 보일 수 있는 메일상세보기 액티비티를 호출한다.
                Intent intent = IntentBuilder.gotoAction(true, "com.alnelix.android.gw.action.MAIL_DETAIL");
                intent.putExtra("MESSAGE", msg);
                // The detail screen reports back through onActivityResult, which reloads the list
                // only on RESULT_OK.
                startActivityForResult(intent, 0);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                // Long-press toggles the delete button: pressing the row that already shows it
                // hides it (-1), pressing another row moves it there; the header gives -1, which
                // equals the hidden state.
                int pre = adapter.getDelBtnPosition();
                if (pre == (position - 1)) {
                    adapter.setDelBtnPosition(-1);
                } else {
                    adapter.setDelBtnPosition(position - 1);
                }
                return true;
            }
        });

        this.syncMsgView = findViewById(R.id.progressLayout);

        // The mail helper, database helper and task managers must all exist before syncDatabase
        // runs at the end of onCreate.
        this.gVar = new MailHandler(this).getMailGlobalObject();
        this.mail = MailHelper.getInstance(gVar.getRevMailBoxProtocalKind(), gVar.getUserEmailAddress());
        this.mailBoxDataBaseHelper = MailBoxDataBaseHelper.getInstance(this);
        // Set before any query or addItem call, since both read this limit back from the helper.
        mailBoxDataBaseHelper.setEachMailBoxLimitCount(LIMITE_MESSAGE_COUNT); // 박스별로 가져오는 최대 메세지 건수 설정
        this.unSyncThreadTask = ASyncThreadTask.getInstance();
        this.taskManager = ASyncTask.getInstance();
        this.taskManager.setUnSyncTaskStatusListener(MailASyncTaskListener.getInstance()); // 이벤트 리스너 설정

        // Sync starts once per creation; onStart only reloads from the local database.
        syncDatabase();
    }

    @Override
    protected void onStart() {
        super.onStart();
        loadDatabase(); // 로컬 데이터베이스로부터 데이터를 로딩하고, 검색어가 입력된 경우 검색어에 대한 리스트를 표시해 준다.
        // The handler is registered on every start and cleared in onDestroy, so task events reach
        // this screen only while it exists.
        MailASyncTaskListener.getInstance().setActivityHandler(activityHandler);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MailASyncTaskListener.getInstance().setActivityHandler(null);
        // Detaching the reader listener stops further read callbacks from touching this activity's
        // adapter and handlers.
        mail.getReadMail().setReadMailBoxListener(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            loadDatabase();
        }
    }

    // :: 동기화를 위한 기초 셋팅(리스너 설정 등)
    private void syncDatabase() {
        ReadMailImap readMail = mail.getReadMail();
        // Reconnection is tried only when no LOGIN job is registered and the reader reports no
        // connection; with a LOGIN job registered the code goes straight on.
        if (!taskManager.isRegTaskJob("LOGIN") && readMail.isConnection() == false) {

            boolean isConnect = false;
            try {
                // A thrown exception leaves isConnect false, so it is handled the same as a failed
                // reconnect.
                isConnect = readMail.reConnection();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (isConnect == false) {
                // 리프레쉬 메시지를 보여줌
                showRefreshMessage();
                // On failure the listener is not attached and no sync job is registered; the
                // refresh button calls syncDatabase again.
                return;
            }
        }

        // The listener is attached before checkNewMail registers the sync job.
        readMail.setReadMailBoxListener(readMailBoxListener);

        checkNewMail();
    }

    private boolean hasSearchText() {
        TextView editView = (TextView) headerView.findViewById(R.id.edit_search);
        String searchText = editView.getText().toString(); // 입력텍스트를 가져옴
        // Any non-empty text counts, including text made only of spaces.
        if (searchText != null && searchText.length() != 0) {
            return true;
        }
        return false;
    }

    // ::로컬DB 에서 메일 메세지를 가져와서 표시한다.
    private void loadDatabase() {
        // Three cases: no search text reloads the whole box, a local search still marked selected
        // is rerun, and otherwise (server search results) the current list is only redrawn.
        if (hasSearchText()) {
            TextView editView = (TextView) headerView.findViewById(R.id.edit_search);
            if (footerView.findViewById(R.id.btn_more).isSelected()) // 더보기 버튼 작동 여부
                loadDatabase(editView.getText().toString(), false);
            else
                adapter.notifyDataSetChanged();
        } else {
            loadDatabase(null, false);
        }
    }

    // 로컬 DB 에서 메일메세지를 가져와서 리스트에 표시한다.
    // 1.searchText 값이 없을 경우 박스명에 해당하는 리스트를 불러온다
    // 2.searchText 값이 존재할 경우 자동 검색을 시전한다.
    private void loadDatabase(String searchText, boolean isSearchUpdate) {
        // Clearing first, with its own notifyDataSetChanged, makes an empty cursor leave an empty
        // list on screen.
        adapter.clear();
        Cursor cursor = null;
        //:: 검색어가 존재할 경우에는 해당 검색어에 대한 리스트들을 로컬DB 에서 하나씩 읽어들여 adapter 에 추가하여 준다.
        if (searchText != null && searchText.length() != 0) {
            //- 검색어 조건에 맞게 검색하여 커서를 넘겨준다.
            cursor = mailBoxDataBaseHelper.searchMailBoxData
                    (gVar.getUserEmailAddress(), currentBoxName, MailBoxDataBaseHelper.MAIL_SEARCH_ALL, searchText, 0,
                            mailBoxDataBaseHelper.getEachMailBoxLimitCount(), false, true);
            // The server-search footer is shown only while there is search text.
            footerView.findViewById(R.id.view_touch_layout).setVisibility(View.VISIBLE);
            // Records whether this list came from a local search, read back by the no-argument
            // loadDatabase.
            footerView.findViewById(R.id.btn_more).setSelected(isSearchUpdate);
        } else {
            //: 검색어가 없으면 박스명에 해당하는 리스트를 로컬DB 에서 가져옴
            cursor = mailBoxDataBaseHelper.searchMailBoxData(gVar.getUserEmailAddress(), currentBoxName, 0, mailBoxDataBaseHelper.getEachMailBoxLimitCount());

            footerView.findViewById(R.id.view_touch_layout).setVisibility(View.GONE);
        }
        // ::cursor 를 이용하여 로컬DB 에 SQLite 메일메세지 list 를 읽어와서 화면에 목록을 표시해 줌
        if (cursor != null && cursor.moveToFirst()) {
            do {
                MailContentInfo msg = mailBoxDataBaseHelper.parsingMailContentInfo(cursor);
                if (msg != null) {
                    adapter.addItem(msg); //- 리스트에 +1 된다.
                }
            } while (cursor.moveToNext());
            adapter.notifyDataSetChanged();
        }
        // The cursor is closed whether or not it had rows.
        if (cursor != null) {
            cursor.close();
        }
    }

    // 메일서버에서 해당 메일박스의 메일을 검색어로 검색한다
    private void searchMailServer(final String searchText) {
        // The job is given activityHandler, whose MSG_SEARCH cases show the progress view, append
        // each result through addItem and restore the list.
        taskManager.addRegTaskJob(new ASyncSearchMessageTaskJob(currentBoxName, mail, mailBoxDataBaseHelper, searchText, activityHandler));
    }

    // 로컬 DB 의 가장 최신 메일 UID 를 기준으로 메일 서버의 새 메일을 동기화하는 작업을 등록함
    private void checkNewMail() {
        //- getLastMailBoxData(): 가장 최신에 도착한 메일의 데이터를 가져옴, 없을 경우에는 null 이 넘어오게 됨...
        MailContentInfo data = mailBoxDataBaseHelper.getLastMailBoxData(gVar.getUserEmailAddress(), currentBoxName, true);
        // An empty string is passed when the box has no local mail yet.
        String lastUid = data == null ? "" : data.getUid();
        taskManager.addRegTaskJob(new ASyncMessageSyncTaskJob(currentBoxName, mail, mailBoxDataBaseHelper, lastUid));
    }


    // :: 리프레쉬 메시지 표시
    private void showRefreshMessage() {
        final View btnRefresh = findViewById(R.id.btn_refresh);
        btnRefresh.setVisibility(View.VISIBLE);
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is hidden before the retry; a new failure makes it visible again.
                btnRefresh.setVisibility(View.GONE);
                syncDatabase();
            }
        });
    }

    private void showDeleteDialog(final MailContentInfo msg) {
        final DialogMessageConfirm deleteConfirmDialog = new DialogMessageConfirm(this);
        deleteConfirmDialog.setButtonGroupSection(DialogMessageConfirm.BUTTON_GROUP_CONFIRM_CANCEL);
        deleteConfirmDialog.setMessage(getString(R.string.delete_yn));
        deleteConfirmDialog.setCancelButtonName(getString(R.string.cancel));
        deleteConfirmDialog.setConfirmButtonName(getString(R.string.ok));
        deleteConfirmDialog.setOnConfirmDialogListener(new OnConfirmDialogListener() {
            @Override
            public void onConfirmClick(View v, Object obj) {
                // The row is deleted from the database and the adapter, then loadDatabase() either
                // requeries or only redraws, depending on the search state.
                mailBoxDataBaseHelper.deleteMailBoxData(msg, true);
                adapter.items.remove(msg);
                loadDatabase();
                deleteConfirmDialog.dismiss();
            }
        });
        deleteConfirmDialog.show();
    }

    //- 리스너: 다운로드가 진행될 때 Read Handler 로 부터 받아오는 정보를 리스너로 받아서 처리할 수 있다.
    private ReadMail.ReadMailBoxListener readMailBoxListener = new ReadMail.ReadMailBoxListener() {
        // Reset in readBoxStart to the newest local UID of the box being read, and used as the stop
        // mark for each read pass.
        private String lastUid = ""; //- 최신 UID 저장용 변수
        // Refreshed from the mail helper on each callback.
        private ReadMailImap readMailImap = null;
        // Box named by the last readBoxStart; readBoxEnd and readBoxError compare it, not their
        // own arguments, with the displayed box.
        private String workingFolderName = null;
        // Date of the last message stored in this pass, used to build a fallback received date for
        // error entries.
        private long lastRevDate = 0;

        //- 리스너에서 전달된 폴드명 기록
        @Override
        public void readBoxStart(String folderName) {
            workingFolderName = folderName;
            // The sync view is shown for any box that starts reading, not only the displayed one.
            progressHandler.sendMessage(Message.obtain(progressHandler, PROCESS_START));
            readMailImap = mail.getReadMail();
            MailContentInfo lastContentInfo = mailBoxDataBaseHelper.getLastMailBoxData(readMailImap.getUserMailAddress(), folderName, true);
            // Reset for every pass, so each box stops at its own newest stored UID.
            lastUid = lastContentInfo == null ? "" : lastContentInfo.getUid();
        }

        //- 신규 메일이 수신되었다고 판단이 되면 MessageContent 객체로 만들어서 로컬DB 에 저장한다.
        //- 판단은 로컬DB의 가장 최신 메일의 UID 값과 일치하는지에 따라 판단된다.
        @Override
        public boolean readBoxMessageListInfo(String uid, javax.mail.Message msg, int totalCount, int index) {
            readMailImap = mail.getReadMail();
            //: 동기화 작업이 진행중이 아니면 읽기를 멈춤
            if (unSyncThreadTask == null || unSyncThreadTask.isRun() == false) {
                // Returning false tells the reader to stop this pass.
                return false;
            }

            // Full folder name of the message, compared with currentBoxName to decide whether to
            // show progress.
            String readBoxName = msg.getFolder().getFullName();

            if (lastUid.equals(uid)){
                return false; // UID 가 일치하면 다운로드 작업을 멈춤
            }
            try {
                //- 한 개 메일에 해당하는 메일 데이터 객체를 생성
                //: message content download only small data
                final MailContentInfo mailContentInfo = readMailImap.getMessageContent(uid, msg, false, false);
                //- 생성된 메일 데이터를 로컬DB 에 저장
                mailBoxDataBaseHelper.insertMailBoxData(mailContentInfo);
                // Kept so a later message whose received date cannot be read gets a date just
                // after this one.
                lastRevDate = mailContentInfo.getDate();
                // :: 현재 선택된 메일박스와 동일한 메일박스일 때 새메일수신 상태를 보여줌
                if (currentBoxName.equals(readBoxName)) {
                    // Progress is shown only when the message belongs to the displayed box.
                    progressHandler.sendMessage(Message.obtain(progressHandler, PROCESS_ING));
                }
                // addItem still drops the message if it belongs to another box.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        //- 메일 리스트에 메일을 추가한다.
                        adapter.addItem(mailContentInfo);
                    }
                });
                // Returning true asks the reader to continue with the next message.
                return true;
            } catch (Exception e) {
                // When the content cannot be read, a placeholder entry with the same UID is stored
                // so the message still appears in the list.
                e.printStackTrace();
                //: 처리가 안된 메세지는 exception message로 처리
                final MailContentInfo errorMailContentInfo = new MailContentInfo(uid, readMailImap.getUserMailAddress(),
                        msg.getFolder().getFullName());
                HashMap<Integer, ArrayList<AddressInfo>> hmAddress;
                try {
                    hmAddress = readMailImap.getMailAddressInfo(msg);
                } catch (Exception ee) {
                    ee.printStackTrace();
                    // Each field is read on its own with a fallback, so one failing header does
                    // not lose the others; an empty address map is used here.
                    hmAddress = new HashMap<Integer, ArrayList<AddressInfo>>();
                }
                String subject;
                try {
                    subject = msg.getSubject();
                } catch (Exception ee) {
                    ee.printStackTrace();
                    subject = "Error Email";
                }
                Date receivedDate;
                try {
                    receivedDate = msg.getReceivedDate();
                } catch (Exception ee) {
                    ee.printStackTrace();
                    // One millisecond after the last stored date, e.g. 1000 gives 1001; with
                    // nothing stored yet in this pass it is 1.
                    receivedDate = new Date(lastRevDate + 1);
                }
                errorMailContentInfo.setHmAddress(hmAddress);
                errorMailContentInfo.setMailSubject(subject);
                errorMailContentInfo.setDate(receivedDate);
                // Marked read so the placeholder is not shown in the unread style.
                errorMailContentInfo.setRead(true);
                HashMap<Integer, String> content = new HashMap<Integer, String>();
                // The exception message is formatted into the error text and the UID is appended
                // in parentheses, e.g. "...(123)".
                String errorMessage = String.format(getString(R.string.error_message_exception), e.getMessage());
                content.put(Mail.CONTENT_TEXT, errorMessage + "(" + uid + ")");
                errorMailContentInfo.setHmContent(content);
                mailBoxDataBaseHelper.insertMailBoxData(errorMailContentInfo);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.addItem(errorMailContentInfo);
                    }
                });
                // Returning true keeps one unreadable message from ending the pass.
                return true;
            }
        }

        @Override
        public void readBoxEnd(String folderName, int index) {
            //:: 화면에 보여지는 메일박스와 작업중인 메일박스가 일치하면 프로그레스 종료 메시지를 보냄
            if (currentBoxName.equals(workingFolderName)) {
                // Ends the progress only when the finished box is the displayed one.
                progressHandler.sendMessage(Message.obtain(progressHandler, PROCESS_END));
            }
        }

        @Override
        public void readBoxError(Exception e) {
            e.printStackTrace();
            // Errors from other boxes are only logged.
            if (!currentBoxName.equals(workingFolderName)) {
                return;
            }
            // :: send box sync error message to handler
            progressHandler.sendMessage(Message.obtain(progressHandler, PROCESS_EXCEPTION));
        }
    };

    //- 작업중 ... 메시지를 보여주는 핸들러
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // PROCESS_START and PROCESS_ING share one branch; PROCESS_EXCEPTION also offers the
            // refresh button.
            switch (msg.what) {
                case PROCESS_START:
                case PROCESS_ING:
                    if (syncMsgView != null) {
                        syncMsgView.setVisibility(View.VISIBLE);
                    }
                    break;
                case PROCESS_END:
                    if (syncMsgView != null) {
                        syncMsgView.setVisibility(View.GONE);
                    }
                    break;
                case PROCESS_EXCEPTION:
                    if (syncMsgView != null) {
                        syncMsgView.setVisibility(View.GONE);
                    }
                    // :: show refresh message
                    showRefreshMessage();
                    break;
                default:
                    break;
            }
        }
    };

    // :: Activity Handler
    private Handler activityHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // syncMsgView comes from onCreate; its message text is set only for the login and
            // box-sync cases.
            TextView messageView = (TextView) syncMsgView.findViewById(R.id.message);
            Object data = msg.obj;
            switch (msg.what) {
                case MailStatusDefine.ERROR_MAIL: { //- 에러의 경우
                    // 에러에 대한 메세지 보여줌
                    progressHandler.sendMessage(Message.obtain(progressHandler, PROCESS_EXCEPTION));
                    CommonAlertDialog.showDefaultDialog(MailMessageListActivity.this, getString(R.string.wrong),
                            MailASyncTaskListener.getErrorMessage((Exception) data), getString(R.string.ok));
                    break;
                }
                case MailStatusDefine.CONN_START:
                    // The same sync view is reused with a different text for login and for box
                    // sync.
                    syncMsgView.setVisibility(View.VISIBLE);
                    messageView.setText(R.string.message_connecting); //- 로그인 시도 중...
                    break;
                case MailStatusDefine.CONN_FINISH:
                    syncMsgView.setVisibility(View.GONE);
                    break;
                case MailStatusDefine.FOLDER_SYNC_START:
                case MailStatusDefine.CHK_UNREADCOUNT_START:
                    syncMsgView.setVisibility(View.VISIBLE);
                    messageView.setText(R.string.message_mailbox_sync); //- 메일박스 동기화 중...
                    break;
                case MailStatusDefine.FOLDER_SYNC_END:
                case MailStatusDefine.CHK_UNREADCOUNT_END:
                    syncMsgView.setVisibility(View.GONE);
                    break;

                case MailStatusDefine.MSG_SEARCH_START: { //- 검색
                    findViewById(R.id.view_progresss).setVisibility(View.VISIBLE);
                    // During a server search the list is hidden behind the progress view until
                    // MSG_SEARCH_END or MSG_SEARCH_ERROR.
                    findViewById(R.id.checkListView).setVisibility(View.GONE);
                    break;
                }
                case MailStatusDefine.MSG_SEARCH_APPENDDATA: { //- 서버메일 검색으로 가져온 메시지 정보 추가
                    MailContentInfo contentInfo = (MailContentInfo) data;
                    // Each result goes through addItem, so it is sorted in, capped at the limit
                    // and dropped if it belongs to another box.
                    adapter.addItem(contentInfo);
                    break;
                }
                case MailStatusDefine.MSG_SEARCH_END: { //- 서버메일 검색 끝
                    findViewById(R.id.view_progresss).setVisibility(View.GONE);
                    findViewById(R.id.checkListView).setVisibility(View.VISIBLE);
                    break;
                }
                case MailStatusDefine.MSG_SEARCH_ERROR: { //- 검색결과 없음
                    // No results or an error restores the same views as a normal end.
                    findViewById(R.id.view_progresss).setVisibility(View.GONE);
                    findViewById(R.id.checkListView).setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
    };

    class MailBoxAdapter extends BaseAdapter {
        private Context mContext;
        private int textViewResourceId = -1;
        private ArrayList<MailContentInfo> items = null;
        private LayoutInflater vi;
        /**
         * Holds the selected message's UID rather than a position, so the highlight follows the
         * message when sorting moves it.
         */
        private String selectItem = null;
        /**
         * Index into items (header excluded) of the row showing its delete button; -1 means none.
         */
        private int deleteTargetItem = -1;

        public MailBoxAdapter(Context context, int textViewResourceId) {
            this.mContext = context;
            this.textViewResourceId = textViewResourceId;
            vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.items = new ArrayList<MailContentInfo>();
        }

        @Override
        public int getCount() {
            return this.items == null ? 0 : items.size();
        }

        @Override
        public MailContentInfo getItem(int position) {
            // An out-of-range position throws, so callers check the bound first.
            return this.items == null ? null : this.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                v = vi.inflate(textViewResourceId, null);
            }
            // The row id is reset to the position on every bind, because recycled views carry old
            // ids.
            v.setId(position);
            if (items == null) {
                return v;
            }
            //: 리스너에서 사용하기 위해 final으로 생성
            final MailContentInfo data = items.get(position);
            if (data == null) {
                return v;
            }
            // -- 화면구성 및 데이터 셋팅 --
            final TextView subjectView = ((TextView) v.findViewById(R.id.msgSubject)); // 메일제목
            final TextView dateTextView = ((TextView) v.findViewById(R.id.msgRevDateTime)); // 수신날짜
            final TextView fromTextView = ((TextView) v.findViewById(R.id.msgFrom)); // 발신자
            final ImageView attachIcon = (ImageView) v.findViewById(R.id.attachIcon); // 첨부파일 아이콘
            subjectView.setText(data.getMailSubject());

            //- 읽지 않은 메일은 선택 상태로 표시
            if (!data.isRead()) {
                // Unread mail is shown through the selected state of the subject and attach icon.
                subjectView.setSelected(true);
                attachIcon.setSelected(true);
            } else {
                subjectView.setSelected(false);
                attachIcon.setSelected(false);
            }

            //: 시간표시는 자정기준이 아니라 시계의 24시를 기준으로 표시되므로 24시를 설정한다.
            dateTextView.setText(DateFormat.format(DATE_FORMAT + " " + TIME_FORMAT, new Date(data.getDate())));
            fromTextView.setText(data.getAddressString(Mail.ADDRESS_KIND_FROM));
            if (data.isAttachFile()) {
                attachIcon.setVisibility(View.VISIBLE);
            } else {
                attachIcon.setVisibility(View.GONE);
            }
            // The selected row is matched by UID, so only the row whose UID equals selectItem is
            // highlighted.
            if (data.getUid().equals(selectItem)) {
                v.setSelected(true);
            } else {
                v.setSelected(false);
            }
            View endLayout = v.findViewById(R.id.endLayout);
            TextView delView = (TextView) v.findViewById(R.id.btn_del);
            // Only the row at deleteTargetItem swaps its end layout for the delete button.
            if (deleteTargetItem == position) {
                endLayout.setVisibility(View.GONE);
                delView.setVisibility(View.VISIBLE);
            } else {
                endLayout.setVisibility(View.VISIBLE);
                delView.setVisibility(View.GONE);
            }
            // The listener is set on every bind because a recycled view would otherwise keep the
            // previous message's listener.
            delView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    showDeleteDialog(data);
                    // Hides the delete button right away; the dialog does the actual deletion on
                    // confirm.
                    setDelBtnPosition(-1);
                }
            });
            return v;
        }

        public void setItem(ArrayList<MailContentInfo> list) {
            // A null list is ignored and keeps the current items.
            if (list == null) {
                return;
            }
            items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        }

        public void addItem(MailContentInfo item) {
            // Items from any box other than the displayed one are dropped, so background reads of
            // other boxes never reach this list.
            if (!currentBoxName.equals(item.getMailBoxFolderName())) {
                return;
            }
            items.add(item);
            // Sorts newest first by date, e.g. dates 300, 100, 200 become 300, 200, 100; equal
            // dates keep their order because Collections.sort is stable.
            Collections.sort(items, new Comparator<MailContentInfo>() {
                @Override
                public int compare(MailContentInfo object1, MailContentInfo object2) {
                    if (object1 == null || object2 == null) {
                        return 0;
                    }
                    if (object1.getDate() < object2.getDate()) {
                        return 1;
                    } else if (object1.getDate() == object2.getDate()) {
                        return 0;
                    }
                    return -1;
                }
            });
            // Past the limit the last, oldest item is removed, e.g. with a limit of 50 the 51st
            // item goes; one item is removed per call.
            int limitCount = mailBoxDataBaseHelper.getEachMailBoxLimitCount();
            if (limitCount > 0 && adapter.getCount() > limitCount) {
                items.remove(adapter.getCount() - 1);
            }
            adapter.notifyDataSetChanged();
        }

        public void setSelectItem(MailContentInfo info) {
            // A null info throws here; the click handler checks for null before calling.
            selectItem = info.getUid();
            adapter.notifyDataSetChanged();
        }

        public void selectClear() {
            // Redraws only when a selection existed.
            if (selectItem != null) {
                selectItem = null;
                adapter.notifyDataSetChanged();
            }
        }

        public void setDelBtnPosition(int p) {
            // Every change redraws so the old row hides its button and the new one shows it.
            deleteTargetItem = p;
            adapter.notifyDataSetChanged();
        }

        public int getDelBtnPosition() {
            return deleteTargetItem;
        }

        public void clear() {
            // Clears in place; the list object itself is kept.
            if (items != null) {
                items.clear();
            }
            notifyDataSetChanged();
        }
    }
}
