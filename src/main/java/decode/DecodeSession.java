package decode;

/** One decoding pass of the QR scanner; its monitor is held while the pass runs. */
public final class DecodeSession {
}
