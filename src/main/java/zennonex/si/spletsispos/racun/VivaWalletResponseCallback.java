/*
 * Handles the Flutter reply to a terminal sale. A successful TransactionResponse becomes a
 * CardTransaction, and any tip is recorded on the current bill. success takes the JSON from the
 * responseJsonString entry, parses it and, on status SUCCESS, fills the transaction and calls the
 * fragment's onPaymentClicked. Any other status or a missing string leads to a dialog posted to
 * the main thread. error logs and reports the failure, then shows the generic dialog. Each channel
 * callback first calls notifySoftPosBeenProcessed, and each dialog method returns early once the
 * fragment is detached.
 */
package zennonex.si.spletsispos.racun;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import util.StringUtils;

import io.flutter.plugin.common.MethodChannel;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Map;

import si.zennonex.blagajna.ext.DelnoPlaciloVO;
import si.zennonex.blagajna.ext.RacunVO;
import si.zennonex.blagajna.model.CardTransaction;
import si.zennonex.blagajna.model.RacunTip;
import si.zennonex.blagajna.vivawallet.TransactionResponse;
import si.zennonex.blagajna.vivawallet.TransactionStatus;
import si.zennonex.utils.MoneyUtil;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.activities.ImmersiveDialog;
import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.service.bo.BlagajnaBOImpl;
import zennonex.si.spletsispos.v2.JsonStatics;
import zennonex.si.spletsispos.ws.SsoZennonexLoginBuilder;

class VivaWalletResponseCallback implements MethodChannel.Result {
    final PaymentCreditCardFragment fragment;
    /**
     * Provides the payment type id that is stored with a tip.
     */
    final DelnoPlaciloVO dpVO;

    public VivaWalletResponseCallback(PaymentCreditCardFragment paymentCreditCardFragment, DelnoPlaciloVO delnoPlacilo) {
        this.fragment = paymentCreditCardFragment;
        this.dpVO = delnoPlacilo;
    }

	/**
	 * The USER_CANCELED status gives the rejected text. Any other non-success status, including
	 * null, gives the general transaction-error text.
	 */
	final void showVivaWalletResponseDialog(final TransactionResponse response) {
		
		// The check runs when the posted runnable executes, so a fragment that was detached in the
		// meantime shows nothing instead of failing in getString.
		if (!this.fragment.isAdded()) {
			return;
		}

		// Show immersive error dialog
		final ImmersiveDialog.Builder builder = new ImmersiveDialog.Builder(this.fragment.getActivity());
		builder.setTitle(R.string.nakup_placilo_dogodek_err_naslov);
		final int msgId = TransactionStatus.USER_CANCELED.equals(response.getStatus()) ?
			R.string.nakup_placilo_dogodek_err_transaction_rejected :
			R.string.nakup_placilo_dogodek_err_transaction_error;
		builder.setMessage(this.fragment.getString(msgId));					
		final DialogInterface.OnClickListener confirmDialogListener = (dialog, which) -> {
			dialog.dismiss();
		};
		builder.setPositiveButton("OK", confirmDialogListener);
		builder.create().show();

	}

	final void showVivaWalletErrorDialog() {
		
		if (!this.fragment.isAdded()) {
			return;
		}

		// Show immersive error dialog
		final ImmersiveDialog.Builder builder = new ImmersiveDialog.Builder(this.fragment.getActivity());
		builder.setTitle(R.string.nakup_placilo_dogodek_err_naslov);
		builder.setMessage(this.fragment.getString(R.string.nakup_placilo_dogodek_err));					
		final DialogInterface.OnClickListener confirmDialogListener = (dialog, which) -> {
			dialog.dismiss();
		};
		builder.setPositiveButton("OK", confirmDialogListener);
		builder.create().show();
	
	}

	final void showVivaWalletFailureDialog() {
	
		if (!this.fragment.isAdded()) {
			return;
		}

		// Show immersive error dialog
		final ImmersiveDialog.Builder builder = new ImmersiveDialog.Builder(this.fragment.getActivity());
			builder.setTitle(R.string.nakup_placilo_dogodek_err_naslov);
			builder.setMessage(this.fragment.getString(R.string.nakup_placilo_dogodek_err_transaction_error));								
			final DialogInterface.OnClickListener confirmDialogListener = (dialog, which) -> {
			dialog.dismiss();
		};
		builder.setPositiveButton("OK", confirmDialogListener);
		builder.create().show();
	
	}

    @Override
    public void success(Object result) {

        this.fragment.notifySoftPosBeenProcessed();

        Log.e("PaymentCreditCardFragment", "VIVA WALLET RESPONSE success JSON: " + result);

        // The cast is unchecked, so a non-Map result throws ClassCastException here.
        Map<String, Object> responseMap = (Map<String, Object>)result;

        // A missing map, a missing key, or a value that nullIfBlank maps to null all lead to the
        // failure dialog.
        if (responseMap != null &&
                responseMap.containsKey("responseJsonString") &&
                StringUtils.nullIfBlank((String)responseMap.get("responseJsonString")) != null) {

            String responseJsonString = (String)responseMap.get("responseJsonString");

            TransactionResponse response = JsonStatics.fromJson(BlagajnaPos.getObjectMapper(), responseJsonString, TransactionResponse.class);

            if (TransactionStatus.SUCCESS.equals(response.getStatus())) {

                // Create card transaction and send it to parent
                final CardTransaction transaction = new CardTransaction();
                // The authorisation code becomes the merchant code, the reference number the
                // transaction code, and the transaction id is kept as the id.
                transaction.setMerchantCode(response.getAuthorisationCode());
                transaction.setTransactionCode(response.getReferenceNumber());
                transaction.setTransactionId(response.getTransactionId());
                transaction.setCardType(response.getCardType());
                // The account number passes through getLast4Digits and then through maxLength with
                // a limit of 4.
                transaction.setCardDigits(CardTransactionResult.maxLength(CardTransactionResult.getLast4Digits(response.getAccountNumber()), 4));
                transaction.setTerminalType("VivaWalletSmartPOS");
                transaction.setTerminalResponse(response.getRawData());

                // TIP AMOUNT
                if (response.getTipAmount() != null && response.getTipAmount() > 0) {
                    final RacunVO racunVO = this.fragment.iRacunShared.getRacun();

                    // The value goes through double into BigDecimal.valueOf; a tip of 1.5, for
                    // example, becomes 1.5 and is then passed to createMoney with scale 2.
                    BigDecimal tipAmount = BigDecimal.valueOf(response.getTipAmount().doubleValue());
                    tipAmount = MoneyUtil.createMoney(tipAmount, 2);

                    // The same amount is set on the bill, on the transaction and on the new
                    // RacunTip, so all three agree.
                    racunVO.getRacun().setTipAmount(tipAmount);
                    transaction.setTipAmount(tipAmount);

                    final RacunTip racunTip = new RacunTip();
                    racunTip.setAmount(tipAmount);
                    racunTip.setVrstaPlacila(this.dpVO.getDelnoPlacilo().getFkVrstaPlacilaId());

                    // The cast is needed to reach findVrstaPlacila; any other BlagajnaBO
                    // implementation would throw ClassCastException here.
                    final BlagajnaBOImpl blagajnaBOImpl = (BlagajnaBOImpl)this.fragment.blagajnaBO;

                    // The tip's payment type is the partial payment's type id, and its method of
                    // payment is that type's selector.
                    racunTip.setMethodOfPayment(blagajnaBOImpl.findVrstaPlacila(this.dpVO.getDelnoPlacilo().getFkVrstaPlacilaId()).getSelector());

                    // The operator tax id and the creating user come from the logged-in user
                    // statics, and the creation time is the current time.
                    racunTip.setOperatorTaxId(BlagajnaPos.prijavljenUporabnikDs);
                    racunTip.setUserKre(BlagajnaPos.prijavljenUporabnikId);
                    racunTip.setDateKre(new java.sql.Timestamp(System.currentTimeMillis()));
                    racunVO.setRacunTip(racunTip);
                }

                // The tip is attached to the bill before onPaymentClicked runs, so it is already
                // there when the transaction is handed over.
                this.fragment.onPaymentClicked(new CardTransactionResult(transaction));
            } else {

                // The parsed response is captured so the dialog can choose its message from the
                // status.
                final Handler handlerVivaWalletErrorDialog = new Handler(Looper.getMainLooper());
                handlerVivaWalletErrorDialog.post(() -> this.showVivaWalletResponseDialog(response));
            }
        } else {

            Log.e("PaymentCreditCardFragment", "VIVA WALLET RESPONSE success: " + result);

            final Handler handlerVivaWalletErrorDialog = new Handler(Looper.getMainLooper());
            handlerVivaWalletErrorDialog.post(() -> this.showVivaWalletFailureDialog());
        }
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {

        this.fragment.notifySoftPosBeenProcessed();

        final String message =
                    "VivaWallet errorCode: " + errorCode +
                            " errorMessage: " + errorMessage +
                            " details: " + errorDetails;

        Log.e("PaymentCreditCardFragment", message);

        // The composed message is reported through sendException before the dialog is posted.
        SsoZennonexLoginBuilder.sendException(null, message, false, true);

        // Show immersive error dialog

        final Handler handlerVivaWalletErrorDialog = new Handler(Looper.getMainLooper());
        handlerVivaWalletErrorDialog.post(() -> this.showVivaWalletErrorDialog());
    }

    @Override
    public void notImplemented() {

        this.fragment.notifySoftPosBeenProcessed();

        // Thrown when the Flutter side has no handler for the invoked method.
        throw new RuntimeException("VIVA WALLET RESPONSE method 'waitForPaytenResponse' not implemented in Flutter");
    }
}
