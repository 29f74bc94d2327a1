package app.saving;

import android.util.Pair;

import java.util.ArrayList;

/** Receives the listed sheets (gallery) or the end of an import (null when it failed). */
public interface ImportCallback {
    void onSheetsLoaded(ArrayList sheets);

    void complete(Pair<SaveRequest, Integer> result);
}
