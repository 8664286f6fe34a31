package io.realm;

import io.realm.annotations.RealmField;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Objects;

/**
 * Stands in for Realm Java's RealmQuery, written from RealmDatabase: each condition filters the
 * stored objects at once (conditions are joined by "and"). A field name is a model field's name
 * or its @RealmField name; "a.b" follows the object in field a.
 */
public class RealmQuery<E extends RealmObject> {
    private final ArrayList<E> objects;

    RealmQuery(ArrayList<E> objects) {
        this.objects = objects;
    }

    static Object value(Object object, String path) {
        for (String name : path.split("\\.")) {
            if (object == null) return null;
            object = read(object, name);
        }
        return object;
    }

    private static Object read(Object object, String name) {
        for (Field field : object.getClass().getDeclaredFields()) {
            RealmField realmField = field.getAnnotation(RealmField.class);
            if (field.getName().equals(name) || (realmField != null && realmField.name().equals(name))) {
                try {
                    field.setAccessible(true);
                    return field.get(object);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalArgumentException("No field " + name + " in " + object.getClass().getName());
    }

    public RealmQuery<E> equalTo(String field, String value) {
        objects.removeIf(object -> !Objects.equals(value(object, field), value));
        return this;
    }

    public RealmQuery<E> equalTo(String field, Boolean value) {
        objects.removeIf(object -> !Objects.equals(value(object, field), value));
        return this;
    }

    public RealmQuery<E> in(String field, Object[] values) {
        objects.removeIf(object -> !Arrays.asList(values).contains(value(object, field)));
        return this;
    }

    public RealmQuery<E> beginGroup() {
        return this;
    }

    public RealmQuery<E> and() {
        return this;
    }

    public RealmQuery<E> endGroup() {
        return this;
    }

    // Dates, strings and numbers; nulls last. Equal values keep the later stored first when descending.
    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmQuery<E> sort(String field, Sort sort) {
        int order = sort == Sort.DESCENDING ? -1 : 1;
        if (order < 0) Collections.reverse(objects);
        objects.sort((first, second) -> {
            Comparable a = (Comparable) value(first, field);
            Comparable b = (Comparable) value(second, field);
            if (a == null || b == null) return a == b ? 0 : (a == null ? 1 : -1);
            return order * a.compareTo(b);
        });
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(objects);
    }

    public E findFirst() {
        return objects.isEmpty() ? null : objects.get(0);
    }
}
