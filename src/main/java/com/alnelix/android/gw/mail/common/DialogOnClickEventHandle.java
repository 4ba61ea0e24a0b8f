package com.alnelix.android.gw.mail.common;

import android.content.DialogInterface;

/**
 * 대화상자 버튼에 공통으로 쓰는 클릭 처리.
 */
public enum DialogOnClickEventHandle implements DialogInterface.OnClickListener {
	/** 대화상자를 닫는다. */
	CLOSE {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	};
}
