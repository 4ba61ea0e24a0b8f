/*
 * Holds one fax page for forwarding: header fields copied from a fax detail response, the current
 * and total page numbers, and a list of image path strings that callers add afterwards.
 * getMessageText turns the header fields into a framed, localized text block, and the whole object
 * can be passed between components as a Parcelable.
 */
package com.alnelix.android.gw.fax.data;

import android.content.Context;
import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

import com.alnelix.android.gw.R;
import com.alnelix.android.gw.http.protocol.GetFaxDetailResponse;

import java.util.ArrayList;

public class ForwardData implements Parcelable {

	private String fax_dt;
	private String send_num;
	private String receive_num;
	private String note;
	/**
	 * Both page counters start at 1, so the page line can still show a total when the detail
	 * yields none.
	 */
	private int curPage = 1;
	private int totalPage = 1;
	private ArrayList<String> mFaxImagePathes;

	public ForwardData(GetFaxDetailResponse detail, int pageNo) {
		fax_dt = detail.getFaxDate();
		send_num = detail.getSendNum();
		receive_num = detail.getReceiveNum();
		note = detail.getFaxNote();
		curPage = pageNo;

		// If getUrlList() fails or returns null, the exception is only printed and totalPage stays
		// 1; a list of three URLs gives 3.
		try {
			totalPage = detail.getUrlList().size();
		} catch (Exception e) {
			e.printStackTrace();
		}
		mFaxImagePathes = new ArrayList<String>();
	}

	public void addImagePath(String path) {
		if (null == mFaxImagePathes) {
			return;
		}
		mFaxImagePathes.add(path);
	}

	public String getItem(final int index) {
		if (null == mFaxImagePathes) {
			return null;
		}
		// An index outside 0 to getItemCount()-1 makes ArrayList.get throw
		// IndexOutOfBoundsException.
		return mFaxImagePathes.get(index);
	}

	public int getItemCount() {
		if(null == mFaxImagePathes) {
			return 0;
		}
		return mFaxImagePathes.size();
	}

	

	public String getMessageText(Context context) {
		Resources res = context.getResources();

		StringBuffer sb = new StringBuffer();
		sb.append("=========================\n");
		sb.append(res.getString(R.string.recv_date2) + fax_dt + "\n");
		sb.append(res.getString(R.string.send_num2) + send_num + "\n");
		sb.append(res.getString(R.string.recv_num2) + receive_num + "\n");
		sb.append(res.getString(R.string.fax_memo2) + note + "\n");
		// For curPage 2 and totalPage 5 this line is the page label followed by "2/5"; a null text
		// field prints as "null".
		sb.append(res.getString(R.string.fax_page) + curPage + "/" + totalPage
				+ "\n");
		sb.append("=========================\n");

		return sb.toString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(fax_dt);
		dest.writeString(send_num);
		dest.writeString(receive_num);
		dest.writeString(note);
		dest.writeInt(curPage);
		dest.writeInt(totalPage);
		dest.writeStringList(mFaxImagePathes);
	}

	public ForwardData(Parcel in) {
		fax_dt = in.readString();
		send_num = in.readString();
		receive_num = in.readString();
		note = in.readString();
		curPage = in.readInt();
		totalPage = in.readInt();
		// The list must exist before readStringList fills it in place, and the reads follow the
		// same order as writeToParcel.
		mFaxImagePathes = new ArrayList<String>();
		in.readStringList(mFaxImagePathes);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<ForwardData> CREATOR = new Parcelable.Creator<ForwardData>() {
		public ForwardData createFromParcel(Parcel in) {
			return new ForwardData(in);
		}

		public ForwardData[] newArray(int size) {
			return new ForwardData[size];
		}
	};
	
}
