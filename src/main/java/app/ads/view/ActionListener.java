package app.ads.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.gallalor.comcore.purchase.ShopActivity;
import com.gallalor.sheetofpaper.overlays.SheetExportOverlayView;

/**
 * Merged click listener; kind picks the job. Kind 0: the house ad's action opens the shop. Kind 1:
 * eats clicks (the shop's loading overlay). Kind 4: closes the export overlay.
 */
public final class ActionListener implements View.OnClickListener {
    public final Object owner;
    public final int kind;

    public ActionListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0: {
                Context context = view.getContext();
                context.startActivity(new Intent(context, ShopActivity.class));
                return;
            }
            case 1:
                return;
            case 4:
                ((SheetExportOverlayView) owner).close();
                return;
        }
    }
}
