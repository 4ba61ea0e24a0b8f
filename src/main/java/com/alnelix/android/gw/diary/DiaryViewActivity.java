/*
 * Shows one diary entry, chosen by the list item passed in the launching intent, and lets its
 * author edit or delete it. Each onResume sends a detail request unless the last request failed.
 * onHttpReceive routes responses by request code: a detail response is parsed and rendered by
 * initView, which also keeps it for the modify button, and a delete response closes the screen.
 * The modify button opens the diary write action. The delete button asks for confirmation before
 * sending its request.
 */
package com.alnelix.android.gw.diary;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixriren.android.common.http.MessagingController;
import com.ixriren.android.common.http.error.TmozErrorInfo;
import com.ixriren.android.common.json.JSONUtils;
import com.ixriren.android.common.util.IntentBuilder;
import com.alnelix.android.gw.CommonActivity;
import com.alnelix.android.gw.GroupwareApp;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.dialog.DialogMessageConfirm;
import com.alnelix.android.gw.diary.data.DiaryGubun;
import com.alnelix.android.gw.diary.data.DiaryInfoSet;
import com.alnelix.android.gw.diary.data.DiaryListInfo;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.http.protocol.diary.DiaryDeleteRequest;
import com.alnelix.android.gw.http.protocol.diary.DiaryDetailRequest;
import com.alnelix.android.gw.http.protocol.diary.DiaryDetailResponse;
import com.alnelix.android.gw.mail.common.OnConfirmDialogListener;
import com.alnelix.android.gw.note.vo.NoteFileInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DiaryViewActivity extends CommonActivity {
	
	private DiaryListInfo mDiaryListInfo = null;
	public static final String EXTRA_DIARY_LIST_INFO = "extra_detail_list_info";
	private DiaryDetailResponse mDiaryResponse = null;
	
	// Set when the last request failed, so onResume does not retry it
	private boolean bError = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setGWContent(R.layout.activity_diary_view);
		super.setGWTitle(R.string.diary_detail);
		// When this check returns true, setup stops here, so neither button listener is attached.
		if(isValidationBasicData("com.alnelix.android.gw.action.HOME")) return;
		
		Intent intent =getIntent(); 
		if(intent==null)return;
		if(intent.hasExtra(EXTRA_DIARY_LIST_INFO)){
			mDiaryListInfo = intent.getParcelableExtra(EXTRA_DIARY_LIST_INFO);
		}
		
		findViewById(R.id.btn_modify).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = IntentBuilder.gotoAction(true, "com.alnelix.android.gw.action.DIARY_WRITE");
				// The write screen gets the entry only after a detail response has arrived; before
				// that it opens without one.
				if(mDiaryResponse != null) intent.putExtra("extra_info_set", new DiaryInfoSet(mDiaryResponse));
				intent.setType("alnelix/groupware");
				startActivity(intent);
				
			}
		});
		
		findViewById(R.id.btn_del).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DialogMessageConfirm confirm = new DialogMessageConfirm(DiaryViewActivity.this);
				confirm.setButtonGroupSection(DialogMessageConfirm.BUTTON_GROUP_CONFIRM_CANCEL);
				confirm.setMessage(getString(R.string.diary_delete_yn));
				confirm.setConfirmButtonName(getString(R.string.ok));
				confirm.setCancelButtonName(getString(R.string.cancel));
				confirm.setOnConfirmDialogListener(new OnConfirmDialogListener() {
					
					@Override
					public void onConfirmClick(View v, Object obj) {
						Bundle data = new Bundle();
						data.putString("msg"	, getString(R.string.message_deleting));
						// The bundle's message becomes the progress dialog text; the matching
						// response closes this screen.
						httpRequest(new DiaryDeleteRequest(DiaryViewActivity.this, sessionData, mDiaryListInfo.getSeqNumber()), data);
						
						
					}
				});
				confirm.show();
				
			}
		});
	}
	
	/**
	 * Both buttons are disabled first, so each re-render after onResume starts from a closed state
	 * before the author check reopens them.
	 */
	private void initView(DiaryDetailResponse diaryItem){
		if(diaryItem == null)return;
		mDiaryResponse = diaryItem;
		String strUserId = GroupwareApp.getLoginResponse().getUserId();
		View btnModify = findViewById(R.id.btn_modify);
		btnModify.setEnabled(false);
		View btnDelete = findViewById(R.id.btn_del);
		btnDelete.setEnabled(false);
		// Only the author may modify or delete the entry
		if(strUserId.equals(diaryItem.getUserId())){
			btnModify.setEnabled(true);
			btnDelete.setEnabled(true);
		}
		((TextView)findViewById(R.id.tv_diary_gubun)).setText((diaryItem.getDiaryType() != null ? diaryItem.getDiaryType().getName() : "") + getString(R.string.diary_title));
		TextView tvDiaryType = (TextView)findViewById(R.id.tv_diary_type);
		StringBuilder sb = new StringBuilder();
		sb.append(diaryItem.getDiaryGubun().getName());
		// Only the ETC category adds the free text, giving "<category name> - <gubun text>".
		if(diaryItem.getDiaryGubun().equals(DiaryGubun.ETC)){
			sb.append(" - ");
			sb.append(diaryItem.getGubunText());
		}
		tvDiaryType.setText(sb.toString());
		((TextView)findViewById(R.id.tv_diary_subject)).setText(diaryItem.getTitle());
		View imageView = findViewById(R.id.img_diary_star);
		if(diaryItem.isKey()){
			imageView.setVisibility(View.VISIBLE);
		}else{
			imageView.setVisibility(View.GONE);
		}
		
		((TextView)findViewById(R.id.tv_diary_area)).setText(diaryItem.getDiaryPlace());
		sb.setLength(0);
		TextView tvPerson = (TextView)findViewById(R.id.tv_diary_person);
		// Names are comma-joined, e.g. "A,B,C".
		for(String strName : diaryItem.getJoinNameList()){
			if(sb.length()>0)sb.append(",");
			sb.append(strName);	
		}
		// The total counts one more than joinCount, so joinCount 3 appends " (" + total + "4" +
		// person + ")"; joinCount 0 or 1 appends nothing.
		if(1<diaryItem.getJoinCount()){
			sb.append(" (");
			sb.append(getString(R.string.total));
			sb.append(Integer.toString(diaryItem.getJoinCount()+1));
			sb.append(getString(R.string.person));
			sb.append(")");
		}
		tvPerson.setText(sb.toString());
		((TextView)findViewById(R.id.tv_diary_register)).setText(diaryItem.getUserName());
		
		TextView tvDateTime = (TextView)findViewById(R.id.tv_diary_datetime);
		SimpleDateFormat sdfTime = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		SimpleDateFormat sdfAllDay = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdfDay = new SimpleDateFormat("yyyyMMdd");
		
		
		
		try {
			// The yyyyMMdd day is parsed first, then hour and minute are set from separate string
			// fields; a bad date or non-numeric hour jumps to the catch and leaves the date text
			// as it was.
			Date diaryStartDate = sdfDay.parse(diaryItem.getDiaryStartDate());
			diaryStartDate.setHours(Integer.parseInt(diaryItem.getDiaryStartHour()));
			diaryStartDate.setMinutes(Integer.parseInt(diaryItem.getDiaryStartMin()));
			
			Date diaryEndDate = sdfDay.parse(diaryItem.getDiaryEndDate());
			diaryEndDate.setHours(Integer.parseInt(diaryItem.getDiaryEndHour()));
			diaryEndDate.setMinutes(Integer.parseInt(diaryItem.getDiaryEndMin()));
			// All-day entries show only the start date with a label; the end date is computed but
			// not displayed.
			if(diaryItem.isAllDay()){
				tvDateTime.setText(String.format("%s (%s)", sdfAllDay.format(diaryStartDate), getString(R.string.diary_allday2)));
				
			}else{
				tvDateTime.setText(sdfTime.format(diaryStartDate) + "~" + sdfTime.format(diaryEndDate));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		((TextView)findViewById(R.id.tv_diary_content)).setText(diaryItem.getContent());
		TextView tvAttach = (TextView)findViewById(R.id.tv_diary_attach_info);
		List<NoteFileInfo> fileList = diaryItem.getList();
		if(fileList != null && fileList.size() > 0) {
			// Summarises attachments as the first file name plus how many others there are, e.g.
			// three files give "a.pdf <except> 2<piece2>".
			tvAttach.setText(String.format("%s %s %d%s", fileList.get(0).getFname(), getString(R.string.except), fileList.size() - 1, getString(R.string.piece2)));
			findViewById(R.id.tv_diary_attach_info).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					Intent intent = new Intent("com.alnelix.android.gw.action.COMMON_FILELIST");
					intent.putParcelableArrayListExtra("sign_data", (ArrayList) diaryItem.getList());
					startActivity(intent);

				}
			});
		} else {
			tvAttach.setText("");
			tvAttach.setOnClickListener(null);
		}
	}
	

	/**
	 * Without arguments the progress dialog still opens, with an empty bundle.
	 */
	private void httpRequest(CommonRequest request){
		httpRequest(request, null);
	}
	
	private void httpRequest(CommonRequest request, Bundle args){
		if(args!=null){
			showDialog(DIALOG_PROGRESS, args);
		}else{
			Bundle data = new Bundle();
			showDialog(DIALOG_PROGRESS, data);
		}
		// The progress dialog is opened before the request so onHttpReceive can remove it when the
		// reply comes.
		MessagingController.getInstance(this).request(request, getResponseHandler());
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		
		if(!bError){
			// Reloading on every resume refreshes the view after returning from the write screen.
			httpRequest( new DiaryDetailRequest(this, sessionData, mDiaryListInfo.getSeqNumber(), mDiaryListInfo.getSDate()));
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	}


	
	@Override
	protected void onHttpReceive(String requestCode, Object objResponse) {
		removeDialog(DIALOG_PROGRESS);
		// Any successful reply clears the error flag so the next resume fetches again.
		bError=false;
		// "P092": diary detail, "P094": diary delete
		if("P092".equals(requestCode)){
			DiaryDetailResponse item = JSONUtils.toBeanObject(objResponse.toString(), DiaryDetailResponse.class);
			// If the reply can't be mapped to a DiaryDetailResponse, the current view is left
			// unchanged.
			if(item == null)return;
			initView(item);
			
		}
		else if("P094".equals(requestCode)) finish();
	}
	@Override
	protected void onHttpError(TmozErrorInfo errorCode) {
		super.onHttpError(errorCode);
		// Set after the base class handles the error, blocking the automatic reload on the next
		// resume.
		bError=true;
	}
	


}
