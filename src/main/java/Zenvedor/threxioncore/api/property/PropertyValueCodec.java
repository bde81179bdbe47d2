/*
 * Converts PropertyValue objects to and from Minecraft NBT tags for ItemStackPropertyContainer.
 * toTag picks a tag kind from the value's type, and fromTag maps tag kinds back, so a value
 * written by toTag reads back with the same type.
 */
package Zenvedor.threxioncore.api.property;

import net.minecraft.nbt.ByteTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.LongTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;

/**
 * NBT serialization for property values.
 */
public final class PropertyValueCodec {

    private PropertyValueCodec() {}

    public static Tag toTag(PropertyValue value) {
        if (value == null) {
            // A null value is written as numeric 0.0, the same default the containers use.
            return DoubleTag.m_128500_(0.0);
        }
        return switch (value.getType()) {
            case INT -> LongTag.m_128882_(value.getInt());
            case BOOLEAN -> ByteTag.m_128273_(value.getBoolean());
            case STRING -> StringTag.m_129297_(value.getString());
            case NUMBER -> DoubleTag.m_128500_(value.getNumber());
        };
    }

    public static PropertyValue fromTag(Tag tag) {
        if (tag == null) {
            return null;
        }
        // The specific tag kinds are tested before the NumericTag fallback. Byte tags always
        // decode as BOOLEAN, so any nonzero byte reads as true. IntTag decodes as INT, even though
        // toTag writes INT values as longs.
        if (tag instanceof StringTag) {
            return PropertyValue.ofString(tag.m_7916_());
        }
        if (tag instanceof ByteTag) {
            return PropertyValue.ofBoolean(((ByteTag) tag).m_7063_() != 0);
        }
        if (tag instanceof IntTag) {
            return PropertyValue.ofInt(((IntTag) tag).m_7047_());
        }
        if (tag instanceof LongTag) {
            return PropertyValue.ofInt(((LongTag) tag).m_7046_());
        }
        if (tag instanceof FloatTag) {
            return PropertyValue.ofNumber(((FloatTag) tag).m_7061_());
        }
        if (tag instanceof DoubleTag) {
            return PropertyValue.ofNumber(((DoubleTag) tag).m_7061_());
        }
        if (tag instanceof NumericTag) {
            return PropertyValue.ofNumber(((NumericTag) tag).m_7061_());
        }
        // Any other tag kind decodes to null, which ItemStackPropertyContainer.get reports as
        // absent.
        return null;
    }
}
