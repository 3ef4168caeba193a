// Stand-in for the map SDK's Field: a table field's name, type, alias and length, read from the layer description.
package com.esri.arcgisruntime.data;

public final class Field {

    public enum Type {
        BLOB,
        DATE,
        DOUBLE,
        FLOAT,
        GEOMETRY,
        GLOBALID,
        GUID,
        INTEGER,
        OID,
        RASTER,
        SHORT,
        TEXT,
        UNKNOWN,
        XML
    }

    private final String mName;

    private final Type mFieldType;

    /**
     * This stub drops the alias and length arguments and keeps only the name and type, unlike the
     * SDK's Field, which reports both through getAlias and getLength.
     */
    Field(String name, Type fieldType, String alias, int length) {
        mName = name;
        mFieldType = fieldType;
    }

    /** Reads an ArcGIS REST field type name such as "esriFieldTypeString". */
    static Type typeFromRest(String restType) {
        if (restType == null) {
            return Type.UNKNOWN;
        }
        switch (restType) {
            case "esriFieldTypeSmallInteger":
                return Type.SHORT;
            case "esriFieldTypeInteger":
                return Type.INTEGER;
            case "esriFieldTypeSingle":
                return Type.FLOAT;
            case "esriFieldTypeDouble":
                return Type.DOUBLE;
            case "esriFieldTypeString":
                return Type.TEXT;
            case "esriFieldTypeDate":
                return Type.DATE;
            case "esriFieldTypeOID":
                return Type.OID;
            case "esriFieldTypeGeometry":
                return Type.GEOMETRY;
            case "esriFieldTypeBlob":
                return Type.BLOB;
            case "esriFieldTypeRaster":
                return Type.RASTER;
            case "esriFieldTypeGUID":
                return Type.GUID;
            case "esriFieldTypeGlobalID":
                return Type.GLOBALID;
            case "esriFieldTypeXML":
                return Type.XML;
            default:
                return Type.UNKNOWN;
        }
    }

    /** Wraps a native field; the native core is not rebuilt here. */
    public static Field createFromInternal(Object internal) {
        if (internal instanceof Field) {
            return (Field) internal;
        }
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getInternal() {
        return this;
    }

    public String getName() {
        return mName;
    }

    public Type getFieldType() {
        return mFieldType;
    }

    @Override
    public String toString() {
        return mName;
    }
}
