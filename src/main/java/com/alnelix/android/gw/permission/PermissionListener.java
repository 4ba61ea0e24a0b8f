package com.alnelix.android.gw.permission;

import java.util.List;

/**
 * These callbacks match the two outcomes of a permission check: granted or denied.
 */
public interface PermissionListener {

    /**
     * 필요한 권한을 획득한 상태 (true 상태)
     * @param listPermissions -> 필요한 권한 목록
     */
    void onPermissionGranted(List<String> listPermissions);

    /**
     * 필요한 권한을 거절한 상태( false 상태)
     * @param listPermissions -> 필요한 권한 중 획득하지 못한 권한 목록
     */
    void onPermissionDenied(List<String> listPermissions);
}
