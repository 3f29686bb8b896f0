/*
 * Reads screen size, orientation and device capabilities for ad requests. buildDeviceInfo returns
 * JSON telling whether a ready SIM card, a calendar insert activity, and writable external storage
 * with permission are present; AdRequestParams sends it as the "supports" parameter. The size
 * helpers read the default display, and the Dp variants divide by UiUtils.dpToPx(context, 1).
 * getOrientationCode maps the display rotation to a screen-orientation code relative to the
 * device's natural orientation.
 */
package com.ads;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import java.util.List;

import org.json.JSONObject;

public final class DeviceUtils {

  /**
   * Height in pixels as reported by Display.getSize for the default display.
   */
  public static int getScreenHeight(WindowManager manager) {
    Display display = manager.getDefaultDisplay();
    Point size = new Point();
    display.getSize(size);
    return size.y;
  }

  public static JSONObject buildDeviceInfo(Context context) {
    try {
      boolean anyPhonePresent = false;
      boolean simCardActive = false;
      TelephonyManager telephonyManager =
          ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
      if (telephonyManager != null) {
        // Both sms and tel become true only when the SIM state is READY; no other path sets
        // anyPhonePresent.
        simCardActive = telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
        if (simCardActive) {
          anyPhonePresent = true;
        }
      }

      boolean calendarEnabled = false;
      // "calendar" is set when any activity resolves a default INSERT intent for a calendar event.
      Intent intent = new Intent(Intent.ACTION_INSERT).setType("vnd.android.cursor.item/event");
      PackageManager packageManager = context.getPackageManager();
      int resolveInfoFlags = PackageManager.MATCH_DEFAULT_ONLY;
      List<ResolveInfo> list = packageManager.queryIntentActivities(intent, resolveInfoFlags);
      // An empty result list leaves calendar false.
      if (list.size() > 0) {
        calendarEnabled = true;
      }

      boolean storePicturesEnabled = false;
      // storePictures needs both the WRITE_EXTERNAL_STORAGE grant and mounted external storage;
      // checkCallingOrSelfPermission also accepts a permission held by a calling process during
      // IPC.
      boolean storagePermissionGranted = context.checkCallingOrSelfPermission(
          Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
      if (storagePermissionGranted && (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))){
        storePicturesEnabled = true;
      }

      JSONObject jsonObject = new JSONObject();
      jsonObject.put("sms", anyPhonePresent);
      jsonObject.put("tel", simCardActive);
      jsonObject.put("calendar", calendarEnabled);
      jsonObject.put("storePictures", storePicturesEnabled);
      // inlineVideo is reported as true without any check.
      jsonObject.put("inlineVideo", true);
      return jsonObject;
    } catch (Exception e) {
      // Any failure returns null, and getBody then leaves out the supports parameter.
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Width in pixels as reported by Display.getSize for the default display.
   */
  public static int getScreenWidth(WindowManager manager) {
    Display display = manager.getDefaultDisplay();
    Point size = new Point();
    display.getSize(size);
    return size.x;
  }

  /**
   * Divides physical pixels by UiUtils.dpToPx(context, 1); for example, 1080 px at a value of 3
   * gives 360. Returns -1 when no window manager is available.
   */
  public static int getScreenWidthDp(Context context) {
    WindowManager manager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
    if (manager != null) {
      int devicePx = getScreenWidth(manager);
      return (int) (devicePx / UiUtils.dpToPx(context, 1));
    }
    return -1;
  }

  /**
   * Same calculation as the width variant, also returning -1 without a window manager.
   */
  public static int getScreenHeightDp(Context context) {
    WindowManager manager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
    if (manager != null) {
      int devicePx = getScreenHeight(manager);
      return (int) (devicePx / UiUtils.dpToPx(context, 1));
    }
    return -1;
  }

  /**
   * The returned codes follow the ActivityInfo screen-orientation values named in the case
   * comments.
   */
  public static int getOrientationCode(WindowManager manager) {
    //we work with rotation here, because we need orientation with respect to natural orientation
    int rotation = manager.getDefaultDisplay().getRotation();
    DisplayMetrics dm = new DisplayMetrics();
    manager.getDefaultDisplay().getMetrics(dm);

    int width = dm.widthPixels;
    int height = dm.heightPixels;

    int orientation;
    // if the device's natural orientation is portrait:
    if ((rotation == Surface.ROTATION_0
      || rotation == Surface.ROTATION_180) && height > width ||
      (rotation == Surface.ROTATION_90
        || rotation == Surface.ROTATION_270) && width > height) {
      switch(rotation) {
        case Surface.ROTATION_0:
          orientation = 1;//ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
          break;
        case Surface.ROTATION_90:
          orientation = 0;//ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
          break;
        case Surface.ROTATION_180:
          orientation = 9;//ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
          break;
        case Surface.ROTATION_270:
          orientation = 8;//ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
          break;
        default:
          orientation = 0;
      }
    } else {
      // if the device's natural orientation is landscape or if the device
      // is square:
      switch(rotation) {
        // A tablet at rotation 0 showing 1920x1200 pixels lands here and yields 0. A square screen
        // also lands here, because both strict comparisons fail.
        case Surface.ROTATION_0:
          orientation = 0;//ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
          break;
        case Surface.ROTATION_90:
          orientation = 1;//ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
          break;
        case Surface.ROTATION_180:
          orientation = 8;//ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
          break;
        case Surface.ROTATION_270:
          orientation = 9;//ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
          break;
        default:
          orientation = 0;
      }

    }

    return orientation;
  }
}
