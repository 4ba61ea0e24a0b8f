package com.ixriren.android.uc.common.database;

/**
 * DB업그레이드시 호출되는 메소드를 정의하는 리스너 클래스
 */
public interface UcDataBaseUpgradeListener {
	/**
	 * Both callbacks receive the schema version before and after the upgrade.
	 */
	public void upgradeStart(int oldVersion, int newVersion);
	public void upgradeEnd(int oldVersion, int newVersion);
}
