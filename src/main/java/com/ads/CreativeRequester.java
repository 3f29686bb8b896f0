/*
 * Runs one creative request off the main thread. It fetches the reply through AdRepository, parses
 * it with a chain built from the requested creative classes, prepares the creative, and posts the
 * outcome to the callback on the main looper. The cancelled flag, set by
 * AdRequestLoader.cancelRequest, stops callbacks that are not yet posted, and that method also
 * clears callbacks already queued on mainHandler. Each instance accepts a single request, and
 * AdRequestLoader creates a new instance for each requestCreative call.
 */
package com.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class CreativeRequester {

  @NonNull private final Context context;
  /**
   * Shared with AdRequestLoader.cancelRequest, which removes its queued callbacks.
   */
  @NonNull final Handler mainHandler;

  @NonNull private final AtomicBoolean requestInProgress = new AtomicBoolean(false);
  @NonNull final AtomicBoolean cancelled = new AtomicBoolean(false);
  private ResponseParser parser;

  private final AdRepository repository;

  CreativeRequester(@NonNull Context context) {
    this.context = context;
    mainHandler = new Handler(Looper.getMainLooper());
    // Built per instance, so each request gets its own transport and cache wrapper.
    this.repository = new AdRepository(
        new HttpTransport(), new EncryptedRequestCache(
        context, new SqlCacheStore()));
  }

  private static void notifyNoFill(RequestCallback callback) {
    callback.onFailure(new AdException());
  }

  private static void notifyCreative(RequestCallback callback, AdCreative creative) {
    callback.onCreative(creative);
  }

  private static void notifyError(RequestCallback callback, Exception e) {
    callback.onFailure(e);
  }

  /**
   * Runs on the worker thread. A null fetch or an EmptyResult is reported as no fill; a null parse
   * throws "No fill".
   */
  private void doRequest(ApiRequest r, RequestCallback callback, Class[] ctypes) {
    byte[] data = null;
    try {
      data = repository.fetch(r);
      // A null fetch is reported as no fill and returns before any removeCached call.
      if (data == null) {
        if (!cancelled.get()) {
          mainHandler.post(()-> notifyNoFill(callback));
        }
        return;
      }

      AdLog.log("Received object:" + new String(data));

      // Parsers are created for each response from the requested classes. A class without a parser
      // adds nothing, and an empty chain yields null, which ends as the "No fill" failure.
      parser = new CreativeParserChain(createParsers(ctypes));
      ParseResult result = parser.parse(data);

      if (result == null) {
        // The cached reply is removed on every exit path after a fetch, including failures.
        repository.removeCached(r);
        throw new NetworkException("No fill");
      }

      if (result instanceof EmptyResult) {
        repository.removeCached(r);
        if (!cancelled.get()) {
          mainHandler.post(()-> notifyNoFill(callback));
        }
        return;
      }

      AdCreative creative = (AdCreative) result;

      // prepare runs on this worker thread, before anything is posted to the caller.
      if (!creative.prepare(context)) {
        throw new ValidationException("Creative prepare failed");
      }

      // The cancel check is made here on the worker; a cancel that comes after posting is handled
      // only by removing the queued callback from mainHandler.
      if (!cancelled.get()) {
        mainHandler.post(()-> notifyCreative(callback, creative));
      }

      repository.removeCached(r);
    } catch (Exception e) {
      AdLog.log("Error while creative request. See stacktrace in debug log");
      repository.removeCached(r);
      e.printStackTrace();
      if (!cancelled.get()) {
        mainHandler.post(()-> notifyError(callback, e));
      }
    }
  }

  /**
   * Creates each parser with its no-argument constructor. A class that cannot be instantiated is
   * logged and left out, and the rest keep the order of ctypes.
   */
  private static CreativeParser[] createParsers(Class<? extends AdCreative>[] ctypes) {
    final List<CreativeParser> list = new ArrayList<>();
    for (Class<? extends AdCreative> ctype : ctypes) {
      Class clazz = AdCreative.findCreativeParserClass(ctype);
      if (clazz != null) {
        try {
          CreativeParser parser =
              (CreativeParser) clazz.newInstance();
          list.add(parser);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }

    return list.toArray(new CreativeParser[list.size()]);
  }

  @AnyThread
  public final void request(final ApiRequest r, Class<? extends AdCreative>[] ctypes,
      @NonNull final RequestCallback callback) {
    // On an instance that has already run a request, this returns without calling back, so the
    // caller's callback never fires.
    if (!requestInProgress.compareAndSet(false, true)) {
      System.out.println("request already in progress");
      return;
    }

    // Uses a new plain thread for each request; the result comes back through mainHandler.
    new Thread(()-> doRequest(r, callback, ctypes)).start();
  }
}
