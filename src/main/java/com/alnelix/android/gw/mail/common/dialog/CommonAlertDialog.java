package com.alnelix.android.gw.mail.common.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.alnelix.android.gw.mail.common.DialogOnClickEventHandle;

/**
 * Static helpers that build an AlertDialog, show it at once and return the shown dialog so the
 * caller can dismiss it later.
 */
public class CommonAlertDialog {
	/**
	 * 보여줄 메시지를 처리 하는 팝업 윈도우를 생성한다.
	 * ( 닫기 기능 )
	 *
	 */
	public static AlertDialog showDefaultDialog(Context context, String title, String message, String buttonTextString) {
		   AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		   dialog.setTitle(title);
		   dialog.setMessage(message);
		   dialog.setPositiveButton(buttonTextString, DialogOnClickEventHandle.CLOSE);
		   return dialog.show();
	}

	/**
	 * 보여줄 메시지를 처리 하는 팝업 윈도우를 생성한다.
	 * ( String->ID값으로 호출 가능 )
	 *
	 */
	public static AlertDialog showDefaultDialog(Context context, int titleId, int messageId, int buttonTextId) {
		   // Resource ids are resolved through the context before delegating; an id that does not
		   // exist makes getString throw Resources.NotFoundException.
		   return showDefaultDialog(context, context.getString(titleId), context.getString(messageId), context.getString(buttonTextId));
	}

	/**
	 * 보여줄 메시지를 처리 하는 팝업 윈도우를 생성한다.
	 * ( 제목은 인자값, 내용과 버튼명을 ID값으로 호출 )
	 *
	 */
	public static AlertDialog showDefaultDialog(Context context, String title, String message, int buttonTextId) {
		   return showDefaultDialog(context, title, message, context.getString(buttonTextId));
	}

	/**
	 * 보여줄 메시지를 처리 하는 팝업 윈도우를 생성한다.
	 * ( 닫기 기능 / Close후에 액티비티 종료가 가능함 )
	 *
	 */
	public static AlertDialog showDefaultDialogAndFinish(final Activity activity, String title, String message, String buttonTextString) {
		   AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		   dialog.setTitle(title);
		   dialog.setMessage(message);
		   // Not cancelable, so Back and outside touches cannot close it; the button is the only
		   // way out, and it always finishes the activity.
		   dialog.setCancelable(false);
		   dialog.setPositiveButton(buttonTextString, new DialogInterface.OnClickListener()
		   {
		    public void onClick(DialogInterface d, int i)
		    {
		     d.dismiss();
		     activity.finish();
		    }
		   });
		   return dialog.show();
	}

	/**
	 * 보여줄 메시지를 처리 하는 팝업 윈도우를 생성한다.
	 * ( String->ID값으로 호출 / Close후에 액티비티 종료가 가능함 )
	 *
	 */
	public static AlertDialog showDefaultDialogAndFinish(final Activity activity, int titleId, int messageId, int buttonTextId) {
		   return showDefaultDialogAndFinish(activity, activity.getString(titleId), activity.getString(messageId), activity.getString(buttonTextId));
	}

	/**
	 * 보여줄 메시지를 처리 하는 팝업 윈도우를 생성한다.
	 * ( 닫기 기능 / Close후에 액티비티 종료가 가능함 / Close후에 다른 액티비티 호출 가능 )
	 *
	 */
	public static AlertDialog showDefaultDialogAndFinish(final Activity activity, String title, String message, String buttonTextString, final Intent startActivityIntent) {
		   AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		   dialog.setTitle(title);
		   dialog.setMessage(message);
		   dialog.setCancelable(false);
		   dialog.setPositiveButton(buttonTextString, new DialogInterface.OnClickListener()
		   {
		    public void onClick(DialogInterface d, int i)
		    {
		    	d.dismiss();
		    	// The target activity is started before this one finishes, so the caller is
		    	// replaced by the intent target.
		    	activity.startActivity(startActivityIntent);
				activity.finish();
		    }
		   });
		   return dialog.show();
	}

	/**
	 * 보여줄 메시지를 처리 하는 팝업 윈도우를 생성한다.
	 * ( 닫기 기능 / Close후에 액티비티 종료가 가능함 / Close후에 다른 액티비티 호출 가능 )
	 * 		현재 액티비티의 종료 유무 설정 가능
	 *
	 */
	public static AlertDialog showDefaultDialogAndFinish(final Activity activity, String title, String message, String buttonTextString, final Intent confirmStartActivityIntent, String cancelButtonTextString, final boolean cancelActivityFinish) {
		   AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		   dialog.setTitle(title);
		   dialog.setMessage(message);
		   // Locked only when cancel finishes the activity; otherwise Back dismisses the dialog
		   // just like the cancel button and leaves the activity open.
		   if ( cancelActivityFinish ) {
			   dialog.setCancelable(false);
		   }
		   dialog.setNegativeButton(cancelButtonTextString, new DialogInterface.OnClickListener()
		   {
		    public void onClick(DialogInterface d, int i)
		    {
		    	d.dismiss();
		    	if ( cancelActivityFinish ) {
		    		activity.finish();
		    	}
		    }
		   });
		   // Confirm always starts the intent and finishes, whatever cancelActivityFinish says.
		   dialog.setPositiveButton(buttonTextString, new DialogInterface.OnClickListener()
		   {
		    public void onClick(DialogInterface d, int i)
		    {
		    	d.dismiss();
		    	activity.startActivity(confirmStartActivityIntent);
				activity.finish();
		    }
		   });
		   return dialog.show();
	}

	/**
	 * 보여줄 메시지를 처리 하는 팝업 윈도우를 생성한다.
	 * ( String->ID값으로 호출 / Close후에 액티비티 종료가 가능함 / Close후에 다른 액티비티 호출 가능 )
	 * 		현재 액티비티의 종료 유무 설정 가능
	 *
	 */
	public static AlertDialog showDefaultDialogAndFinish(final Activity activity, int titleId, int messageId, int buttonTextId, Intent intent, int cancelButtonTextId, final boolean cancelActivityFinish) {
	   return showDefaultDialogAndFinish(activity, activity.getString(titleId), activity.getString(messageId), activity.getString(buttonTextId), intent, activity.getString(cancelButtonTextId), cancelActivityFinish);
	}

	/**
	 * 보여줄 메시지를 처리 하는 팝업 윈도우를 생성한다.
	 * ( String->ID값으로 호출 / Close후에 액티비티 종료가 가능함 / Close후에 다른 액티비티 호출 가능 )
	 * 		최종 액티비티 종료 기본 처리
	 *
	 */
	public static AlertDialog showDefaultDialogAndFinish(final Activity activity, int titleId, int messageId, int buttonTextId, Intent intent) {
	   // Delegates to the five-argument String version, so confirm both starts the intent and
	   // finishes the activity.
	   return showDefaultDialogAndFinish(activity, activity.getString(titleId), activity.getString(messageId), activity.getString(buttonTextId), intent);
	}
}
