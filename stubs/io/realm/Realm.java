package io.realm;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stands in for Realm Java's Realm (the object store), written from its callers (RealmDatabase,
 * MainApplication). One store per process: a list of stored objects per model class. Queries hand
 * out the stored objects themselves, copyFromRealm detached deep copies. Each commit writes the
 * whole store (Java serialization) to the configured file name in the app's files dir; the store
 * is read from that file at the first getDefaultInstance() after setDefaultConfiguration().
 * insertOrUpdate replaces the stored object with the same "id" field.
 */
public class Realm {
    private static Context context;
    private static RealmConfiguration configuration;
    private static HashMap<Class<?>, ArrayList<RealmObject>> store;

    public interface Transaction {
        void execute(Realm realm);
    }

    public static void init(Context appContext) {
        context = appContext;
    }

    public static void setDefaultConfiguration(RealmConfiguration config) {
        configuration = config;
        store = null;
    }

    @SuppressWarnings("unchecked")
    public static synchronized Realm getDefaultInstance() {
        if (store == null) {
            File file = new File(context.getFilesDir(), configuration.name);
            store = new HashMap<>();
            if (file.exists()) {
                try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                    store = (HashMap<Class<?>, ArrayList<RealmObject>>) in.readObject();
                } catch (Exception e) {
                    throw new IllegalStateException("Cannot read " + file, e);
                }
            }
        }
        return new Realm();
    }

    static synchronized ArrayList<RealmObject> objects(Class<?> type) {
        return store.computeIfAbsent(type, k -> new ArrayList<>());
    }

    public void beginTransaction() {
    }

    public void commitTransaction() {
        synchronized (Realm.class) {
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), configuration.name)))) {
                out.writeObject(store);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public void executeTransaction(Transaction transaction) {
        transaction.execute(this);
        commitTransaction();
    }

    public void close() {
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmObject> RealmQuery<E> where(Class<E> type) {
        return new RealmQuery<>((ArrayList<E>) new ArrayList<>(objects(type)));
    }

    public void insert(RealmObject object) {
        objects(object.getClass()).add(copyFromRealm(object));
    }

    public void insertOrUpdate(RealmObject object) {
        ArrayList<RealmObject> objects = objects(object.getClass());
        Object id = RealmQuery.value(object, "id");
        for (int i = 0; i < objects.size(); i++) {
            if (id.equals(RealmQuery.value(objects.get(i), "id"))) {
                objects.set(i, copyFromRealm(object));
                return;
            }
        }
        objects.add(copyFromRealm(object));
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyFromRealm(E object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            new ObjectOutputStream(bytes).writeObject(object);
            return (E) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        ArrayList<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(copyFromRealm(object));
        }
        return copies;
    }
}
