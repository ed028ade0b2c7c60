/*
 * Makes a deep copy by writing the object to an in-memory Java serialization stream and reading it
 * straight back.
 */
package util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The app's helper under this name: a deep copy of an object graph, through serialization.
 */
public final class ITaxService {

    private ITaxService() {
    }

    /**
     * Every object reachable from object must be Serializable, or the NotSerializableException is
     * rethrown as IllegalStateException; transient fields come back at their defaults.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Serializable> T copy(T object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            // Closing flushes the stream's buffered data, which toByteArray below needs.
            out.close();
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
            return (T) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
