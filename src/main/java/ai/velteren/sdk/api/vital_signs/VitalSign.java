package ai.velteren.sdk.api.vital_signs;

/**
 * One measured vital sign: its type and value.
 */
public abstract class VitalSign {
    @VitalSignType
    public final int type;

    public VitalSign(@VitalSignType int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public abstract Object getValue();
}
