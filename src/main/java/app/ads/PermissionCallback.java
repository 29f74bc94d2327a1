package app.ads;

import android.net.Uri;

import app.sheet.SheetFragment;
import common.ResultData;
import permissions.PermissionListener;

import java.util.Arrays;

/**
 * A permission request's answer, by kind. Kind 5: the read-images permission for an image the
 * editor was asked to load (first the permission, second the editor, third the image); granted,
 * the image loads.
 */
public final class PermissionCallback implements PermissionListener {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public PermissionCallback(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public void onPermissionsResult(ResultData result) {
        if (kind == 5 && Arrays.asList((String[]) result.value).contains((String) first)) {
            ((SheetFragment) second).loadImage((Uri) third, false);
        }
    }
}
