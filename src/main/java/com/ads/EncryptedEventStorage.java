/*
 * Wraps another EventStorage and hides only each event's URL. On add, the URL is XOR-ciphered with
 * a per-device key and Base64-encoded; on peek, the steps run in reverse. Method, body, retry
 * count and id pass through unchanged, and the remove, retry and timestamp calls go straight to
 * the wrapped storage.
 */
package com.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

import androidx.annotation.NonNull;

public final class EncryptedEventStorage implements EventStorage
{
	/**
	 * Key for the stored event URLs.
	 * Changing it makes already stored events unreadable.
	 */
	private final String key;
	EventStorage delegate;

	@SuppressLint("HardwareIds")
	public EncryptedEventStorage(@NonNull final Context context, @NonNull EventStorage delegate)
	{
		this.delegate = delegate;
		// The key joins the device's ANDROID_ID with a fixed suffix, so stored URLs decode only
		// under the same ANDROID_ID.
		this.key = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + "VB76tr^%g";
	}

	@Override
	public final StatisticsEvent peekEvent()
	{
		StatisticsEvent event = delegate.peekEvent();
		if (event == null)
		{
			return null;
		}

		byte[] decoded = Base64.decode(event.url, Base64.DEFAULT);
		byte[] decrypted = CryptoUtils.xorCipher(decoded, key);
		// Both directions use the platform default charset when converting between text and bytes.
		String url = new String(decrypted);

		return new StatisticsEvent(url, event.method, event.body, event.retryCount, event.id);
	}

	@Override
	public final void addEvent(@NonNull StatisticsEvent event)
	{
		byte[] bytes = CryptoUtils.xorCipher(event.url.getBytes(), key);

		String encoded = Base64.encodeToString(bytes, Base64.DEFAULT);
		if (encoded==null)
		{
			return;
		}
		delegate.addEvent(new StatisticsEvent(encoded, event.method, event.body, event.retryCount, event.id));
	}

	@Override
	public final boolean removeEvent(int eventId)
	{
		return delegate.removeEvent(eventId);
	}

	@Override
	public final void incrementRetryCount(int eventId)
	{
		delegate.incrementRetryCount(eventId);
	}

	@Override
	public final void updateTimestamp(int eventId)
	{
		delegate.updateTimestamp(eventId);
	}
}
