/*
 * Runs the last-receipt sync in three steps across threads. The constructor shows a spinner right
 * away. doInBackground GETs this device's latest receipt, saves it through RacunBOImpl, and then
 * writes the OK status to the stored register instance and to the copy cached in BlagajnaPos.
 * onPostExecute closes the spinner and shows a result dialog. The only state shared between the
 * worker and the UI thread is opisNapake, which the catch blocks fill with a user-facing message
 * after the exception is reported through sendException.
 */
package zennonex.si.spletsispos.racun;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import orm.BlagajnaInstanceKey;
import orm.EntityRegistry;

import si.zennonex.blagajna.ext.RacunVO;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.activities.ImmersiveDialog;
import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.https.ZennonexConnection;
import zennonex.si.spletsispos.lib.StatusInstanceBlagajne;
import zennonex.si.spletsispos.prijava.InstancaBlagajne;
import zennonex.si.spletsispos.service.bo.BlagajnaBOImpl;
import zennonex.si.spletsispos.service.bo.RacunBOImpl;
import zennonex.si.spletsispos.ws.SsoZennonexLoginBuilder;

/**
 * Fetches this device's last receipt from the server, stores it locally, then marks the local
 * register instance OK and shows the outcome in a dialog.
 */
public class GetZadnjiRacunTask extends AsyncTask<Void, Void, Boolean> {
	private Context context;
	/**
	 * This is set only on a failure path in doInBackground, so it stays null on success, and
	 * onPostExecute reads it only when success is false.
	 */
	private String opisNapake;

	final ProgressDialog barProgressDialog;

	/**
	 * The spinner is built and shown on the thread that creates the task, before execute() is
	 * called, so it is visible for the whole background run.
	 */
	public GetZadnjiRacunTask(Context context) {
		this.context = context;
		barProgressDialog = new ProgressDialog(context);

		barProgressDialog.setTitle("Sinhronizacija ...");
		barProgressDialog.setMessage("Poteka pridobivanje računa ...");
		barProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		barProgressDialog.show();

	}

	@Override
	public Boolean doInBackground(Void... params) {

		try {
			BlagajnaPos app = (BlagajnaPos) BlagajnaPos.getAppContext();
			RacunVO zadnjRacun = null;
			zadnjRacun = (RacunVO) app.getZennonexConnection().jsonGET(
					app.getTenantId() + "/rest/racun/getZadnjiRacun2/"
							+ BlagajnaPos.getFkElektronskeNapraveId() + "?v=v1.9.5",
					RacunVO.class);
			// Stores the receipt only when one with an id came back; a null or empty answer still
			// falls through and sets the status to OK.
			if (zadnjRacun != null && zadnjRacun.getRacun() != null && zadnjRacun.getRacun().getId() != null) {

				Log.i("SignInActivity",
						"getZadnjiRacunId: DOBIL racun dateKre:" + zadnjRacun.getRacun().getDateKre());

				new RacunBOImpl().shraniOddaljenRacun(zadnjRacun);
			}

			// The status becomes OK whenever nothing above threw, including when the server
			// returned no receipt.
			EntityRegistry handle = BlagajnaInstanceKey.key;
			InstancaBlagajne instanca = BlagajnaBOImpl.getInstancaBlagajne(handle);
			instanca.setActiveStatus(StatusInstanceBlagajne.OK);

			// posodobimo status instance
			BlagajnaBOImpl.updateInstancoBlagajne(instanca, handle);
			// This also replaces the app-wide cached instance, so it matches the copy just written
			// to storage.
			BlagajnaPos.setInstancaBlagajne(instanca);

			return true;
		} catch (ZennonexConnection.RestResponseException e) {
			SsoZennonexLoginBuilder.sendException(e, false);
			opisNapake = "Napaka na internetni povezavi. Vspostavite internetno povezavo in poskusite še enkrat.";
			return false;
		} catch (Exception e) {
			SsoZennonexLoginBuilder.sendException(e, false);
			opisNapake = "Aplikacija ni uspela pridobit podatkov o zadnjem računu. Za odpravo napake se obrnite na tehnično pomoč podjetja Blagix.";
			return false;
		}
	};

	@Override
	public void onPostExecute(final Boolean success) {
		barProgressDialog.dismiss();

		int ikona = android.R.drawable.ic_dialog_info;
		String msg = "Podatek o zadnjem računu je bil uspešno zabeležen";
		// success is false only when it comes from a catch block, and in that case opisNapake has
		// already been filled.
		if (!success) {
			ikona = android.R.drawable.ic_dialog_alert;
			msg = opisNapake;
		}

		new ImmersiveDialog.Builder(context).setTitle(R.string.app_name).setMessage(msg)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// do nothing
					}
				}).setIcon(ikona).show();
	}
}
