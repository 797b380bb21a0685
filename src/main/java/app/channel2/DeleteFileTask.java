/*
 * Runnable that deletes one given file when run, ignoring the boolean result of File.delete.
 */
package app.channel2;

import java.io.File;

public final class DeleteFileTask implements Runnable
{
    public final File file;
    
    public DeleteFileTask(final File file) {
        this.file = file;
    }
    
    public final void run() {
        this.file.delete();
    }
}
