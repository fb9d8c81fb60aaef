/*
 * Binds per-frame parameters and three input allocations (ypsIn, uIn, vIn) to a RenderScript
 * script, then launches one of four kernels that fill an output allocation of U8_4 elements. The
 * caller first sets the width, height, strides, mirroring flag and input allocations through the
 * setters. Each setter writes the value into the script's global slot and keeps a copy in a Java
 * field. Then the caller calls one forEach_doConvert_* method. Launches pass no input allocation
 * and no packed arguments, so the kernel can only get its inputs from those globals.
 */
package ai.velteren.bnhsdk;

import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.FieldPacker;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.Script;
import android.renderscript.ScriptC;

public class ScriptC_yuv2rotated_rgb extends ScriptC {
    /**
     * Java-side copies of the values last passed to the setters. The getters return these copies
     * and never read values back from the script.
     */
    private Allocation uIn;
    private Allocation vIn;
    private Allocation ypsIn;
    private long height;
    private long useMirroring;
    private long uvPixelStride;
    private long uvRowStride;
    private long width;
    private Element allocationElement;
    private Element intElement;
    private Element rgbaElement;
    /**
     * A single 4-byte packer shared by every integer setter. It is created on first use and reset
     * before each reuse. Because the setters are synchronized, one setter cannot reset it while
     * another is still packing.
     */
    private FieldPacker packer;
    public ScriptC_yuv2rotated_rgb(RenderScript rs) {
        // Loads the script from its 32-bit and 64-bit bitcode and caches element types.
        // rgbaElement is the type the launchers compare the output against.
        super(rs, "yuv2rotated_rgb", yuv2rotated_rgbBitCode.getBitCode32(), yuv2rotated_rgbBitCode.getBitCode64());
        this.intElement = Element.U32(rs);
        this.allocationElement = Element.ALLOCATION(rs);
        this.rgbaElement = Element.U8_4(rs);
    }

    public void forEach_doConvert_0(Allocation output) {
        forEach_doConvert_0(output, (Script.LaunchOptions) null);
    }

    /**
     * Checks the output's element against U8_4 before launching on kernel slot 1, and throws
     * instead of launching on a mismatch. Null launch options run the kernel over the whole
     * output.
     */
    public void forEach_doConvert_0(Allocation output, Script.LaunchOptions sc) {
        if (output.getType().getElement().isCompatible(this.rgbaElement)) {
            forEach(1, (Allocation) null, output, (FieldPacker) null, sc);
            return;
        }
        throw new RSRuntimeException("Type mismatch with U8_4!");
    }

    public void forEach_doConvert_180(Allocation output) {
        forEach_doConvert_180(output, (Script.LaunchOptions) null);
    }

    /**
     * Same check and launch as the 0 variant, on kernel slot 3.
     */
    public void forEach_doConvert_180(Allocation output, Script.LaunchOptions sc) {
        if (output.getType().getElement().isCompatible(this.rgbaElement)) {
            forEach(3, (Allocation) null, output, (FieldPacker) null, sc);
            return;
        }
        throw new RSRuntimeException("Type mismatch with U8_4!");
    }

    public void forEach_doConvert_270(Allocation output) {
        forEach_doConvert_270(output, (Script.LaunchOptions) null);
    }

    /**
     * Same check and launch, on kernel slot 4.
     */
    public void forEach_doConvert_270(Allocation output, Script.LaunchOptions sc) {
        if (output.getType().getElement().isCompatible(this.rgbaElement)) {
            forEach(4, (Allocation) null, output, (FieldPacker) null, sc);
            return;
        }
        throw new RSRuntimeException("Type mismatch with U8_4!");
    }

    public void forEach_doConvert_90(Allocation output) {
        forEach_doConvert_90(output, (Script.LaunchOptions) null);
    }

    /**
     * Same check and launch, on kernel slot 2.
     */
    public void forEach_doConvert_90(Allocation output, Script.LaunchOptions sc) {
        if (output.getType().getElement().isCompatible(this.rgbaElement)) {
            forEach(2, (Allocation) null, output, (FieldPacker) null, sc);
            return;
        }
        throw new RSRuntimeException("Type mismatch with U8_4!");
    }

    /**
     * Each FieldID getter uses the slot number its setter writes; for example, height is slot 1 in
     * both createFieldID and setVar. Changing one number without the other binds different
     * globals.
     */
    public Script.FieldID getFieldID_height() {
        return createFieldID(1, null);
    }

    public Script.FieldID getFieldID_uIn() {
        return createFieldID(5, null);
    }

    public Script.FieldID getFieldID_useMirroring() {
        return createFieldID(7, null);
    }

    public Script.FieldID getFieldID_uvPixelStride() {
        return createFieldID(2, null);
    }

    public Script.FieldID getFieldID_uvRowStride() {
        return createFieldID(3, null);
    }

    public Script.FieldID getFieldID_vIn() {
        return createFieldID(6, null);
    }

    public Script.FieldID getFieldID_width() {
        return createFieldID(0, null);
    }

    public Script.FieldID getFieldID_ypsIn() {
        return createFieldID(4, null);
    }

    /**
     * KernelIDs for ScriptGroup use share their slot numbers with the forEach methods (0→1, 90→2,
     * 180→3, 270→4) and use one signature value for all four.
     */
    public Script.KernelID getKernelID_doConvert_0() {
        return createKernelID(1, 58, null, null);
    }

    public Script.KernelID getKernelID_doConvert_180() {
        return createKernelID(3, 58, null, null);
    }

    public Script.KernelID getKernelID_doConvert_270() {
        return createKernelID(4, 58, null, null);
    }

    public Script.KernelID getKernelID_doConvert_90() {
        return createKernelID(2, 58, null, null);
    }

    public long get_height() {
        return this.height;
    }

    public Allocation get_uIn() {
        return this.uIn;
    }

    public long get_useMirroring() {
        return this.useMirroring;
    }

    public long get_uvPixelStride() {
        return this.uvPixelStride;
    }

    public long get_uvRowStride() {
        return this.uvRowStride;
    }

    public Allocation get_vIn() {
        return this.vIn;
    }

    public long get_width() {
        return this.width;
    }

    public Allocation get_ypsIn() {
        return this.ypsIn;
    }

    /**
     * Packs v as an unsigned 32-bit value, sends it to slot 1, then caches it. The other integer
     * setters follow the same steps with their own slots.
     */
    public synchronized void set_height(long v) {
        if (this.packer != null) {
            this.packer.reset();
        } else {
            this.packer = new FieldPacker(4);
        }
        this.packer.addU32(v);
        setVar(1, this.packer);
        this.height = v;
    }

    /**
     * Allocation globals go straight to setVar without using the packer.
     */
    public synchronized void set_uIn(Allocation v) {
        setVar(5, v);
        this.uIn = v;
    }

    public synchronized void set_useMirroring(long v) {
        if (this.packer != null) {
            this.packer.reset();
        } else {
            this.packer = new FieldPacker(4);
        }
        this.packer.addU32(v);
        setVar(7, this.packer);
        this.useMirroring = v;
    }

    public synchronized void set_uvPixelStride(long v) {
        if (this.packer != null) {
            this.packer.reset();
        } else {
            this.packer = new FieldPacker(4);
        }
        this.packer.addU32(v);
        setVar(2, this.packer);
        this.uvPixelStride = v;
    }

    public synchronized void set_uvRowStride(long v) {
        if (this.packer != null) {
            this.packer.reset();
        } else {
            this.packer = new FieldPacker(4);
        }
        this.packer.addU32(v);
        setVar(3, this.packer);
        this.uvRowStride = v;
    }

    public synchronized void set_vIn(Allocation v) {
        setVar(6, v);
        this.vIn = v;
    }

    public synchronized void set_width(long v) {
        if (this.packer != null) {
            this.packer.reset();
        } else {
            this.packer = new FieldPacker(4);
        }
        this.packer.addU32(v);
        setVar(0, this.packer);
        this.width = v;
    }

    public synchronized void set_ypsIn(Allocation v) {
        setVar(4, v);
        this.ypsIn = v;
    }
}
