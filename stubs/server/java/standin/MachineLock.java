/*
 * Part of the server stand-ins (test code): runs on this machine take a stand-in's addresses in
 * turn, through a file lock in the temporary directory held until the stand-in stops, so that one
 * run's requests never reach another run's stand-in.
 */
package standin;

import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

public final class MachineLock {

    private MachineLock() {
    }

    /** Waits up to waitMs for the lock of that name; what names the addresses in the error. */
    public static FileLock take(String name, long waitMs, String what) throws IOException {
        FileChannel channel = FileChannel.open(Paths.get(System.getProperty("java.io.tmpdir"), name + ".lock"),
                StandardOpenOption.CREATE, StandardOpenOption.WRITE);
        FileLock taken = null;
        try {
            long end = System.currentTimeMillis() + waitMs;
            while ((taken = channel.tryLock()) == null && System.currentTimeMillis() < end) {
                Thread.sleep(200);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (taken == null) {
            channel.close();
            throw new IOException("another run keeps " + what);
        }
        return taken;
    }

    public static void release(FileLock lock) {
        try {
            lock.release();
            lock.channel().close();
        } catch (IOException e) {
            // the lock goes with the channel
        }
    }
}
