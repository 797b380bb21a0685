package params;

/**
 * The XM SDK's init parameters, packed by BinaryCodec (public fields in name order): the
 * language code as zero-padded UTF-8.
 */
public final class InitParams {
    public byte[] language = new byte[32];
}
