package ai.velteren.bnhsdk;

/**
 * The compiled bitcode of the yuv2rotated_rgb script, as the RenderScript build generates it.
 * The script's bitcode is not in the sources, so both are empty here.
 */
public final class yuv2rotated_rgbBitCode {
    private yuv2rotated_rgbBitCode() {
    }

    public static byte[] getBitCode32() {
        return new byte[0];
    }

    public static byte[] getBitCode64() {
        return new byte[0];
    }
}
