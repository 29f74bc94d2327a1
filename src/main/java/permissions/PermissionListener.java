package permissions;

import common.ResultData;

/**
 * Receives the answer to one PermissionManager request.
 */
public interface PermissionListener {
    void onPermissionsResult(ResultData result);
}
