/*
 * Carries the outcome of a permission check: a granted flag and the permission names it covers.
 * PermisstionCheckInstance.onPermissionResult receives it from the event bus.
 */
package com.alnelix.android.gw.permission.data;

import java.util.List;

public class PermissionEvent {
    private boolean isPermission;
    private List<String> listPermissionNames;

    public PermissionEvent(boolean isPermission, List<String> listPermissionNames){
        setPermission(isPermission, listPermissionNames);
    }

    /**
     * Replaces both values together; the list is kept as the same reference, not copied.
     */
    public void setPermission(boolean isPermission, List<String> listPermissionNames){
        this.isPermission = isPermission;
        this.listPermissionNames = listPermissionNames;
    }

    public boolean isPermission(){
        return isPermission;
    }
    public List<String>getListPermissionNames(){
        return  listPermissionNames;
    }

}
