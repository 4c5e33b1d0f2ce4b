/*
 * Stand-in for the server utilities com.obmenix.isxc, which cannot be had here.
 * Written from the project's callers: only the members they call.
 */
package com.obmenix.isxc.util;

import java.util.Arrays;

/**
 * A growable list of double values.
 */
public class DoubleList {
    private double[] _values = new double[16];
    private int _size;

    public void add(double value) {
        if (_size == _values.length) {
            _values = Arrays.copyOf(_values, _size * 2);
        }
        _values[_size++] = value;
    }

    public double[] toArray() {
        return Arrays.copyOf(_values, _size);
    }
}
