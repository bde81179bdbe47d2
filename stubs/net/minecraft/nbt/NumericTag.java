// Stand-in for Minecraft's net.minecraft.nbt.NumericTag (host class, not part of the mod).
package net.minecraft.nbt;

/** A numeric NBT value, readable as any number type. */
public abstract class NumericTag implements Tag {
    private final Number value;

    protected NumericTag(Number value) {
        this.value = value;
    }

    /** getAsByte */
    public byte m_7063_() {
        return value.byteValue();
    }

    /** getAsInt */
    public int m_7047_() {
        return value.intValue();
    }

    /** getAsLong */
    public long m_7046_() {
        return value.longValue();
    }

    /** getAsDouble */
    public double m_7061_() {
        return value.doubleValue();
    }

    @Override
    public String m_7916_() {
        return value.toString();
    }
}
