package testsupport;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import appserver.AppServer;
import appserver.SignalServer;

/**
 * Starts the app's server stand-in before the first test of a test JVM (surefire's listener), so
 * that "neteye.server" is set before any test loads the app's URL classes: Robolectric keeps the
 * classes it loaded for the tests that come after, and their addresses are computed once. The
 * calls' signalling stand-in likewise, so "neteye.signal" points the calls at this machine.
 * It also gives the test JVM a default uncaught-exception handler that reports the throwable:
 * the app's CrashHandler hands on to the handler it replaces, and only without one ends the
 * process, which would end a whole fork of tests on a stray thread of an earlier test.
 */
public final class AppServerListener extends RunListener {

    @Override
    public void testRunStarted(Description description) throws Exception {
        AppServer.sharedBaseUrl();
        SignalServer.sharedBaseUrl();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            System.err.println("Uncaught in " + thread.getName() + ":");
            throwable.printStackTrace();
        });
    }
}
