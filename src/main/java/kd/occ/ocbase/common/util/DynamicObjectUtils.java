package kd.occ.ocbase.common.util;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * Primary keys of bills, entry rows and the base data they reference.
 */
public class DynamicObjectUtils {

    public static long getPkValue(DynamicObject object) {
        return object.getLong("id");
    }

    /**
     * Primary key of the object referenced under key, 0 when nothing is there.
     */
    public static long getPkValue(DynamicObject object, String key) {
        Object reference = object.get(key);
        return reference instanceof DynamicObject ? getPkValue((DynamicObject) reference) : 0L;
    }
}
