/*
 * Implements the FiscalPotrdiRacun callback; when racunPoslan runs, the case number chooses a
 * static handler in SettingsActivity for cases 0–3 or in StornoActivity otherwise.
 */
package zennonex.si.spletsispos.activities;

import zennonex.si.spletsispos.FiscalPotrdiRacun;

public final class RacunPoslanDispatcher implements FiscalPotrdiRacun.IRacunPotrjenInPoslan {

    public final int caseIndex;

    public RacunPoslanDispatcher(int caseIndex) {
        this.caseIndex = caseIndex;
    }

    @Override
    public final void racunPoslan() {
        switch (this.caseIndex) {
            case 0:
                SettingsActivity.onDuplikatPoslanHr();
                break;
            case 1:
                SettingsActivity.onStornacijaPoslanHr();
                break;
            case 2:
                SettingsActivity.onStornacijaPoslanSi();
                break;
            case 3:
                SettingsActivity.onDuplikatPoslanSi();
                break;
            case 4:
                StornoActivity.onRacunPoslanHr();
                break;
            // Index 5 and every number outside 0–4 reach the SI handler of StornoActivity.
            default:
                StornoActivity.onRacunPoslanSi();
        }
    }
}
