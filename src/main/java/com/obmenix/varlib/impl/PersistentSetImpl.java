/*
 * Keeps persistents in a HashMap keyed by their id, so the set holds at most one element per id,
 * and a later add with the same id replaces the earlier one. Lookups, contains and remove go
 * through the id. containsAll, removeAll and retainAll work on the stored values and use the
 * elements' own equals.
 */
package com.obmenix.varlib.impl;

import com.obmenix.varlib.Persistent;
import com.obmenix.varlib.PersistentSet;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PersistentSetImpl<T extends Persistent> implements PersistentSet<T> {

    /**
     * A null id is a valid key here, since HashMap allows one null key.
     */
    private final Map<String,T> _objs = new HashMap<String,T>();

    public PersistentSetImpl() {
        super();
    }

    public PersistentSetImpl(Collection<T> persistents) {
        super();
        addAll(persistents);
    }

    public T getById(String varId) {
        return _objs.get(varId);
    }

    /* ----------------------------------------------------------
     *  java.util.Collection
     * ---------------------------------------------------------- */
    public int size() {
        return _objs.size();
    }

    public boolean isEmpty() {
        return _objs.isEmpty();
    }

    public boolean contains(Object o) {
        if (o instanceof Persistent)
            return _objs.containsKey(((Persistent<?>) o).getId());
        return _objs.containsKey(o);
    }

    public Iterator<T> iterator() {
        return _objs.values().iterator();
    }

    public Object[] toArray() {
        return _objs.values().toArray();
    }

    public <A> A[] toArray(A[] a) {
        return _objs.values().toArray(a);
    }

    public boolean add(T persistent) {
        // Returns false when an element with the same id was already present, though the new
        // element still replaces it.
        return (_objs.put(persistent.getId(), persistent) == null);
    }

    public boolean remove(Object obj) {
        if (obj instanceof Persistent) {
            Persistent<?> persistent = (Persistent<?>) obj;
            // Removes whatever is stored under the argument's id, which need not be the same
            // instance.
            return (_objs.remove(persistent.getId()) != null);
        } else {
            return false;
        }
    }

    public boolean containsAll(Collection<?> c) {
        // Like removeAll and retainAll, works through the values view, so matching uses element
        // equals rather than the id lookup that remove uses.
        return _objs.values().containsAll(c);
    }

    public boolean addAll(Collection<? extends T> c) {
        boolean modified = false;
        for (T persistent : c) {
            // True if at least one id was new; replacements under existing ids do not count.
            if (_objs.put(persistent.getId(), persistent) == null)
                modified = true;
        }
        return modified;
    }

    public boolean removeAll(Collection<?> c) {
        return _objs.values().removeAll(c);
    }

    public boolean retainAll(Collection<?> c) {
        return _objs.values().retainAll(c);
    }

    public void clear() {
        _objs.clear();
    }

    /* ----------------------------------------------------------
     *  Object
     * ---------------------------------------------------------- */
    public boolean equals(Object o) {
        // Equal only to another PersistentSetImpl whose id-to-element map is equal.
        return o == this
                || (o instanceof PersistentSetImpl && _objs.equals(((PersistentSetImpl<?>) o)._objs));
    }

    public int hashCode() {
        return _objs.hashCode();
    }

    public String toString() {
        return _objs.toString();
    }
}
