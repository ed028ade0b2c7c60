/*
 * Declares what the receipt screens share: access to the current receipt, recalculation, adding or
 * changing item lines, portrait mode and which fragment is shown, plus the constant codes for
 * those fragments.
 */
package zennonex.si.spletsispos.racun;

import si.zennonex.blagajna.ext.IdentSelector;
import si.zennonex.blagajna.ext.RacunVO;

public interface IRacunShared {


    public void spremembaKolicinePostavkeRacuna(IdentSelector ident);
    
    public void findAndNotifyCategoryListIdentChanged(IdentSelector ident);
    
    public RacunVO getRacun();

    public void recalculateRacun();

    void dodajNovoPostavkoRacuna(IdentSelector ident, boolean podvoji_artikel);

    int VRSTA_PLACILA_LASTNA_PORABA = 8;
    
    boolean isPortraitMode();
    int getFragmentInfo();
    void setFragmentInfo(int val);
    
    public static final int F_RAZDELJENO_PLACILO_FRAGMEN = 999;
    public static final int F_VRSTA_PLACILA_VALU_FRAGMENT = 13;
    public static final int F_RACUN_FRAGMEN = 1;

    /**
     * F_BK_FRAGMEN, F_GOTOVINA_FRAGMEN, F_VEC_FRAGMEN, F_LASTNA_PORABA_FRAGMEN and F_TTR_FRAGMEN
     * all equal 2, so a fragment code alone cannot tell these apart.
     */
    public static final int F_BK_FRAGMEN = 2;
    public static final int F_GOTOVINA_FRAGMEN = 2;
    public static final int F_VEC_FRAGMEN = 2;
    public static final int F_LASTNA_PORABA_FRAGMEN = 2;
    public static final int F_TTR_FRAGMEN = 2;

    public static final int F_TRANSKACIJA_FRAGMEN = 3;

}
