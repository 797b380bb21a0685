/*
 * Runnable that deletes the given file when run and ignores the result of the delete.
 */
package app.channel2;

import java.io.File;

public final class FileDeleteTask implements Runnable {
    public final File file;

    public FileDeleteTask(File file) {
        this.file = file;
    }

    @Override
    public final void run() {
        file.delete();
    }
}
