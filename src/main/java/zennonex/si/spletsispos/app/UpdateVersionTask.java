/*
 * Reports to the server on a background thread that this device has finished an update, posting
 * the given version string to a tenant-scoped endpoint that ends with the device id; a REST
 * failure is only printed.
 */
package zennonex.si.spletsispos.app;

import android.os.AsyncTask;

import zennonex.si.spletsispos.https.ZennonexConnection;

/**
 * Posljemo sporocilo, da je vkljucili posodobitev
 * 
 */
public class UpdateVersionTask extends AsyncTask<String, Void, Void> {
	BlagajnaPos app = ((BlagajnaPos) BlagajnaPos.getAppContext());
	final String appVersion;

	public UpdateVersionTask(String appVersion) {
		this.appVersion = appVersion;
	}

	@Override
	public Void doInBackground(String... params) {
		// Skips the post when no version was given or when the shared SSL socket factory has not
		// been set yet.
		if (appVersion != null && ZennonexConnection.sslSocketFactory != null) {
			try {
				app.getZennonexConnection().jsonPost(
						app.getTenantId() + "/rest/posodobitev/doneUpdateWithVersion/"
								+ BlagajnaPos.getFkElektronskeNapraveId(),
						appVersion, Boolean.class);
			} catch (ZennonexConnection.RestResponseException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

}
