package scan;

import com.google.zxing.Result;

import decode.DecodeSession;

/** The QR scanner's decoder state: while decoding, the first result reaches the listener. */
public class ScanDecoder {
    public boolean resultDelivered;

    public boolean decoding;

    public DecodeSession session;

    public ScanListener listener;

    public void deliverResult(Result result) {
        if (listener != null) {
            listener.onResult(result);
        }
    }
}
