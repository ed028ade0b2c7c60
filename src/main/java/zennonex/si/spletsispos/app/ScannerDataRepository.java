package zennonex.si.spletsispos.app;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/**
 * Codes from the device's background scanner, for the screen that is showing. While a key is held
 * the keyboard is delivering input (a keyboard-wedge scanner or typing), and a background scan
 * would come twice, so it is dropped.
 */
public final class ScannerDataRepository {
    private static final ScannerDataRepository INSTANCE = new ScannerDataRepository();

    private final MutableLiveData<String> scannedData = new MutableLiveData<>();
    private volatile boolean keyDown;

    private ScannerDataRepository() {
    }

    public static ScannerDataRepository getInstance() {
        return INSTANCE;
    }

    public LiveData<String> getScannedData() {
        return scannedData;
    }

    public void markKeyDown() {
        keyDown = true;
    }

    public void markKeyUp() {
        keyDown = false;
    }

    /** A code the background scanner read; may come from any thread. */
    public void onScanned(String code) {
        if (!keyDown && code != null) {
            scannedData.postValue(code);
        }
    }
}
