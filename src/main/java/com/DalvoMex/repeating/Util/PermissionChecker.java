/*
 * Checks runtime permissions against the held Context. hasMissingPermissions stops at the first
 * permission reported as denied and returns true.
 */
package com.DalvoMex.repeating.Util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionChecker {
    private final Context context;

    public PermissionChecker(Context context)
    {
        this.context = context;
    }

    /**
     * An empty argument list never enters the loop and returns false.
     */
    public boolean hasMissingPermissions(String ... permissions)
    {
        boolean permissionMissing = false;
        for (String permission : permissions)
        {
            if (isPermissionMissing(permission))
            {
                permissionMissing = true;
                break;
            }
        }
        return permissionMissing;
    }

    private boolean isPermissionMissing(String permission)
    {
        boolean missing = false;
        // Only PERMISSION_DENIED counts as missing; a granted result leaves missing false.
        if (android.support.v4.content.ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED)
        {
            missing = true;
        }
        return missing;
    }
}
