/*
 * Each model object holds its SDK counterpart in one transient field, so Java serialization writes
 * only the model's own fields. clone relies on that: it serializes and reads back the whole object
 * graph, so the copy shares no objects with the source and has no SDK object until one is set.
 */
package com.veltatix.engine.bean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Base of the engine's model objects. Each keeps its own state in fields and holds the video SDK
 * object it mirrors that state onto; that SDK object is transient, so a serialized or cloned copy
 * carries the state only and is attached to a new SDK object when it is added again.
 *
 * @param <T> the video SDK object
 */
public class NvsObject<T> implements Serializable, Cloneable {
    private transient T mObject;

    public NvsObject() {
    }

    public NvsObject(T object) {
        mObject = object;
    }

    public T getObject() {
        return mObject;
    }

    public void setObject(T object) {
        mObject = object;
    }

    /**
     * A deep copy of the state, without the SDK object.
     */
    @Override
    public Object clone() {
        // Every field reached from a subclass must be Serializable. A failure throws
        // IllegalStateException; CloneNotSupportedException is never thrown.
        return deepCopy(this);
    }

    /** A deep copy through serialization (transient fields are left out). */
    @SuppressWarnings("unchecked")
    static <S extends Serializable> S deepCopy(S source) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The stream is closed, and so flushed, before toByteArray is read, so the bytes hold
            // the complete object.
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(source);
            }
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
                return (S) in.readObject();
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("cannot copy " + source.getClass().getSimpleName(), e);
        }
    }
}
