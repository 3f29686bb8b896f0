/*
 * Holds one process-wide application context, which is set by init and read through getInstance.
 */
package com.ads;

import android.content.Context;

import androidx.annotation.NonNull;

public class AppContextHolder {

  final Context appContext;

  private static AppContextHolder instance;

  /**
   * Keeps the application context rather than the context passed in, so an Activity given to init
   * is not retained.
   */
  private AppContextHolder(@NonNull Context ctx) {
    this.appContext = ctx.getApplicationContext();
  }

  /**
   * Throws IllegalStateException until init has run at least once.
   */
  public static AppContextHolder getInstance(){
    if (instance == null){
      throw new IllegalStateException(
          AppContextHolder.class.getSimpleName() + " is not initialized, call init(Application"
              + " ctx) "
              + "method first.");
    }
    return instance;
  }

  /**
   * Only the first call takes effect; later calls with another context are ignored.
   */
  public static void init(@NonNull Context ctx){
    if (instance == null){
      instance = new AppContextHolder(ctx);
    }
  }
}
