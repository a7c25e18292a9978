package scan;

import com.google.zxing.Result;

/** Receives the code a scan decoded. */
public interface ScanListener {
    void onResult(Result result);
}
