/*
 * Shows the bill's current partial payment, with its payment method description and amount, and
 * lets the user mark it paid. The data comes from the hosting RacunActivity, which onCreate caches
 * together with the amount before onCreateView reads them. A payment click first has
 * dnevnikBO.imamOdprtoPravilnoIzmeno report into a LastError. Only if it reports no error is the
 * payment set to PLACAN, the open bill saved and the activity advanced. A paid payment swaps the
 * payment button for a payed button that calls nextPaymentOrFinish(true).
 */
package zennonex.si.spletsispos.racun;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.IoniconsIcons;
import com.joanzapata.iconify.widget.IconButton;

import java.math.BigDecimal;

import javax.inject.Inject;

import si.zennonex.blagajna.bo.LastError;
import si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO;
import si.zennonex.blagajna.ext.DelnoPlaciloVO;
import si.zennonex.blagajna.ext.StatusPlacilaE;
import si.zennonex.blagajna.model.SifVrstaPlacila;
import si.zennonex.utils.MoneyUtil;

import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.activities.ImmersiveDialog;
import zennonex.si.spletsispos.app.AppBO;
import zennonex.si.spletsispos.app.BlagajnaPos;

public class PaymentOtherFragment extends Fragment {

    /**
     * Read once in onCreate, so the displayed amount does not follow later changes to the payment.
     */
    private BigDecimal znesekZaPlacilo;
    @Inject
    VodenjeIzmenInDnevnikBO dnevnikBO;
    
    View rootView;
    private RacunActivity racunActivity;
    Button btnPayment;
    TextView bkZnesekZaPlacilo;

    void handlePaymentClick(View buttonView) {
        onPaymentClicked();
    }

    /**
     * Reachable only after redrawForPayedView has bound it to the payed button.
     */
    void handlePayedClick(View buttonView) {
        racunActivity.nextPaymentOrFinish(true);
    }

    private void onPaymentClicked() {
        LastError le = new LastError();
        // The outcome is read from le, not from a return value.
        dnevnikBO.imamOdprtoPravilnoIzmeno(BlagajnaPos.getFkElektronskeNapraveId(), BlagajnaPos.prijavljenUporabnikId, AppBO.nacinDnevnika(), AppBO.vodimDnevnik(), le);
        if (le.hasError()) {
            // The dialog's button only closes it, so the payment keeps its previous status and the
            // button stays available to retry.
            new ImmersiveDialog.Builder(getContext())
                    .setTitle(R.string.error)
                    .setMessage(le.getLastError())
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert).show();
        } else {

            RacunActivity a = (RacunActivity) getActivity();
            DelnoPlaciloVO delnoPlacilo = a.getTrenutnoPlacilo();
            // The status is set before saving so the saved bill already records this payment as
            // paid.
            delnoPlacilo.getDelnoPlacilo().setStatusPlacila(StatusPlacilaE.PLACAN.getValue());

            // shrani trenutno stanje placila
            a.shraniOdprtiRacun(null, true);

            a.nextPaymentOrFinish();

            // Runs after the activity has been told to advance, so this view still ends up in its
            // paid state.
            redrawForPayedView();
        }
    }

    /**
     * Needs rootView and btnPayment, so it can only run after onCreateView has assigned them.
     * Repeated calls give the same result.
     */
    private void redrawForPayedView() {
        IconButton btnPayed = (IconButton) rootView.findViewById(R.id.paymentPayedButton);
        btnPayed.setCompoundDrawables(
                new IconDrawable(getContext(), IoniconsIcons.ion_checkmark).colorRes(R.color.colorWhite).sizeDp(24), null, null, null);
        btnPayment.setVisibility(View.GONE);
        btnPayed.setVisibility(View.VISIBLE);
        btnPayed.setOnClickListener(this::handlePayedClick);
        TextView infoText = ((TextView) rootView.findViewById(R.id.paymentTotalPayedInfo));
        infoText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((BlagajnaPos) getActivity().getApplication()).inject(this);
        // The cast fails if the host is not a RacunActivity, and onCreateView relies on this
        // field.
        racunActivity = (RacunActivity) getActivity();

        znesekZaPlacilo = racunActivity.getTrenutnoPlacilo().getDelnoPlacilo().getZnesek();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.content_payment_other, container, false);

        btnPayment = (Button) rootView.findViewById(R.id.paymentPrintAndFiscalButton);
        btnPayment.setOnClickListener(this::handlePaymentClick);

        DelnoPlaciloVO placilo = racunActivity.getTrenutnoPlacilo();

        // Restores the paid layout when the view is recreated for a payment that is already paid.
        if (StatusPlacilaE.PLACAN.getValue().equals(placilo.getDelnoPlacilo().getStatusPlacila())) {
            redrawForPayedView();
        }
        
        TextView bkZnesekZaPlacilo = (TextView) rootView.findViewById(R.id.paymentPayMethodText);
        // There is no break, so if several entries match, the last one's description wins. If none
        // match, the layout's default text stays.
        for (SifVrstaPlacila vp : BlagajnaPos.sifrantiVO.getVrstePlacila())
            if(vp.getId().equals(placilo.getDelnoPlacilo().getFkVrstaPlacilaId()))
                bkZnesekZaPlacilo.setText(vp.getDescription());

        bkZnesekZaPlacilo = (TextView) rootView.findViewById(R.id.paymentTotalValue);
        // Prints the amount cached in onCreate.
        bkZnesekZaPlacilo.setText(MoneyUtil.print(znesekZaPlacilo));

        return rootView;
    }
}
