package zennonex.si.spletsispos.activities;

import java.util.concurrent.CountDownLatch;

import zennonex.si.spletsispos.FiscalPotrdiRacun;

/**
 * Receives the EOR result of a storno's fiscalization, hands it to the waiting task through
 * eor[0] and releases the latch (which is null when fiscalization does not run in Flutter).
 */
final class LatchEorCallback implements FiscalPotrdiRacun.IFiscalOnEor {
    final String[] eor;
    final CountDownLatch latch;
    final int kind;

    LatchEorCallback(String[] eor, CountDownLatch latch, int kind) {
        this.eor = eor;
        this.latch = latch;
        this.kind = kind;
    }

    @Override
    public void onEorCreated(String result) {
        StornoTask.storeResultAndRelease(eor, latch, result);
    }
}
