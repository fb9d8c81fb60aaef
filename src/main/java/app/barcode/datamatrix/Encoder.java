/*
 * Contract for an encoding step that reads and writes a shared EncoderContext.
 */
package app.barcode.datamatrix;

public interface Encoder
{
    void encode(EncoderContext context);
}
