package app.sheet.tasks;

import app.sheet.SheetRef;
import app.task.Task;

public final class RetryAttemptTask implements Task {
    public final int attempt;
    public final Object request;
    public final Object owner;

    public RetryAttemptTask(Object sheetImporter, int attempt, Object sheetRef) {
        this.owner = sheetImporter;
        this.request = sheetRef;
        this.attempt = attempt;
    }

    /**
     * Queues the same sheet again one attempt later. owner must be a SheetImporter or the cast
     * throws.
     */
    @Override
    public Object call() {
        SheetImporter sheetImporter = (SheetImporter) this.owner;
        sheetImporter.dispatcher.schedule((SheetRef) this.request, this.attempt + 1, false);
        return null;
    }
}
