/*
 * Shows the logged-in member's company, position and name beside a 300 by 300 QR code that encodes
 * a fixed URL ending in the member's email address. The two tab buttons only swap the QR image
 * background between blue and red and move the selection; the encoded text stays the same. A
 * separate button opens the store URL held in urlQuber.
 */
package com.alnelix.android.gw.myqr;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.android.common.util.IntentBuilder;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.client.android.encode.QREncoderUtils;
import com.alnelix.android.gw.CommonActivity;
import com.alnelix.android.gw.GroupwareApp;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.http.protocol.LoginResponse;

/**
 * QR 메인 관련 화면 
 */
public class MyQrMainActivity extends CommonActivity {
	
	/**
	 * Assigned in onCreate before initQrCode runs, and read again by onTabClick.
	 */
	ImageView imageQrCode;
	//퀴버앱 url
	String urlQuber = "market://details?id=com.ixriren.android.quber";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		super.setGWTitle(R.string.myqr_main);
		super.setGWContent(R.layout.activity_myqr);
		super.setGWTitleButton(R.id.btn_title_left_back, 0);
 		
		// When the basic-data check returns true, the QR is never built and imageQrCode stays
		// null.
		if(super.isValidationBasicData("com.alnelix.android.gw.action.HOME")) return;
	

		imageQrCode = (ImageView)findViewById(R.id.myqr_img);
		imageQrCode.setDrawingCacheEnabled(true);
		
		this.initQrCode();
		
	}


	/**
	 * qr코드 생성.
	 */
	private void initQrCode(){
		
		// The login response from GroupwareApp supplies all three text fields and the encoded
		// email address.
		LoginResponse loginResponse = GroupwareApp.getLoginResponse();
		
		//set myInfo
		TextView myInfo = (TextView)findViewById(R.id.myqr_text_comp);
		myInfo.setText(loginResponse.getCompanyName());
		myInfo = (TextView)findViewById(R.id.myqr_text_position);
		myInfo.setText(loginResponse.getPositionName());
		myInfo = (TextView)findViewById(R.id.myqr_text_name);
		myInfo.setText(loginResponse.getMemberName());
		
		//set qrText
		findViewById(R.id.btn_businesscode).setSelected(true);
		// The encoded text is the fixed prefix joined directly to the raw email address.
		String qrText = "http://b.qrcode.example/e/"+loginResponse.getEmailAddress();
	
		
		// qr쿼드 생성.
		Bitmap bmBitmap = null;
		// On WriterException the stack trace is printed and bmBitmap stays null, so the image view
		// receives null and shows no QR code.
		try {
			bmBitmap = QREncoderUtils.encodeAsBitmap(qrText, BarcodeFormat.QR_CODE, 300, 300);
		} catch (WriterException e) {
			e.printStackTrace();
		}
		
		
		imageQrCode.setImageBitmap(bmBitmap);
		
		
	}
	
	
	/**
	 * 퀀버 설치 또는 실행  
	 */
	public void onQuberClick(View v){
		// IntentBuilder.getUrlView builds the view intent for the store URL.
		startActivity(IntentBuilder.getUrlView(urlQuber));
	}
	

	/**
	 * 사원용 QR 업무용 QR 배경 변경.
	 */
	public void onTabClick(View v){

		// Both tab buttons are looked up on every click. The clicked id decides which button is
		// selected and which background the QR image gets; any other id changes nothing.
		View btnEmployCode = findViewById(R.id.btn_employcode);
		View btnBusinessCode = findViewById(R.id.btn_businesscode);
		
		switch(v.getId()){
		case R.id.btn_businesscode:
			btnEmployCode.setSelected(false);
			btnBusinessCode.setSelected(true);
			imageQrCode.setBackgroundResource(R.drawable.bg_myqr_blue);
			break;
		
		case R.id.btn_employcode:
			btnEmployCode.setSelected(true);
			btnBusinessCode.setSelected(false);
			imageQrCode.setBackgroundResource(R.drawable.bg_myqr_red);
			break;
		}
	}
	

	@Override
	protected void onHttpReceive(String protocol, Object result) {

	}

	
}
