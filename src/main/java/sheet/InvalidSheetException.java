package sheet;

/**
 * Exception thrown when trying to read invalid .sheet file.
 *
 * @see SheetFile
 */
public final class InvalidSheetException extends RuntimeException {
    @Override
    public final String getMessage() {
        // The message is fixed. The exception is unchecked, so it passes out of parse without
        // being declared.
        return "Trying to read invalid .sheet file. " +
                "Before reading file, make sure you call isValid() method to check if file can be read.";
    }
}
