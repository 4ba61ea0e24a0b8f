/*
 * Shows one member's details from the EmployeeInfo passed under EXTRA_DATA: the company name as
 * the title (read from the local database), a profile image, name and position, department path,
 * and a list of contact rows. Each row is an OrganizationInfo whose linkKey decides its actions:
 * phone rows check call permission, then open a confirm dialog or dial; the mail row redirects to
 * the web mail list; other rows go through AppLinkConfig; a long press copies the value. Tapping
 * the department opens the organization screen. In selection mode, when not opened from the
 * organization screen, that screen is started for a result and the chosen receivers are passed
 * back. Top menu actions send a note, add a phone contact or copy a formatted profile.
 */
package com.alnelix.android.gw.organize;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.ClipboardManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriren.android.common.util.ContactUtils;
import com.ixriren.android.common.util.StringUtils;
import com.ixriren.android.common.view.ListArrayAdapter;
import com.ixriren.android.common.view.WebImageView;
import com.ixriren.android.uc.common.database.UcDataBaseHelper;
import com.alnelix.android.gw.CommonActivity;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.config.ActionConfig;
import com.alnelix.android.gw.config.AppLinkConfig;
import com.alnelix.android.gw.config.MenuConfig;
import com.alnelix.android.gw.dialog.DialogMessageConfirm;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.http.protocol.OrganizationImageRequest;
import com.alnelix.android.gw.mail.common.OnConfirmDialogListener;
import com.alnelix.android.gw.note.vo.NotePerson;
import com.alnelix.android.gw.note.vo.SendNote;
import com.alnelix.android.gw.organize.vo.EmployeeInfo;
import com.alnelix.android.gw.organize.vo.PartInfo;
import com.alnelix.android.gw.organize.vo.ProfileInfo;
import com.alnelix.android.gw.permission.CheckPermission;
import com.alnelix.android.gw.permission.PermissionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 구성원 정보 화면
 */
public class OrganizationInfoActivity extends CommonActivity
{
    /**
     * Key of the Parcelable EmployeeInfo read in onCreate; if it is absent, mMemberInfo stays null
     * and initContent fills nothing.
     */
    public static final String EXTRA_DATA = "data";
    private EmployeeInfo mMemberInfo;
    /**
     * True when opened from the organization screen; a department tap then sends SELECT_TYPE_NONE
     * and uses a plain startActivity instead of waiting for a result.
     */
    private boolean mFromOrg;
    /**
     * Any value other than SELECT_TYPE_NONE hides the note and contact menus and, unless mFromOrg
     * is set, makes the department tap start for a result.
     */
    private int mSelectType;
    private int mSelectMode;
    /**
     * Receivers already chosen by the caller; they are forwarded to the organization screen only
     * when the list is non-empty.
     */
    private ArrayList<NotePerson> mSelectPersonList = null;


    /**
     * One list row: the label, the shown value, and a linkKey that selects the actions ("mobile",
     * "tel", "mail" or AppLinkConfig.KEY_LINK_NULL).
     */
    private class OrganizationInfo
    {
        String title;
        String value;
        String linkKey;

        public OrganizationInfo(String title, String value, String linkKey)
        {
            this.title = title;
            this.value = value;
            this.linkKey = linkKey;
        }
    }

    /**
     * Binds each OrganizationInfo row; every binding also rebuilds the extra buttons and
     * re-attaches the tap and long-press handlers that close over that row.
     */
    private class OrganizationInfoAdapter extends ListArrayAdapter<OrganizationInfo>
    {
        private Context mContext;

        public OrganizationInfoAdapter(Context context, int rowLayoutResourceId)
        {
            super(context, rowLayoutResourceId);
            mContext = context;
        }

        @Override
        public void onDrawListView(int position, final OrganizationInfo info, View root)
        {
            // 링크 없는 경우
            if (!StringUtils.isNotNullString(info.linkKey))
            {
        		// The link indicator is hidden when StringUtils.isNotNullString rejects the
        		// linkKey.
        		root.findViewById(R.id.organize_list_link).setVisibility(View.GONE);
            }
            // 메일 메뉴 사용하지 않는 경우
            else if ("mail".equals(info.linkKey) && !MenuConfig.isEnableMenu(MenuConfig.KEY_MENUFUNC_MAIL))
            {
        		// With the mail menu disabled, the mail row loses its indicator, and its tap
        		// handler also returns early.
        		root.findViewById(R.id.organize_list_link).setVisibility(View.GONE);
            }
        	
            ((TextView)root.findViewById(R.id.organize_list_name)).setText(info.title);
            ((TextView)root.findViewById(R.id.organize_list_value)).setText(info.value);

            // Hidden and emptied on every bind, so buttons appear only on the "mobile" row and
            // binding the same root again does not stack a second pair.
            LinearLayout extend = (LinearLayout)root.findViewById(R.id.organize_list_extend_Layout);
            extend.setVisibility(View.GONE);
            extend.removeAllViews();

            if ("mobile".equals(info.linkKey))
            {
                extend.setVisibility(View.VISIBLE);

                TextView ivCall = new TextView(mContext);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Converts 5dp to pixels with the display density; at density 2.0 this gives a
                // 10px right margin between the call and SMS buttons.
                lp.setMargins(0, 0, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, mContext.getResources().getDisplayMetrics()), 0);
                ivCall.setLayoutParams(lp);
                ivCall.setBackgroundResource(R.drawable.btn_call_selector);
                ivCall.setText(R.string.btn_call);
                // The call button asks for call permission, then dials through processLinkIntent
                // directly, skipping the confirm dialog that a row tap shows; on denial nothing
                // happens.
                ivCall.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // 권한 확인
                    	PermissionListener permListener = new PermissionListener()
                    	{
							@Override
							public void onPermissionGranted(List<String> permissions)
							{
		                        processLinkIntent(info);
							}
							@Override
							public void onPermissionDenied(List<String> permissions)
							{
							}
                    	};
	                	CheckPermission.checkCallPermission(OrganizationInfoActivity.this, null, permListener);
                    }
                });
                extend.addView(ivCall);

                TextView ivMsg = new TextView(mContext);
                ivMsg.setBackgroundResource(R.drawable.btn_sms_selector);
                ivMsg.setText(R.string.btn_sms);
                ivMsg.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Opens the messaging app with the formatted number as the "address"
                        // extra; no permission check is made for SMS.
                        Intent tIntent = new Intent(Intent.ACTION_VIEW);
                        tIntent.setType("vnd.android-dir/mms-sms");
                        tIntent.putExtra("address", info.value);
                        startActivity(tIntent);
                    }
                });
                extend.addView(ivMsg);
            }

            // Copies the value to the clipboard and returns true to consume the long press; an
            // empty or null value returns false so the press is not consumed.
            root.findViewById(R.id.organize_info_layout).setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View v)
                {
                    if (info.value != null && info.value.length() > 0)
                    {
                        // 클립보드
                        ClipboardManager clip = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                        clip.setText(info.value);
                        // Vibrates for 100 ms and shows a toast only after hasText confirms the
                        // clipboard took the text.
                        if (clip.hasText())
                        {
                            Vibrator vb = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
                            vb.vibrate(100);

                            Toast.makeText(OrganizationInfoAdapter.this.mContext, getString(R.string.clip_complete_message), Toast.LENGTH_SHORT).show();
                        }

                        return true;
                    } else
                    {
                        return false;
                    }
                }

            });

            // Row tap dispatches on linkKey: phone rows go to the call dialog, mail goes to the
            // web mail list, and every other key goes to processLinkIntent.
            root.findViewById(R.id.organize_info_layout).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // 전화번호 처리
                    if ("mobile".equals(info.linkKey) || "tel".equals(info.linkKey))
                    {
                        // 권한 확인
                    	PermissionListener permListener = new PermissionListener()
                    	{
							@Override
							public void onPermissionGranted(List<String> permissions)
							{
								showCallDialog(info);
							}
							@Override
							public void onPermissionDenied(List<String> permissions)
							{
							}
                    	};
	                	CheckPermission.checkCallPermission(OrganizationInfoActivity.this, null, permListener);
                    }
                    // 메일 처리
                    else if ("mail".equals(info.linkKey))
                    {
                    	// Nothing happens when the mail menu is off, the profile is missing or the
                    	// email is empty.
                    	if (!MenuConfig.isEnableMenu(MenuConfig.KEY_MENUFUNC_MAIL))
                    	{
                    		return;
                    	}
                    	
                    	if(mMemberInfo.getmProfile() == null) return; 
                    	if(mMemberInfo.getmProfile().getEmail() == null || mMemberInfo.getmProfile().getEmail().length() == 0) return;
                    	
                    	String email = mMemberInfo.getmProfile().getEmail();
                        // The display name falls back to the email, so receive_to is either
                        // name<email> or email<email>.
                        String name = mMemberInfo.getEname();
                        Bundle bundle = new Bundle();
                        if(email!=null && email.length()>0) {
                            if (name == null || name.length() == 0)
                            {
                                name = email;
                            }
                            String recieverString = name+"<"+email+">";
                            bundle.putString("receive_to", recieverString);
                        }
                        ActionConfig.goHomeRedirect(OrganizationInfoActivity.this, "com.alnelix.android.gw.action.WEB_MAIL_LIST", bundle);
                    } else
                    {
                        // Fax, address and entrance rows use KEY_LINK_NULL here; processLinkIntent
                        // starts nothing when AppLinkConfig returns no intent.
                        processLinkIntent(info);
                    }
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        super.setGWTitle(R.string.org_info);
        super.setGWContent(R.layout.activity_organize_info);

        // When isValidationBasicData returns true, onCreate stops here, before any extras are read
        // or views are filled.
        if (isValidationBasicData("com.alnelix.android.gw.action.HOME")) return;

        mMemberInfo = getIntent().getParcelableExtra(EXTRA_DATA);
        mFromOrg = getIntent().getBooleanExtra("from_org", false);
        // Defaults: no selection type and multi-select mode, the same defaults
        // OrganizationMimeActivity uses.
        mSelectType = getIntent().getIntExtra("select_type", OrganizationMainActivity.SELECT_TYPE_NONE);
        mSelectMode = getIntent().getIntExtra("select_mode", OrganizationMainActivity.SELECT_MODE_MULTI);
        mSelectPersonList = getIntent().getParcelableArrayListExtra("receiver_note");
        
        View view = findViewById(R.id.organize_top_menu);
        // 알림 보내기 / 주소록 에 넣기 메뉴 숨기기
        if (mSelectType != OrganizationMainActivity.SELECT_TYPE_NONE)
        {
            // In selection mode the note and contact actions are hidden; they are found by view
            // tag inside the top menu.
            view.findViewWithTag("note").setVisibility(View.GONE);
            view.findViewWithTag("contact").setVisibility(View.GONE);
        }
       
        
        System.out.println("==== getParcelableArrayListExtra ===");
        if (mSelectPersonList == null) System.out.println("mSelectPersonList is null");
        else System.out.println("mSelectPersonList has " + mSelectPersonList.size() + " items");

        initContent();
    }


    /**
     * 구성원 상세 정보
     */
    private void initContent()
    {
        // Without member data, the layout stays as inflated.
        if (mMemberInfo == null)
            return;

        // 최상단 회사명 변경
        {
        	// 회사 정보 가져오기
        	UcDataBaseHelper helper = UcDataBaseHelper.getInstance(this);
            // Looks up the company by the member's cid; the title becomes cname only when a row
            // exists, and the cursor is closed in both cases.
            Cursor cursor = helper.searchCompany(mMemberInfo.getCid());
            if(cursor!=null&&cursor.moveToFirst()) {
            	String companyName = cursor.getString(cursor.getColumnIndex("cname"));
            	super.setGWTitle(companyName);
            }
            if(cursor!=null) cursor.close(); // DB close

        }

        {
            // 프로필 이미지
            CommonRequest getProfileImage = new OrganizationImageRequest(this, sessionData, mMemberInfo.getEid());
            
            WebImageView ivProfileImage = (WebImageView) findViewById(R.id.organize_info_picture);
            // The request object is used only to build the image address, which is its URL
            // followed by '?' and its parameters.
            ivProfileImage.setImageFromURL(getProfileImage.getUrl() + "?" + getProfileImage.getUrlParam());
        }

        {
            TextView tvName = (TextView) findViewById(R.id.organize_info_name);
            // Name and position are joined with one space.
            tvName.setText(mMemberInfo.getEname()+" "+mMemberInfo.getPosition()); // 이름

            TextView tvID = (TextView) findViewById(R.id.organize_info_id);
            // The ID field is always blanked.
            tvID.setText(null); 
            
            TextView tvTeam = (TextView) findViewById(R.id.organize_info_team);
            tvTeam.setText(mMemberInfo.getPath_nm()); // 소속
            findViewById(R.id.organize_info_team_layout).setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// 1. mPath 값에서 '팀' id값을 추출한다.
					String tempPath = mMemberInfo.getPath().substring(0, mMemberInfo.getPath().lastIndexOf("|"));
					String deptId = tempPath.substring(tempPath.lastIndexOf("|")+1, tempPath.length());
					
					// 2. '팀' id값을 이용하여 '래더' 정보를 조회(DB) 한다.
					PartInfo partInfo = OrganizationUtils.getDepartmentInfo(OrganizationInfoActivity.this, deptId);

	            Intent intent = new Intent("com.alnelix.android.gw.action.ORGANIZATION");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
				intent.setType("alnelix/groupware");
				int selectType =  mSelectType;
				// When opened from the organization screen, the new screen always opens without
				// selection, whatever mSelectType is.
				if(mFromOrg) {
					selectType = OrganizationMainActivity.SELECT_TYPE_NONE;
				}
				intent.putExtra("select_type", selectType);
		        intent.putExtra("select_mode", mSelectMode);
		        intent.putExtra("from_org", mFromOrg);
		        intent.putExtra("target_data", partInfo);
		        
		        // 선택 모드에서 호출된 경우 선택 결과를 돌려받도록 시작함.
		        if (!mFromOrg && mSelectType != OrganizationMainActivity.SELECT_TYPE_NONE) {
			        if(mSelectPersonList != null && mSelectPersonList.size() > 0)
			        	intent.putParcelableArrayListExtra("receiver_note", mSelectPersonList);
		        	startActivityForResult(intent, 0);
				} else {
					startActivity(intent);
				}
				}
            });
            
        }
        {
            ListView listView = (ListView)findViewById(R.id.list);
            OrganizationInfoAdapter listAdapter = new OrganizationInfoAdapter(this, R.layout.view_list_row_organize_info);
            listView.setAdapter(listAdapter);

            // When profileInfo is null, every row shows an empty string.
            ProfileInfo profileInfo = mMemberInfo.getmProfile();
            {
            	String cellPhone = profileInfo==null?"":profileInfo.getPhone();
                // Both phone rows store the formatted number, so dialing, SMS and copying all use
                // that formatted value.
                listAdapter.add(new OrganizationInfo(getString(R.string.org_cellphone), StringUtils.getPhoneNumStyle(cellPhone), "mobile"));
            }

            {
            	String phone = profileInfo==null?"":profileInfo.getTel();
                listAdapter.add(new OrganizationInfo(getString(R.string.org_phone), StringUtils.getPhoneNumStyle(phone), "tel"));
            }

            {
            	String fax = profileInfo==null?"":profileInfo.getFax();
            	// Fax, address and entrance rows carry KEY_LINK_NULL, so a tap on them reaches
            	// processLinkIntent with that key.
            	listAdapter.add(new OrganizationInfo(getString(R.string.org_fax), fax, AppLinkConfig.KEY_LINK_NULL));
            }

            {
            	String email = profileInfo==null?"":profileInfo.getEmail();
            	listAdapter.add(new OrganizationInfo(getString(R.string.org_email), email, "mail"));
            }

            {
            	String address = profileInfo==null?"":profileInfo.getAddress();
            	listAdapter.add(new OrganizationInfo(getString(R.string.org_address), address, AppLinkConfig.KEY_LINK_NULL));
            }

            {
            	// The ternary is written the other way round but gives the same result: empty when
            	// there is no profile.
            	String entrance = profileInfo!=null?profileInfo.getEntrance():"";
            	listAdapter.add(new OrganizationInfo(getString(R.string.org_become_date), entrance, AppLinkConfig.KEY_LINK_NULL));
            }
        }
    }
    
    @Override
    protected void onHttpReceive(String requestKey, Object receiveData) {}

    @Override
    public void onBackPressed() {
        // Finishing without setResult leaves the result as RESULT_CANCELED for a caller waiting on
        // it.
        OrganizationInfoActivity.this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	
    	if(data == null) {
    		System.out.println("OrganizationInfo onActivityResult data is null");
    	} else {
    		System.out.println("OrganizationInfo onActivityResult data has Extra" + data.hasExtra("receiver_note"));
    	}

        // 선택된 수신자 목록을 결과로 전달
	    if (resultCode == RESULT_OK) {
	    	ArrayList<NotePerson> selectPersons = data.getParcelableArrayListExtra("receiver_note");
            Intent intentSend = new Intent();
            intentSend.putExtra("receiver_note", selectPersons);
            setResult(RESULT_OK, intentSend);
            finish();
        }
    }
    
    /**
     * 알림 보내기
     * @param view
     */
    public void onSendNoteClick(View view){
    	// Builds a note addressed to this single member from ename, cid, pid and eid; the other
    	// two SendNote arguments are null.
    	ArrayList<NotePerson> person = new ArrayList<NotePerson>();
    	NotePerson notePerson = new NotePerson(
    			mMemberInfo.getEname(), 
    			mMemberInfo.getCid(), 
    			mMemberInfo.getPid(), 
    			mMemberInfo.getEid());
    	person.add(notePerson);
    	
    	SendNote sendNote = new SendNote(person, null, null);
    	Bundle bundle = new Bundle();
    	bundle.putParcelable("note_data", sendNote);
    	
    	ActionConfig.goHomeRedirect(OrganizationInfoActivity.this, "com.alnelix.android.gw.action.NOTE_WRITE_FROM_PROFILE", bundle);
    }
    
    /**
     * 주소록에 넣기
     * @param view
     */
    public void onSaveContactClick(View view) {
        // 주소록에 넣기
        Intent tIntent = ContactUtils.getRegisterContactIntent(AppLinkConfig.getPhoneContact(mMemberInfo));
        // The contact editor is started as a new task, with the intent built by ContactUtils from
        // the member's phone contact data.
        tIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(tIntent);
    }

    /**
     * 프로파일 복사 하기
     * @param view
     */
    public void onCopyProfileClick(View view)
    {
    	ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
    	
    	// The profile text fills profile_format with name plus position, department path, cell
    	// phone, phone and email; without a profile the last three are empty strings.
    	String name = mMemberInfo.getEname() + " " + mMemberInfo.getPosition();
    	String def = mMemberInfo.getPath_nm();
    	String phone = "";
    	String tel = "";
    	String email = "";
    	if(mMemberInfo.getmProfile() != null) {
	    	phone = mMemberInfo.getmProfile().getPhone();
	    	tel = mMemberInfo.getmProfile().getTel();
	    	email = mMemberInfo.getmProfile().getEmail();
    	}
    	String text = String.format(getString(R.string.profile_format),
    			name,
    			def,
    			phone,
    			tel,
    			email);
    	clip.setText(text);
    	if(clip.hasText()) {
	    	Vibrator vb = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
	        vb.vibrate(100);
	        
	        // 메시지 출력
        final DialogMessageConfirm copyConfirmDialog = new DialogMessageConfirm(this);
        // A dialog with only a confirm button, which just dismisses it.
        copyConfirmDialog.setButtonGroupSection(DialogMessageConfirm.BUTTON_GROUP_CONFIRM);
        copyConfirmDialog.setMessage(String.format(getString(R.string.profile_copy_confirm), mMemberInfo.getEname()));
        copyConfirmDialog.setConfirmButtonName(getString(R.string.ok));
        copyConfirmDialog.setOnConfirmDialogListener(new OnConfirmDialogListener()
        {
            @Override
            public void onConfirmClick(View view, Object obj)
            {
                copyConfirmDialog.dismiss();
            }

        });
        copyConfirmDialog.show();
    	}

    }

    /**
     * 연동 이동 처리
     *
     * @param info
     */
    private void processLinkIntent(final OrganizationInfo info)
    {
    	// A null intent means AppLinkConfig has no action for this key and value, so nothing is
    	// started.
    	Intent tIntent = AppLinkConfig.getAppLinkIntent(this, info.linkKey, info.value);
        if (tIntent != null)
        {
            startActivity(tIntent);
        }
    }

    /**
     * 전화 연결 처리
     *
     * @param info
     */
    private void showCallDialog(final OrganizationInfo info)
    {
        // 전화번호 여부
        if (info != null && !StringUtils.isNotNullString(info.value))
        {
            // A row with no number shows no dialog.
            return;
        }

        final DialogMessageConfirm callConfirmDialog = new DialogMessageConfirm(this);
        // The dialog shows the number; confirm dials through processLinkIntent and then dismisses,
        // while cancel just closes it.
        callConfirmDialog.setButtonGroupSection(DialogMessageConfirm.BUTTON_GROUP_CONFIRM_CANCEL);
        callConfirmDialog.setMessage(info.value);
        callConfirmDialog.setCancelButtonName(getString(R.string.cancel));
        callConfirmDialog.setConfirmButtonName(getString(R.string.btn_call));
        callConfirmDialog.setOnConfirmDialogListener(new OnConfirmDialogListener()
        {
            @Override
            public void onConfirmClick(View view, Object obj)
            {
                processLinkIntent(info);
                callConfirmDialog.dismiss();
            }

        });
        callConfirmDialog.show();
    }
}
