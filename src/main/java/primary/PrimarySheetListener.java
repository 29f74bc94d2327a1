package primary;

import sheet.SheetListener;

/**
 * The sheet listener a new ElementManager starts with: every event is the interface's no-op.
 */
public final class PrimarySheetListener implements SheetListener {
}
