package zennonex.si.spletsispos.activities;

import java.util.concurrent.CountDownLatch;

import zennonex.si.spletsispos.FiscalPotrdiRacun;

/**
 * Receives the protected code during a storno's fiscalization and releases the task waiting on
 * the latch (which is null when fiscalization does not run in Flutter).
 */
final class LatchZoiCallback implements FiscalPotrdiRacun.IFiscalOnZoi {
    final CountDownLatch latch;
    final int kind;

    LatchZoiCallback(CountDownLatch latch, int kind) {
        this.latch = latch;
        this.kind = kind;
    }

    @Override
    public void onZoiCreated(String zoi) {
        StornoTask.releaseLatchOnResult(latch, zoi);
    }
}
