/*
 * Runs the split-payment screen for an open invoice: one row per payment type from the code list
 * (only bank cards when the argument is true), each with an amount field that opens a numeric
 * popover and a button that assigns an amount. Partial payments are kept in placila, and each
 * change goes through preracunaj, which recalculates the shared invoice and updates the entered,
 * open and change totals. On pay, the entered sum must equal the amount due and pass the
 * activity's validation. The list is then put in a fixed order and handed to RacunActivity.
 */
package zennonex.si.spletsispos.racun;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import util.StringUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import si.zennonex.blagajna.bo.VodenjeIzmenInDnevnikBO;
import si.zennonex.blagajna.ext.DelnoPlaciloVO;
import si.zennonex.blagajna.ext.LastError;
import si.zennonex.blagajna.ext.LastErrorImpl;
import si.zennonex.blagajna.ext.RacunVO;
import si.zennonex.blagajna.ext.StatusPlacilaE;
import si.zennonex.blagajna.ext.VrstaPlacilaE;
import si.zennonex.blagajna.model.DelnoPlacilo;
import si.zennonex.blagajna.model.Racun;
import si.zennonex.blagajna.model.SifVrstaPlacila;
import si.zennonex.blagajna.service.bo.BlagajnaBO;
import si.zennonex.blagajna.service.bo.RacunBO;
import si.zennonex.blagajna.service.bo.UporabnikBO;
import si.zennonex.utils.MoneyUtil;

import zennonex.si.spletsispos.FiscalPotrdiRacun;
import zennonex.si.spletsispos.R;
import zennonex.si.spletsispos.activities.ImmersiveDialog;
import zennonex.si.spletsispos.app.BlagajnaPos;
import zennonex.si.spletsispos.app.ToastUtil;
import zennonex.si.spletsispos.escposparser.ScriptEngineVelocity;
import zennonex.si.spletsispos.fragments.RacunPreviewFragment;
import zennonex.si.spletsispos.lib.popup.PopoverView;

public class PlaciloVecFragment extends Fragment implements FiscalPotrdiRacun.IRacunPotrjenInPoslan,
        ZnesekPopoverView.PopoverNumberDelegate {

    /**
     * Tag for the fragment's log output.
     */
    private static final String TAG = PlaciloVecFragment.class.getCanonicalName();
    private static final String ARG_ONLY_CREDIT_CARDS = "paramOnlyCreditCards";
    /**
     * Scale-2 zero, used as the starting value and shown when nothing is open or to return.
     */
    private static final BigDecimal ZERO = new BigDecimal("0.00");

    /**
     * The injected fields are filled by the inject adapter in onCreate and are package-private so
     * that the adapter can assign them.
     */
    @Inject
    BlagajnaBO blagajnaBO;

    @Inject
    VodenjeIzmenInDnevnikBO dnevnikBO;

    @Inject
    RacunBO racunBO;

    @Inject
    UporabnikBO uporabnikBO;

    /**
     * Amount the popover row showed when it was opened, or null if it was empty; onCancelValue
     * writes it back.
     */
    private BigDecimal popupCancelZnesek;

    private Boolean onlyCreditCards;

    private BigDecimal kopijaSkupajZaPlacilo = null;
    /**
     * Amount the customer must pay after recalculation; preracunaj compares entered payments
     * against it.
     */
    private BigDecimal znesekZaStranko = null;
    /**
     * One amount view per shown row, in row order, so a shown row index selects its view here.
     */
    private List<TextView> allAmountViews;
    private TextView totalAmountEntered;
    private TextView openAmount;
    private TextView returnAmount;
    private Boolean racunJePlacan = null; // NULL nedoločeno # TRUE račun je plačan # FALSE račun ni plačan
    private List<DelnoPlaciloVO> placila = null;
    private BigDecimal orginalSuperrabatOdstotek;

    /**
     * Entered total minus znesekZaStranko: negative means an amount is still open, positive means
     * change is due.
     */
    private BigDecimal razlika = null;

    LinearLayout listLinerLayout;
    View rootView = null;

    private List<SifVrstaPlacila> vrstePlacil;

    private IRacunShared iRacunShared;

    /**
     * Shown row index of the open popover; stays -1 until a popover has been opened.
     */
    private int popupCurrentIndex = -1;

    /**
     * The flag travels in the arguments Bundle, so it is restored by onCreate when the fragment is
     * recreated.
     */
    public static PlaciloVecFragment newInstance(Boolean onlyCreditCards) {
        PlaciloVecFragment fragment = new PlaciloVecFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_ONLY_CREDIT_CARDS, onlyCreditCards);
        fragment.setArguments(args);
        return fragment;
    }

    private void predogledPosodobiZnesekZaPlacilo() {

        // Refreshes the invoice preview only when a fragment with that tag is present; otherwise
        // nothing happens.
        RacunPreviewFragment previewFragment = (RacunPreviewFragment) getFragmentManager().findFragmentByTag("tag_racun_predogled_fragment");

        if (previewFragment != null) {
            previewFragment.updateZnesekZaPlacilo();
        }
    }

    /**
     * Pred pošljemo plačila v glavno aktivnost moramo definiti vrstni red plačil.
     * Kartice so prve in gotovina zadnja.
     */
    private void preparePamentOrder() {
        // Sorting by type id first means each group below keeps ascending id order, since the
        // grouping pass preserves the order it reads in.
        Collections.sort(placila, PlaciloVecFragment::compareByPaymentType);
        
        List<DelnoPlaciloVO> gotovinaLista = new ArrayList<>(1);
        List<DelnoPlaciloVO> karticaLista = new ArrayList<>();
        List<DelnoPlaciloVO> trrLista = new ArrayList<>(1);
        List<DelnoPlaciloVO> ostalaPlacila = new ArrayList<>();
        for (DelnoPlaciloVO dpVO :
                placila) {
            if (VrstaPlacilaE.isBankCard(dpVO.getDelnoPlacilo().getFkVrstaPlacilaId())) {
                karticaLista.add(dpVO);
            } else if (VrstaPlacilaE.TRR.getValue().equals(dpVO.getDelnoPlacilo().getFkVrstaPlacilaId())) {
                trrLista.add(dpVO);
            } else if (VrstaPlacilaE.GOTOVINA.getValue().equals(dpVO.getDelnoPlacilo().getFkVrstaPlacilaId())) {
                gotovinaLista.add(dpVO);
            } else {
                ostalaPlacila.add(dpVO);
            }
        }

        // Rebuilds the same list in place, so the resulting order is cards, TRR, other types, then
        // cash.
        placila.clear();
        placila.addAll(karticaLista);
        placila.addAll(trrLista);
        placila.addAll(ostalaPlacila);
        placila.addAll(gotovinaLista);
    }

    /**
     * Recomputes the invoice with the stored original superrabat and derives a new percentage from
     * it. It then refreshes the preview and the three total views. The views must already exist
     * and orginalSuperrabatOdstotek must already be stored, so it only runs after setRacunVO.
     */
    private void preracunaj() {

        BigDecimal kopijaSkupajDEflaSt = ZERO;

        RacunVO racunVO = iRacunShared.getRacun();
        racunVO.getRacun().setSuperrabatOdstotek(orginalSuperrabatOdstotek);
        RacunFragment.preracunavanje(racunVO);
        BigDecimal skupajZaPlacilo = racunVO.getRacun().getZnesekZaPlacilo();
        BigDecimal znesekBrezRabata = racunVO.getRacun().getZnesekZaPlacilo();

        BigDecimal skupajRabat = kopijaSkupajDEflaSt;
        if (orginalSuperrabatOdstotek != null) {
            // Example: total 50.00 and original 10.00 give 500.0000 / 100.00 = 5.0000, because
            // this divide keeps the dividend's scale of 4.
            BigDecimal rabatIzloka = skupajZaPlacilo.multiply(orginalSuperrabatOdstotek).divide(new BigDecimal("100.00"), RoundingMode.HALF_UP);
            skupajRabat = kopijaSkupajDEflaSt.add(rabatIzloka);
            skupajZaPlacilo.subtract(rabatIzloka);
        }
        // Continuing the example, 100.00 × 5.0000 / 50.00 = 10.000000, so the new percentage
        // equals the original. With no original percentage, skupajRabat stays zero and the
        // percentage is set to zero.
        BigDecimal novRabat = new BigDecimal("100.00").multiply(skupajRabat).divide(znesekBrezRabata, RoundingMode.HALF_UP);
        novRabat = MoneyUtil.createMoney(novRabat, 2);
        racunVO.getRacun().setSuperrabatOdstotek(novRabat);

        RacunFragment.preracunavanje(racunVO);

        znesekZaStranko = racunVO.getRacun().getZnesekZaPlacilo().subtract(kopijaSkupajDEflaSt);
        predogledPosodobiZnesekZaPlacilo();

        MoneyUtil.createMoney(znesekZaStranko, 2);

        BigDecimal vnesenZnesek = new BigDecimal("0.00");
        // Sums every partial payment, including any already marked as paid.
        for (DelnoPlaciloVO dpVO: placila ) {
            vnesenZnesek = vnesenZnesek.add(dpVO.getDelnoPlacilo().getZnesek());
        }
        totalAmountEntered.setText(MoneyUtil.print(vnesenZnesek));

        razlika = vnesenZnesek.subtract(znesekZaStranko);

        // Example: due 30.00, entered 20.00 gives razlika -10.00, so 10.00 is shown as open and
        // 0.00 as change; entering 35.00 instead shows 5.00 as change.
        if (razlika.doubleValue() == 0) {
            // vse je natančno
            openAmount.setText(MoneyUtil.print(ZERO));
            returnAmount.setText(MoneyUtil.print(ZERO));
        } else if (razlika.doubleValue() < 0) {
            // vnešenega je manj kot predpisano
            openAmount.setText(MoneyUtil.print(razlika.abs()));
            returnAmount.setText(MoneyUtil.print(ZERO));
        } else {
            // vnešenega je več kot predpisano
            openAmount.setText(MoneyUtil.print(ZERO));
            returnAmount.setText(MoneyUtil.print(razlika.abs()));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are read before injection; injection through the application graph must finish
        // before any injected field is used.
        if (getArguments() != null) {
            onlyCreditCards = getArguments().getBoolean(ARG_ONLY_CREDIT_CARDS);
        }

        ((BlagajnaPos) getActivity().getApplication()).inject(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Kept for redrawFragmentView, which inflates one row layout per shown payment type.
        this.inflater = inflater;

        // Each new view starts from a blank state; placila is then seeded from the partial
        // payments the invoice already holds.
        racunJePlacan = false;
        razlika = new BigDecimal("0.00");
        placila = new ArrayList<>();

        rootView = inflater.inflate(R.layout.fragment_placilo_vec, container, false);

        try {
            // The activity must implement IRacunShared and already hold an invoice; either failure
            // stops view creation with an exception.
            iRacunShared = (IRacunShared) getActivity();
            if (iRacunShared == null || iRacunShared.getRacun() == null) {
                throw new RuntimeException("iRacunShared = null => " + iRacunShared);
            }
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement IRacun");
        }

        totalAmountEntered = (TextView) rootView.findViewById(R.id.clVU_nula_);

        openAmount = (TextView) rootView.findViewById(R.id.clVU_razlika_);

        returnAmount = (TextView) rootView.findViewById(R.id.clVU_returnSum_);

        TextView tvCancel = (TextView) rootView.findViewById(R.id.l2P_cancel_action_button);
        tvCancel.setOnClickListener(this::onBackButtonClick);

        TextView tvPayAction = (TextView) rootView.findViewById(R.id.l2P_payment_action_button);
        tvPayAction.setOnClickListener(this::onPaymentButtonClick);

        listLinerLayout = (LinearLayout) rootView.findViewById(R.id.placiloVecListLinearLayout);

        // The activity is also cast to RacunActivity here and in other methods, so it must be that
        // class as well.
        final RacunActivity ra = (RacunActivity) getActivity();
        if (ra.getRacun().getDelnaPlacila() != null) {
            placila.addAll(ra.getRacun().getDelnaPlacila());
        }

        // Rows must exist before setRacunVO, because it calls preracunaj, which writes to the
        // total views.
        redrawFragmentView();
        setRacunVO();

        return rootView;
    }

    void onPaymentButtonClick(View view) {
        startPaymentProcess();
    }

    /**
     * Orders partial payments by their payment type id, in ascending order.
     */
    static int compareByPaymentType(DelnoPlaciloVO dp1, DelnoPlaciloVO dp2) {
        return dp1.getDelnoPlacilo().getFkVrstaPlacilaId()
                .compareTo(
                        dp2.getDelnoPlacilo().getFkVrstaPlacilaId()
                );
    }

    /**
     * Appends a new partial payment of the given type and recalculates; does nothing once
     * racunJePlacan is true.
     */
    public void onDodajGotovina(Integer vrstaPlacila, BigDecimal znesek) {

        if (racunJePlacan) {
            return;
        }

        DelnoPlacilo dp = new DelnoPlacilo();
        dp.setFkVrstaPlacilaId(vrstaPlacila);
        dp.setZnesek(znesek);
        placila.add(DelnoPlaciloVO.from(dp));
        preracunaj();
    }

    @Override
    public void moneyValueChanged(BigDecimal money, Integer parameter) {

        Log.d("PlaciloVecFragment", "Pos: " + parameter + " znesek: " + money);
        TextView iztirghlTV = (TextView) (listLinerLayout.getChildAt(parameter)).findViewById(R.id.cl_V_sum_title);

        SifVrstaPlacila svp = shownVrstaPlacila(parameter);

        // Only the first partial payment with a matching type id is found and changed.
        Iterator<DelnoPlaciloVO> iterator = placila.iterator();
        DelnoPlacilo currentDelnoPlacilo = null;
        int arrayIndex = -1;
        while (iterator.hasNext()) {
            DelnoPlaciloVO dpVO = iterator.next();
            if (dpVO.getDelnoPlacilo().getFkVrstaPlacilaId().equals(svp.getId())) {
                currentDelnoPlacilo = dpVO.getDelnoPlacilo();
                arrayIndex = placila.indexOf(dpVO);
                break;
            }
        }

        if (money == null) {
            iztirghlTV.setText("");
            if (arrayIndex != -1) {
                placila.remove(arrayIndex);
            } else {
                Log.e("PlaciloVecFragment", "Index delnega plačila ni najden.");
            }
            preracunaj();
        } else {
            iztirghlTV.setText(MoneyUtil.print(money, 2));
            if (currentDelnoPlacilo == null) {
                onDodajGotovina(svp.getId(), money);
            } else {
                currentDelnoPlacilo.setZnesek(money);
                preracunaj();
            }
        }
    }

    /**
     * Maps a shown row index back to its payment type by applying the same card-only filter as
     * redrawFragmentView. Example: types cash, card A, card B with only cards shown: index 1 gives
     * card B. Returns null if the index is past the last shown row.
     */
    private SifVrstaPlacila shownVrstaPlacila(int shownIndex) {
        int index = -1;
        for (SifVrstaPlacila svp : vrstePlacil) {
            if (Boolean.TRUE.equals(onlyCreditCards) && !VrstaPlacilaE.isBankCard(svp.getId())) {
                continue;
            }
            if (++index == shownIndex) {
                return svp;
            }
        }
        return null;
    }

    @Override
    public void doubleValueChanged(Double value, Integer parameter) {

    }

    /**
     * Writes back the amount captured when the popover opened, so an empty starting row removes
     * its partial payment again.
     */
    @Override
    public void onCancelValue() {
        moneyValueChanged(popupCancelZnesek, popupCurrentIndex);
    }

    @Override
    public void onLevo() {

    }

    @Override
    public void onDesno() {

    }

    // END ZnesekPopoverView.PopoverNumberDelegate

    LayoutInflater inflater;

    /**
     * Rebuilds all rows from the payment-type code list. Each row shows the invoice's existing
     * partial payment for its type, and rows whose payment is already paid are disabled. Popover
     * size is three button widths by four button heights, plus 2 px each way.
     */
    public void redrawFragmentView() {

        int PREFERRED_FRAGMENT_BUTTON_WIDTH = (int) getResources().getDimension(R.dimen.preferred_fragment_button_width);
        int PREFERRED_FRAGMENT_BUTTON_HEIGHT = (int) getResources().getDimension(R.dimen.preferred_fragment_button_height);
        int DENOM_SIZE = 2;
        int popoverShirina = 3 * PREFERRED_FRAGMENT_BUTTON_WIDTH + DENOM_SIZE;
        int popoverVisina = 4 * PREFERRED_FRAGMENT_BUTTON_HEIGHT + DENOM_SIZE;
        // Space needed below a row: popover height plus 48 dp; with less room the popover arrow
        // points down.
        int ODMIK = popoverVisina + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        ViewGroup anchorOnFrame = rootView.findViewById(R.id.pv_fragment_container);

        // redraw fragment bottom + content (existing payments)
        listLinerLayout.removeAllViews();
        vrstePlacil = BlagajnaPos.sifrantiVO.getVrstePlacila();
        allAmountViews = new ArrayList<>(vrstePlacil.size());

        final RacunActivity ra = (RacunActivity) getActivity();

        Map<Integer, DelnoPlaciloVO> currentDelnaPlacila = new HashMap<>();
        if (ra.getRacun().getDelnaPlacila() != null) {
            List<DelnoPlaciloVO> tmplDPList = ra.getRacun().getDelnaPlacila();
            for (DelnoPlaciloVO dpVO : tmplDPList) {
                // Keyed by type id, so with two partial payments of one type only the last one is
                // shown.
                currentDelnaPlacila.put(dpVO.getDelnoPlacilo().getFkVrstaPlacilaId(), dpVO);
            }
        }

        if (currentDelnaPlacila.isEmpty()) {
            /* Ko iz seznama računov odpremo račun, ki je označen (plačan) te vnose v dImage ne vidimo.
              Tako ga doda na seznam delnih plačil
             */
            Racun rac = ra.getRacun().getRacun();
            // A single-type invoice gets one synthetic entry for the full amount with its own
            // type, used only to fill the rows; placila is not changed here.
            if (!VrstaPlacilaE.RAZDELJENO_PLACILO.getValue().equals(rac.getVrstaPlacila())) {
                DelnoPlacilo dp = new DelnoPlacilo();
                dp.setZnesek(rac.getZnesekZaPlacilo());
                dp.setFkVrstaPlacilaId(rac.getVrstaPlacila());
                dp.setMethodOfPayment(rac.getMethodOfPayment());
                DelnoPlaciloVO dpvo = new DelnoPlaciloVO();
                dpvo.setDelnoPlacilo(dp);
                currentDelnaPlacila.put(dpvo.getDelnoPlacilo().getFkVrstaPlacilaId(), dpvo);
            }
        }

        int index = -1;
        for (int pos = 0; pos < vrstePlacil.size(); pos++) {

            SifVrstaPlacila svp = vrstePlacil.get(pos);
            if (Boolean.TRUE.equals(onlyCreditCards) && !VrstaPlacilaE.isBankCard(svp.getId())) {
                continue;
            }

            // Counts only shown rows, so paymentIndex matches allAmountViews, listLinerLayout
            // children and shownVrstaPlacila.
            index++;

            final LinearLayout listItemView = (LinearLayout) inflater.inflate(R.layout.fragment_placilo_vec_item, listLinerLayout, false);
            TextView amountTV = listItemView.findViewById(R.id.cl_V_sum_title);
            allAmountViews.add(amountTV);

            Button sumButton = listItemView.findViewById(R.id.cl_V_sum_button_text_item);

            sumButton.setText(svp.getDescription());
            if (VrstaPlacilaE.isBankCard(svp.getId())) {
                sumButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.edittext_card, null));
            } else {
                sumButton.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.edittext_money_sum, null));
            }

            DelnoPlaciloVO dpVO = currentDelnaPlacila.get(svp.getId());
            if (dpVO != null) {
                amountTV.setText(MoneyUtil.print(dpVO.getDelnoPlacilo().getZnesek()));

                // A payment already marked paid gets a read-only row: its amount is disabled and
                // greyed, and its button is disabled.
                if (StatusPlacilaE.PLACAN.getValue().equals(dpVO.getDelnoPlacilo().getStatusPlacila())) {
                    amountTV.setEnabled(false);
                    int color = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? ResourcesCompat.getColor(getResources(), R.color.disabled_white_text, null)
                            : getResources().getColor(R.color.disabled_white_text);
                    amountTV.setBackgroundColor(color);
                    sumButton.setEnabled(false);
                    sumButton.setBackground(null);
                }
            }

            final int paymentIndex = index;
            sumButton.setOnClickListener(v -> onVrstaPlacilaClick(svp, paymentIndex, v));

            if (amountTV != null) {
                amountTV.setOnClickListener(
                        (view -> {
                            // view je anchorView => amountTV

                            popupCurrentIndex = paymentIndex;
                            // Stores the row's current amount, or null when it is empty, so a
                            // cancel in the popover can restore it.
                            if (StringUtils.emptyToNull(amountTV.getText().toString()) == null) {
                                popupCancelZnesek = null;
                            } else {
                                popupCancelZnesek = MoneyUtil.createMoney(amountTV.getText().toString());
                            }

                            Resources contextResources = getResources();

                            Rect mRect = PopoverView.getFrameForView(view);
                            // Example: screen 800 px high and row top at 500 gives 276 px; if
                            // ODMIK is larger, the arrow points down (2), else up (1).
                            int popoverArrowDirection = (float) (contextResources.getDisplayMetrics().heightPixels - mRect.top - 24) < ODMIK
                                    ? 2 // 2 predstavlja puščico navzdol
                                    : 1; // 1 puščica navzgor
                            int navItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, contextResources.getDisplayMetrics());

                            ZnesekPopoverView dnevnik = new ZnesekPopoverView(getContext(), R.layout.popover_znesek_nek);
                            // The popover is 50 dp taller than the keypad grid.
                            dnevnik.setContentSizeForViewInPopover(new Point(popoverShirina, popoverVisina + navItemHeight));
                            // popover za denarni znesek
                            dnevnik.prednastavljenoZaCeno(paymentIndex, false);
                            dnevnik.startupMode(ZnesekPopoverView.ZNESEK);
                            dnevnik.setNumberDelegate(this);
                            dnevnik.showPopoverFromRectInViewGroup(anchorOnFrame, mRect, popoverArrowDirection, false);
                        })
                );
            }
            listLinerLayout.addView(listItemView);
        }
    }

    /**
     * Assigns an amount to the clicked type. If payments exist, none is of this type, and there is
     * not just one full payment, the type gets the open amount, but only when an amount is open.
     * Example: total 40.00 with 25.00 cash gives 15.00 for the clicked card. In every other case,
     * all amounts are cleared and the full invoice amount goes to this type.
     */
    private void onVrstaPlacilaClick(SifVrstaPlacila svp, int index, View view) {
        boolean brezPlacil = placila.isEmpty();
        boolean vrstaZeVnesena = false;
        for (DelnoPlaciloVO dpVO : placila) {
            if (dpVO.getDelnoPlacilo().getFkVrstaPlacilaId().equals(svp.getId())) {
                vrstaZeVnesena = true;
            }
        }
        // True when the single entry equals the total; BigDecimal.equals also compares scale, so
        // 40.0 and 40.00 do not match.
        boolean enoCelotnoPlacilo = placila.size() == 1 && iRacunShared.getRacun().getRacun().getZnesekZaPlacilo()
                .equals(placila.get(0).getDelnoPlacilo().getZnesek());

        if (!brezPlacil && !vrstaZeVnesena && !enoCelotnoPlacilo) {
            // izbrani vrsti plačila dodamo še odprti znesek
            if (razlika.doubleValue() < 0) {
                allAmountViews.get(index).setText(MoneyUtil.print(razlika.abs()));
                onDodajGotovina(svp.getId(), razlika.abs());
            }
            return;
        }

        // celoten znesek računa gre na izbrano vrsto plačila
        placila.clear();
        for (TextView amountView : allAmountViews) {
            amountView.setText("");
        }
        allAmountViews.get(index).setText(MoneyUtil.print(iRacunShared.getRacun().getRacun().getZnesekZaPlacilo()));
        onDodajGotovina(svp.getId(), iRacunShared.getRacun().getRacun().getZnesekZaPlacilo());
    }

    /**
     * Recalculates first so razlika reflects the latest entries; only an exact match continues,
     * while an over- or under-payment shows a toast with a beep.
     */
    private void startPaymentProcess() {

        preracunaj();

        if (razlika.doubleValue() > 0) {
            // vnešen je večji znesek plačila kot račun dopušča
            ToastUtil.showCenterToastWithBeep(requireContext(), getString(R.string.vnesenega_je_vecMsg));
            return;
        }

        if (razlika.doubleValue() < 0) {
            // vnešen je manjši znesek plačila kot račun zahteva
            ToastUtil.showCenterToastWithBeep(requireContext(), getString(R.string.vnesenega_je_manjMsg));
            return;
        }

        // validate data
        RacunActivity act = (RacunActivity) getActivity();
        LastError err = new LastErrorImpl();
        // Validation reports its problem through err; a non-null error text is resolved by name
        // for the dialog, and payment stops.
        act.validateHrB2BInvoice(err, placila, false);

        if (err.getLastError() != null) {
            new ImmersiveDialog.Builder(getContext())
                    .setTitle(R.string.error_message)
                    .setMessage(ScriptEngineVelocity.getStringByName(err.getLastError()))
                    .setPositiveButton(android.R.string.ok, PlaciloVecFragment::onErrorDialogDismissed)
                    .setIcon(android.R.drawable.ic_dialog_alert).show();
            return;
        }

        // Orders the list (cards first, cash last) before the activity resets payment processing,
        // stores the list, saves the open invoice and moves to the next payment step, in that
        // sequence.
        preparePamentOrder();
        act.resetPaymentProcess();
        act.setDelnaPlacila(placila);
        act.shraniOdprtiRacun(null, true);
        act.nextPaymentOrFinish();
    }

    /**
     * Used as the dialog's OK listener and takes no action of its own.
     */
    static void onErrorDialogDismissed(DialogInterface d, int id) {

    }

    void onBackButtonClick(View v) {
        // ne shranimo plačila kartice ampak se vrnemo nazaj na račun
        getActivity().onBackPressed();
    }

    /**
     * Puts back the superrabat stored in setRacunVO and recomputes the invoice, undoing the
     * percentages set by preracunaj.
     */
    public void resetOnBackNavigation() {
        iRacunShared.getRacun().getRacun().setSuperrabatOdstotek(orginalSuperrabatOdstotek);
        RacunFragment.preracunavanje(iRacunShared.getRacun());
    }

    public void setRacunVO() {

        RacunVO racunVO = iRacunShared.getRacun();
        System.out.println("Račun za plačilo: " + racunVO.getRacun().getZnesekZaPlacilo());

        // Must be captured before preracunaj runs, since preracunaj overwrites the invoice's
        // superrabat and reads this field to restore it.
        orginalSuperrabatOdstotek = racunVO.getRacun().getSuperrabatOdstotek();

        kopijaSkupajZaPlacilo = racunVO.getRacun().getZnesekZaPlacilo();
        znesekZaStranko = racunVO.getRacun().getZnesekZaPlacilo();

        predogledPosodobiZnesekZaPlacilo();

        preracunaj();
    }

    @Override
    public void racunPoslan() {

    }
}
