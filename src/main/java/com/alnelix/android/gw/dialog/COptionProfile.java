/*
 * Shows a full-width profile card for one employee at the bottom of the screen, with a picture, a
 * name line, a path line and three actions. onCreate inflates the layout and sizes the window.
 * setEmployeeInfo then fills the views and wires the actions, so it needs the layout from onCreate
 * to be in place. The profile area opens the organization info screen, the message button opens
 * note writing for the employee, and the phone button dials after a call-permission check. Each
 * action reads the employee field when clicked, so a later setEmployeeInfo call changes which
 * employee the actions use.
 */
package com.alnelix.android.gw.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixriren.android.common.util.IntentBuilder;
import com.ixriren.android.common.view.WebImageView;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.config.AppLinkConfig;
import com.alnelix.android.gw.data.SessionData;
import com.alnelix.android.gw.http.CommonRequest;
import com.alnelix.android.gw.http.protocol.OrganizationImageRequest;
import com.alnelix.android.gw.note.vo.NotePerson;
import com.alnelix.android.gw.note.vo.SendNote;
import com.alnelix.android.gw.organize.OrganizationUtils;
import com.alnelix.android.gw.organize.vo.EmployeeInfo;
import com.alnelix.android.gw.organize.vo.ProfileInfo;
import com.alnelix.android.gw.permission.CheckPermission;
import com.alnelix.android.gw.permission.PermissionListener;

import java.util.ArrayList;
import java.util.List;

public class COptionProfile extends Dialog {
	private Context mContext;
	
	private EmployeeInfo employee;
	
	public COptionProfile(Context context) {
		super(context);
		mContext = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_bottom_profile);
		
		WindowManager winMgr = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		int width = winMgr.getDefaultDisplay().getWidth();
		winMgr.getDefaultDisplay().getMetrics(dm);
		getWindow().setGravity(Gravity.BOTTOM);
		// The transparent window background leaves only the layout's own drawing visible around
		// the card.
		getWindow().setBackgroundDrawableResource(R.color.transparent);

		// 팝업 위치와 팝업 크기 설정
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = width;
		getWindow().setAttributes(params);
	}
	
	/**
	 * Re-applies the current display width after a configuration change; the card's content is
	 * left as it is.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		WindowManager winMgr = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		int width = winMgr.getDefaultDisplay().getWidth();
		// 팝업 위치와 팝업 크기 설정
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = width;
		getWindow().setAttributes(params);
	}
	
	public void setEmployeeInfo(final SessionData session, EmployeeInfo employeeInfo) {
		employee = employeeInfo;

		// This listener is set even when employee is null, and the "data" extra is then null.
		findViewById(R.id.profile_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = IntentBuilder.gotoAction(false, "com.alnelix.android.gw.action.ORGANIZATION_INFO");
                intent.putExtra("data", employee);
                getContext().startActivity(intent);
            }
        });

		findViewById(R.id.btn_write_message).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no employee, the note intent is sent without the "note_data" extra.
				SendNote info = null;
				List<NotePerson> list = new ArrayList<NotePerson>();
				if(employee != null) {					
					// The note has a single recipient built from the employee; the two null
					// arguments are passed as they stand.
					list.add(new NotePerson(employee));
					info = new SendNote(list, null, null);
				}
				
				Intent sendIntent = new Intent("com.alnelix.android.gw.action.NOTE_WRITE");
				if(info != null) sendIntent.putExtra("note_data", info);
				sendIntent.setType("alnelix/groupware");
				getContext().startActivity(sendIntent);
			}
		});

		findViewById(R.id.btn_tel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PermissionListener permissionListener = new PermissionListener() {
                    @Override
                    public void onPermissionGranted(List<String> permissions) {
                        // The profile lookup runs only after permission is granted; on denial
                        // nothing happens.
                        ProfileInfo info = OrganizationUtils.getProfile(getContext(), employee);
                        String tel = null;
                        // The mobile number is preferred, and the other number is used when the
                        // mobile one is null or empty.
                        if(info.getPhone() != null && info.getPhone().length() != 0) tel = info.getPhone();
                        else tel = info.getTel();

                        Intent intent = AppLinkConfig.getAppLinkIntent(getContext(), "tel", tel);
                        // AppLinkConfig may return no intent, in which case no call is started.
                        if(intent != null) getContext().startActivity(intent);
                    }

                    @Override
                    public void onPermissionDenied(List<String> permissions) {

                    }
                };

                CheckPermission.checkCallPermission(mContext, null, permissionListener);
            }
        });
		
		WebImageView imageView = (WebImageView) findViewById(R.id.picture);
		TextView nameView = (TextView) findViewById(R.id.name);
        TextView path_nm = (TextView) findViewById(R.id.path_nm);
		
		// Without an employee, the card shows the placeholder picture and empty text.
		if(employee == null) {
			imageView.setImageResource(R.drawable.no_img_men);
			nameView.setText("");
            path_nm.setText("");
		}else {
			CommonRequest request = new OrganizationImageRequest(mContext, session, employee.getEid());
			// The image address is the request URL and its parameter string joined with "?".
			imageView.setImageFromURL(request.getUrl()+"?"+request.getUrlParam());
			nameView.setText(employee.getEname()+" "+employee.getPosition());
            path_nm.setText(employee.getPath_nm());
		}
	}
}
