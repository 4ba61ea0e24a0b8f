package com.alnelix.android.gw.mail.data;

import android.content.Context;

/**
 * IMAP 메일 폴더 한 개(폴더 선택 목록의 한 줄). 아이콘은 WebMailBoxInfo 의 아이콘을 폴더 이름으로 고른다.
 */
public class ImapMailBoxInfo {
	private String mailBoxName = null;
	private boolean isSelect = false;
	private int depth = 0;
	private int mailIconResId = 0;

	/**
	 * @param context
	 * @param parentFolderFullName	상위 폴더의 전체 이름, 최상위면 null
	 * @param folderFullName	폴더의 전체 이름
	 * @param isSelect		선택 여부
	 * @param depth			폴더 깊이(최상위 0)
	 * @param unReadCount	읽지 않은 메일 수
	 */
	public ImapMailBoxInfo(Context context, String parentFolderFullName, String folderFullName, boolean isSelect, int depth, int unReadCount) {
		this.mailBoxName = folderFullName;
		this.isSelect = isSelect;
		this.depth = depth;
		this.mailIconResId = getIcon(folderFullName, depth).getResourceId();
	}

	/**
	 * Sub folders get the depth line as in web mail; top-level folders are matched by their
	 * lowercased name, anything else gets the default icon.
	 */
	private static WebMailBoxInfo.ICONS getIcon(String folderFullName, int depth) {
		if (depth > 0) {
			return WebMailBoxInfo.ICONS.ICO_DEPTH;
		}
		String name = folderFullName == null ? "" : folderFullName.toLowerCase();
		if (name.contains("sent") || name.contains("보낸")) {
			return WebMailBoxInfo.ICONS.ICO_SEND;
		} else if (name.contains("trash") || name.contains("deleted") || name.contains("휴지통") || name.contains("지운")) {
			return WebMailBoxInfo.ICONS.ICO_DEL;
		} else if (name.contains("spam") || name.contains("junk") || name.contains("스팸")) {
			return WebMailBoxInfo.ICONS.ICO_SPAM;
		} else if (name.contains("draft") || name.contains("임시")) {
			return WebMailBoxInfo.ICONS.ICO_TEMP;
		}
		return WebMailBoxInfo.ICONS.ICO_DEFAULT;
	}

	/** 폴더의 전체 이름 */
	public String getMailBoxName() {
		return mailBoxName;
	}

	/** 폴더 깊이 */
	public int getDepth() {
		return depth;
	}

	/** 폴더 아이콘 리소스 ID */
	public int getMailIconResId() {
		return mailIconResId;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
}
