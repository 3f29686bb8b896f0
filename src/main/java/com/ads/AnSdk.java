package com.ads;

import android.content.Context;
import android.util.Log;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Process-wide SDK state. init must run before any getter that reads the keys.
 */
public class AnSdk {
	private static String apiKey, appId;
	private static AtomicBoolean initialized = new AtomicBoolean(false);
	private static boolean testMode;

	/**
	 * Throws FatalAdException when init has not stored a key.
	 */
	public static String getApiKey() {
		if (apiKey != null) {
			return apiKey;
		} else {
			throw new FatalAdException();
		}
	}

	public static String getAppId() {
		if (appId != null) {
			return appId;
		} else {
			throw new FatalAdException();
		}
	}

	/**
	 * Returns SDK version
	 * @return String
	 */
	public static String getSDKVersion() {
		return DeviceInfo.getSdkVersion();
	}

	@MainThread
	public static void init(@NonNull Context context, @NonNull String apiKey, @NonNull String appId) {
		// Only the first call initializes. Later calls log a warning and keep the original keys.
		if (!initialized.compareAndSet(false, true)) {
			Log.w("AnSDK", UiUtils.decodeBase64("QW5TREsgaXMgYWxyZWFkeSBpbml0aWFsaXplZA=="));
			return;
		}
		// Context
		Context applicationContext = context.getApplicationContext();

		// Integration Check
		IntegrationChecker integrationChecker = new IntegrationChecker(applicationContext);
		ArrayList<String> integrationCheckErrors = integrationChecker.getIssues();

		// Integration problems are reported as a numbered toast and log lines, but initialization
		// still continues.
		if (!integrationCheckErrors.isEmpty()) {
			StringBuilder errorsBuilder = new StringBuilder(UiUtils.decodeBase64("QW5TREsgaW50ZWdyYXRpb24gZXJyb3JzOg=="));

			for (int i = 0; i < integrationCheckErrors.size(); i++) {
				// Numbering starts at 1 for display, e.g. "1) first issue".
				errorsBuilder.append(i + 1).append(") ").append(integrationCheckErrors.get(i)).append('\n');
			}

			AdLog.showToast(applicationContext, errorsBuilder.toString());
			Log.w("AnSDK", errorsBuilder.toString());
		}

		// Save API KEY
		AnSdk.apiKey = apiKey;
		AnSdk.appId = appId;

		// Storage and statistics are set up before the caches are cleared; both use the
		// application context.
		DatabaseManager.init(applicationContext);
		StatisticsManager.init(applicationContext);
		AppContextHolder.init(applicationContext);

		// Clear cache
		ApiFileCache.clearCache(applicationContext);
		// Cached API files and videos from earlier sessions are removed at every process start.
		VideoFileCache.clearVideos(applicationContext);

		// preloading user-agent
		NetworkUtils.getUserAgent(applicationContext);
	}

	public static boolean isInited() {
		return initialized.get();
	}

	/**
	 * Checks is system able to opt out
	 *
	 * @param context - Application context for get information about system state
	 * @return boolean - returns true when opt out tracking enabled in system
	 */
	public static boolean isOptOutEnabled(@NonNull Context context) {
		return DeviceInfo.isOptedOut(context);
	}

	/**
	 * Returns SDK test mode state
	 * @return boolean
	 */
	public static boolean isTestModeEnabled() {
		return testMode;
	}

	/**
	 * Allows changing SDK opt out state
	 *
	 * @param context - Application context for getting information about system state
	 * @param optOut - New opt out state
	 */
	public static void setOptOut(@NonNull Context context, boolean optOut) {
		DeviceInfo.setOptOut(context, optOut);
	}

	/**
	 * Enables or disables SDK test mode
	 * @param testMode - True enables test mode, False - disables
	 */
	public static void setTestMode(Boolean testMode) {
		// Unboxing a null Boolean here throws NullPointerException.
		AnSdk.testMode = testMode;
	}
}
