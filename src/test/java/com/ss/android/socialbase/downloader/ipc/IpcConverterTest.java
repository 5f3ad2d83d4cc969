/*
 * Checks that IpcConverter's to and from wrappers carry download listeners, forbidden handlers and
 * callbacks, task parts and task events across a Binder. far() hands a forwarding Binder to
 * Stub.asInterface, which yields the generated Proxy, so every call is marshalled through Parcels
 * as if it came from another process. Dynamic-proxy recorders log each call as a string.
 * describe() reduces DownloadInfo and DownloadException to values, so the strings do not depend on
 * object identity. A Binder whose transactions always throw DeadObjectException shows what each
 * from-wrapper returns when the remote side has gone.
 */
package com.ss.android.socialbase.downloader.ipc;

import static com.ss.android.socialbase.downloader.ipc.IpcConverter.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Binder;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.ss.android.socialbase.downloader.aidl.*;
import com.ss.android.socialbase.downloader.exception.DownloadException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.model.IDownloadAidlTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

@RunWith(RobolectricTestRunner.class)
public class IpcConverterTest {

    /**
     * One info and one exception are shared by every call, so expected and received strings can be
     * compared; the info has id 7, DOWNLOADING status, 10 of 100 bytes, three chunks and a network
     * quality.
     */
    private final DownloadInfo info = new DownloadInfo(7, "http://a.apk", "a.apk");
    private final DownloadException ex = new DownloadException(1004, "timeout");

    {
        info.setStatus(DownloadInfo.STATUS_DOWNLOADING);
        info.setCurBytes(10);
        info.setTotalBytes(100);
        info.setChunkCount(3);
        info.setNetworkQuality("GOOD");
    }

    /** Has no local interface, so asInterface gives the Proxy; with no stub, calls fail. */
    private static IBinder remote(IInterface stub) {
        // onTransact passes the raw code and Parcels on to the stub's own binder, so the stub's
        // generated onTransact unmarshals them just as a remote call would.
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                if (stub == null) {
                    // DeadObjectException is a RemoteException, the same kind of failure a dead
                    // process gives, and remoteFailuresGiveDefaults expects every from-wrapper to
                    // absorb it.
                    throw new DeadObjectException();
                }
                return stub.asBinder().transact(code, data, reply, flags);
            }
        };
    }

    /**
     * Shared dead binder; remoteFailuresGiveDefaults builds each of its Proxies on it.
     */
    private static final IBinder DEAD = remote(null);

    /** The stub as another process sees it: through a Proxy. */
    private static <T> T far(IInterface part, Function<IBinder, T> asInterface) {
        // Wraps part in remote() and passes that to a Stub.asInterface method, so the result
        // reaches part only through Parcels.
        return asInterface.apply(remote(part));
    }

    /**
     * A DownloadInfo becomes the list of getId, g, f, getStatus, getCurBytes, G, as and I, and an
     * exception becomes code:message, so ex gives 1004:timeout; each value is followed by one
     * space.
     */
    private static String describe(Object... args) {
        StringBuilder sb = new StringBuilder();
        for (Object a : args) {
            if (a instanceof DownloadInfo) {
                DownloadInfo i = (DownloadInfo) a;
                a = Arrays.asList(i.getId(), i.g(), i.f(), i.getStatus(), i.getCurBytes(), i.G(), i.as(), i.I());
            } else if (a instanceof DownloadException) {
                a = ((DownloadException) a).getErrorCode() + ":" + ((DownloadException) a).getMessage();
            }
            sb.append(a).append(' ');
        }
        return sb.toString();
    }

    /** Logs each call of a void-only interface with its arguments. */
    private static <T> T recorder(Class<T> type, List<String> log) {
        // The invocation handler returns the boolean from log.add, which Java discards for the
        // void methods these interfaces declare.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (p, m, a) -> log.add(m.getName() + " " + describe(a))));
    }

    /**
     * A callback that appends every URL it receives to urls and answers isEnabled with the given
     * flag.
     */
    private static IDownloadForbiddenCallback callback(List<String> urls, boolean enabled) {
        return new IDownloadForbiddenCallback() {
            public void onResult(List<String> u) {
                urls.addAll(u);
            }

            public boolean isEnabled() {
                return enabled;
            }
        };
    }

    /**
     * Fires all eleven listener methods in a fixed order, three of them with the exception, so one
     * recorded sequence checks both order and arguments.
     */
    private void fireAll(IDownloadListener l) {
        l.onPrepare(info);
        l.onStart(info);
        l.onProgress(info);
        l.onPause(info);
        l.onSuccess(info);
        l.onFailed(info, ex);
        l.onCanceled(info);
        l.onFirstStart(info);
        l.onFirstSuccess(info);
        l.onRetry(info, ex);
        l.onRetryDelay(info, ex);
    }

    @Test
    public void listenerEventsCross() {
        // expected is the sequence fired straight at a recorder, with no Binder in between.
        List<String> expected = new ArrayList<>(), sync = new ArrayList<>(), async = new ArrayList<>();
        fireAll(recorder(IDownloadListener.class, expected));
        // Each round wraps a fresh recorder with toAidlListener, first synchronous and then
        // asynchronous, and fires every event through the Proxy and fromAidlListener.
        for (boolean isAsync : new boolean[] {false, true}) {
            IDownloadAidlListener proxy = far(toAidlListener(recorder(IDownloadListener.class, isAsync ? async : sync), isAsync),
                    IDownloadAidlListener.Stub::asInterface);
            // Shows that asInterface returned a Proxy rather than the local stub, so the calls
            // really crossed the Binder.
            assertFalse(proxy instanceof Binder);
            fireAll(fromAidlListener(proxy));
        }
        // The synchronous recorder already holds every event; the asynchronous one stays empty
        // until the main looper idles and then holds the same eleven.
        assertEquals(expected, sync);
        assertTrue(async.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(expected, async);
    }

    @Test
    public void forbiddenCrossesBothWays() {
        List<String> urls = new ArrayList<>();
        // seen starts true, so a false value afterwards can only come from the handler reading
        // isEnabled back across the Binder.
        boolean[] seen = {true};
        // On the remote side the handler calls the callback back with two URLs, reads its
        // isEnabled flag and returns true.
        IDownloadForbiddenAidlHandler handler = far(toAidlForbiddenHandler(cb -> {
            cb.onResult(List.of("ua", "ub"));
            seen[0] = cb.isEnabled();
            return true;
        }), IDownloadForbiddenAidlHandler.Stub::asInterface);
        // filterTask returns the handler's true, while the URLs and the false flag travel back the
        // other way through the callback.
        assertTrue(fromAidlForbiddenHandler(handler).filterTask(callback(urls, false)));
        assertEquals(List.of("ua", "ub"), urls);
        assertFalse(seen[0]);

        // The callback across its own Proxy.
        urls.clear();
        // Here the callback itself is the remote object: it is wrapped by toAidlForbiddenCallback
        // on one side and by a Proxy and fromAidlForbiddenCallback on the other.
        IDownloadForbiddenCallback cb = fromAidlForbiddenCallback(
                far(toAidlForbiddenCallback(callback(urls, true)), IDownloadForbiddenAidlCallback.Stub::asInterface));
        cb.onResult(List.of("uc"));
        assertEquals(List.of("uc"), urls);
        assertTrue(cb.isEnabled());
        // A false flag crosses too, so isEnabled is not stuck at true.
        assertFalse(fromAidlForbiddenCallback(
                far(toAidlForbiddenCallback(callback(urls, false)), IDownloadForbiddenAidlCallback.Stub::asInterface)).isEnabled());
    }

    @Test
    public void taskPartsCrossInAidlTask() throws RemoteException {
        List<String> main = new ArrayList<>(), sub = new ArrayList<>(), extra = new ArrayList<>(), events = new ArrayList<>();
        // Each task part gets behaviour that can be told apart: provide(k, i) = k*100 + i,
        // readBytes halves n, the forbidden handler returns the callback's flag, and three
        // listeners record into separate lists.
        DownloadTask task = new DownloadTask(info)
                .valueProvider((k, i) -> k * 100L + i)
                .runningChecker(() -> true)
                .readBytesHandler(n -> (int) (n / 2))
                .taskEventListener(recorder(IDownloadTaskEventListener.class, events))
                .forbiddenHandler(cb -> cb.isEnabled())
                .mainThreadListener(recorder(IDownloadListener.class, main))
                .subThreadListener(recorder(IDownloadListener.class, sub))
                .extraMainThreadListener(recorder(IDownloadListener.class, extra));
        // The whole task crosses as one IDownloadAidlTask Proxy; each getter below returns an AIDL
        // part that is wrapped again, most of them through a further Proxy.
        IDownloadAidlTask t = far(toAidlTask(task), IDownloadAidlTask.Stub::asInterface);
        assertFalse(t instanceof Binder);

        // getInfo comes back as a copy through the Parcel, so it is compared with describe rather
        // than by identity.
        assertEquals(describe(info), describe(t.getInfo()));
        // provide(3, 4) gives 3*100 + 4 = 304.
        assertEquals(304L, fromAidlValueProvider(far(t.getValueProvider(), IDownloadValueAidlProvider.Stub::asInterface)).provide(3, 4));
        assertTrue(fromAidlRunningChecker(far(t.getRunningChecker(), IDownloadRunningAidlChecker.Stub::asInterface)).isRunning());
        // readBytes(10) gives 10 / 2 = 5.
        assertEquals(5, fromAidlReadBytesHandler(far(t.getReadBytesHandler(), IReadBytesAidlHandler.Stub::asInterface)).readBytes(10));
        // The forbidden handler is used as returned, without far(); it only reads isEnabled, so
        // the true flag comes back and nothing is added to events.
        assertTrue(fromAidlForbiddenHandler(t.getForbiddenHandler()).filterTask(callback(events, true)));

        // $2 drops null info, $12 forwards it.
        IDownloadTaskEventAidlListener ev = far(t.getTaskEventListener(), IDownloadTaskEventAidlListener.Stub::asInterface);
        // Of three task events, the first, with info, is recorded; the second, with null info,
        // goes through the same wrapper yet is missing from the expected list; the third, sent
        // straight to the Proxy, arrives with its nulls.
        fromAidlTaskEventListener(ev).onTaskEvent(info, ex, 3);
        fromAidlTaskEventListener(ev).onTaskEvent(null, ex, 4);
        ev.onTaskEvent(null, null, 5);
        assertEquals(List.of("onTaskEvent " + describe(info, ex, 3), "onTaskEvent null null 5 "), events);

        // A and C post to the main looper.
        fromAidlListener(t.getMainThreadListener()).onStart(info);
        // All three listeners get onStart; only the sub-thread list has an entry before idling,
        // and after idling main and extra hold the same single entry.
        fromAidlListener(t.getSubThreadListener()).onStart(info);
        fromAidlListener(t.getExtraMainThreadListener()).onStart(info);
        assertEquals(List.of("onStart " + describe(info)), sub);
        assertTrue(main.isEmpty() && extra.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(sub, main);
        assertEquals(sub, extra);
    }

    @Test
    public void remoteFailuresGiveDefaults() {
        // The expected defaults for a dead binder: 0 for provided values and read bytes, false for
        // every check, and void calls that simply return, with none of these calls throwing.
        assertEquals(0L, fromAidlValueProvider(IDownloadValueAidlProvider.Stub.asInterface(DEAD)).provide(1, 2));
        assertFalse(fromAidlRunningChecker(IDownloadRunningAidlChecker.Stub.asInterface(DEAD)).isRunning());
        assertEquals(0, fromAidlReadBytesHandler(IReadBytesAidlHandler.Stub.asInterface(DEAD)).readBytes(8));
        // callback(null, true) passes no list, which works because the dead handler never gets as
        // far as calling onResult.
        assertFalse(fromAidlForbiddenHandler(IDownloadForbiddenAidlHandler.Stub.asInterface(DEAD))
                .filterTask(callback(null, true)));
        IDownloadForbiddenCallback cb = fromAidlForbiddenCallback(IDownloadForbiddenAidlCallback.Stub.asInterface(DEAD));
        cb.onResult(List.of("ua"));
        assertFalse(cb.isEnabled());
        fromAidlTaskEventListener(IDownloadTaskEventAidlListener.Stub.asInterface(DEAD)).onTaskEvent(info, ex, 1);
        // Firing all eleven events at a dead listener has to finish without an exception.
        fireAll(fromAidlListener(IDownloadAidlListener.Stub.asInterface(DEAD)));
    }
}
