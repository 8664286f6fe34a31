package io.realm;

import java.util.ArrayList;

/**
 * Stands in for Realm Java's RealmList (a model's list field): a plain list.
 */
public class RealmList<E> extends ArrayList<E> {
}
