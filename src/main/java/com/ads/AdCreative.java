/*
 * Base for a parsed ad creative. It holds the raw response text, type, creative id, container id
 * and close delay, which loading code fills through setters. Subclasses must prepare themselves on
 * a worker thread, report an ad type id and name their parser class. The static helper finds that
 * parser class by reflection on a public method's declared generic return type, so it works on the
 * class alone, before any instance exists.
 */
package com.ads;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;

public abstract class AdCreative<P extends CreativeParser> implements ParseResult, Serializable {

    /**
     * Fixes the serialized form; changing it makes instances serialized earlier fail to
     * deserialize.
     */
    private static final long serialVersionUID = 271343719259493143L;

    private String type;

    private String  rawData;
    private String  creativeId;
    private int containerId;
    private long closeDelay;

    /**
     * Prepares the creative for showing. Called on a worker thread.
     *
     * @param context : context
     * @return true if the creative is prepared for viewing, otherwise false
     */
    @WorkerThread
    public abstract boolean prepare(@NonNull Context context);

    /**
     * Subclasses should narrow the return type to Class<? extends SomeParser>, because
     * findCreativeParserClass reads that declared bound; public, as it scans public methods only.
     */
    public abstract Class<? extends CreativeParser> getParser();

    public abstract int getAdTypeId();

    @NonNull
    public String getType() {
        return type;
    }

    public int getContainerId() {
        return containerId;
    }

    /**
     * Never returns null; a null id is replaced by the empty string.
     */
    public String getCreativeId() {
        return creativeId == null ? "" : creativeId;
    }

    public long getCloseDelay() {
        return closeDelay;
    }

    public void setCloseDelay(long closeDelay) {
        this.closeDelay = closeDelay;
    }

    public String getRawData() {
        return rawData;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    public void setCreativeId(String creativeId) {
        this.creativeId = creativeId;
    }

    public void setRawData(String rawData) {
        this.rawData = rawData;
    }

    @Nullable
    public static Class<? extends CreativeParser> findCreativeParserClass(@NonNull Class<? extends AdCreative> creative) {
        try {
            // getMethods lists public methods only, inherited ones included, in no specified
            // order, so the first method that matches wins.
            Method[] methods = creative.getMethods();
            for (Method method : methods) {
                Type returnType = method.getGenericReturnType();
                // A match needs a generic instance return type with exactly one wildcard argument
                // whose single upper bound is a CreativeParser type; for example, Class<? extends
                // SomeParser> yields SomeParser.class.
                if (returnType != null && returnType instanceof ParameterizedType &&
                        !Modifier.isStatic(method.getModifiers())) {

                    Type[] typeArguments = ((ParameterizedType) returnType).getActualTypeArguments();

                    if (typeArguments.length == 1 && typeArguments[0] instanceof WildcardType) {
                        Type[] upperBounds = ((WildcardType) typeArguments[0]).getUpperBounds();

                        // A bound that is not a plain class, such as a type variable, fails the
                        // cast, and the catch below then ends the scan with null.
                        if ((upperBounds.length == 1) && CreativeParser.class.isAssignableFrom((Class<?>) upperBounds[0])) {
                            //noinspection unchecked
                            return (Class<? extends CreativeParser>) upperBounds[0];
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
