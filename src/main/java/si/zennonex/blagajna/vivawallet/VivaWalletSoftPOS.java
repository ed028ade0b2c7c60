/*
 * Builds vivapayclient deep-link URIs for sale and cancel actions and opens them with an
 * ACTION_VIEW intent on the UI thread. Both actions use prepareCallMap, which supplies the amount
 * in minor units and fixed flags, while addArgument turns map entries into query pairs. Results
 * arrive later through the callback scheme, kept in a static field that VivaWalletResponseActivity
 * reads.
 */
package si.zennonex.blagajna.vivawallet;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class VivaWalletSoftPOS {
    private static final String VWP_CLIENT = "vivapayclient://pay/v1";

    /**
     * Shared across instances; each construction overwrites it with its own package-based value.
     */
    public static String callbackScheme = null;
    private final Activity activity;
    private final String appId;

    public VivaWalletSoftPOS(Activity activity) {
        this.activity = activity;
        this.appId = activity.getPackageName();
        callbackScheme = this.appId + "_native://viva_softpos_result";
    }

    /**
     * Returns an empty string for absent or null keys, so optional parameters such as tipAmount or
     * the ISV_ entries drop out; values are appended as their toString() output.
     */
    private String addArgument(Map<String, Object> values, String key) {
        if (!values.containsKey(key) || values.get(key) == null) return "";
        return "&" + key + "=" + values.get(key).toString();
    }

    private Map<String, Object> prepareCallMap(BigDecimal amount) {
        Map<String, Object> currentMap = new HashMap<>();

        // Converts to minor units: 12.34 becomes 1234; longValue then drops any remaining
        // fraction, so 12.345 gives 1234.
        amount = amount.movePointRight(2);
        long longAmount = amount.longValue();

        currentMap.put("amount", String.valueOf(longAmount));
        // A new random id for each request.
        currentMap.put("clientTransactionId", UUID.randomUUID().toString());
        currentMap.put("show_receipt", false);
        currentMap.put("show_transaction_result", false);
        currentMap.put("show_rating", false);
        currentMap.put("merchantKey", "deprecated");

        return currentMap;
    }

    private void sendRequest(String uri) {
        activity.runOnUiThread(() -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

            // Launch failures are only logged; the caller is not told.
            try {
                activity.startActivity(intent);

            } catch (Exception e) {
                Log.e("VIVA_WALLET", "Error starting Viva Wallet POS", e);
            }
        });
    }

    public void saleRequest(BigDecimal amount) {
        Map<String, Object> currentMap = prepareCallMap(amount);
        String uri = VWP_CLIENT + "?action=sale" + "&appId=" + appId
                + addArgument(currentMap, "merchantKey")
                + addArgument(currentMap, "clientTransactionId")
                + addArgument(currentMap, "amount")
                + addArgument(currentMap, "tipAmount")
                + addArgument(currentMap, "show_receipt")
                + addArgument(currentMap, "show_transaction_result")
                + addArgument(currentMap, "show_rating")
                + addArgument(currentMap, "ISV_amount")
                + addArgument(currentMap, "ISV_clientId")
                + addArgument(currentMap, "ISV_clientSecret")
                + addArgument(currentMap, "ISV_merchantId")
                + addArgument(currentMap, "ISV_currencyCode")
                + addArgument(currentMap, "ISV_sourceCode")
                + addArgument(currentMap, "ISV_customerTrns")
                + addArgument(currentMap, "ISV_merchantSourceCode")
                + addArgument(currentMap, "ISV_clientTransactionId")
                + "&protocol=int_default" + "&callback=" + callbackScheme;

        sendRequest(uri);
    }

    public void voidOrRefundRequest(BigDecimal amount, String referenceNumber, String orderCode, String shortOrderCode) {
        Map<String, Object> currentMap = prepareCallMap(amount);
        // These three values are concatenated directly, so a null one appears as the text null;
        // txnDateFrom and txnDateTo are never in the map and are left out.
        String uri = VWP_CLIENT + "?action=cancel&appId=" + appId + "&referenceNumber=" + referenceNumber
                + "&orderCode=" + orderCode + "&shortOrderCode=" + shortOrderCode
                + addArgument(currentMap, "amount")
                + addArgument(currentMap, "txnDateFrom")
                + addArgument(currentMap, "txnDateTo")
                + "&protocol=int_default" + "&callback=" + callbackScheme;
        sendRequest(uri);
    }
}
