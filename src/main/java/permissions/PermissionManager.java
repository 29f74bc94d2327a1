/*
 * A shared instance builds a fresh result-registry key for each request by appending a running
 * counter, so keys from one manager never repeat. Each request registers a
 * RequestMultiplePermissions launcher and launches it. Its callback unregisters the launcher,
 * keeps only the permissions mapped to true, and passes them to the listener as a String array.
 */
package permissions;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import common.ResultData;

import java.util.ArrayList;
import java.util.Map;

/**
 * Asks for runtime permissions through the activity's result registry, so the answer comes back
 * without the activity forwarding it. The listener gets the names that were granted.
 */
public final class PermissionManager {
    private static PermissionManager instance;
    private int requests;

    public static synchronized PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    public void request(ComponentActivity activity, PermissionListener listener, String... permissions) {
        // The one-slot array lets the callback reach the launcher, which exists only after
        // register returns.
        ActivityResultLauncher<?>[] launcher = new ActivityResultLauncher<?>[1];
        ActivityResultLauncher<String[]> registered = activity.getActivityResultRegistry().register("permissions" + requests++,
                new ActivityResultContracts.RequestMultiplePermissions(), (Map<String, Boolean> result) -> {
                    // A registration made with a key and no lifecycle owner stays until it is
                    // unregistered, so each one is dropped once its answer arrives.
                    launcher[0].unregister();
                    ArrayList<String> granted = new ArrayList<>();
                    for (Map.Entry<String, Boolean> entry : result.entrySet()) {
                        if (entry.getValue()) {
                            granted.add(entry.getKey());
                        }
                    }
                    listener.onPermissionsResult(new ResultData(granted.toArray(new String[0])));
                });
        launcher[0] = registered;
        registered.launch(permissions);
    }
}
