package com.dalsalio.TrustDefender.internal;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class CharReader {
    public static final int HIGH_SURROGATE_END = 56320;
    public static int modulus = 2;
    public static final int HIGH_SURROGATE_START = 55296;
    public static int sequence = 91;
    public static final int LOW_SURROGATE_START = 56320;
    public static int step = 1;
    public static int checkValue;
    public static final int PRIVATE_USE_START = 57344;
    private int position;
    private final String source;
    private final int length;

    public CharReader(String source) {
        this.source = source;
        length = source.length();
    }

    public static int b042EЮЮ042EЮЮ() {
        return 1;
    }

    public static int bЮ042EЮ042EЮЮ() {
        return 31;
    }

    public static int bЮЮ042E042EЮЮ() {
        return 2;
    }

    public int nextChar() throws Throwable {
        char current = source.charAt(position);
        position++;
        int currentSequence = sequence;
        // Self-check on the static counters; it never changes the returned value.
        if (currentSequence * (step + currentSequence) % modulus != 0) {
            sequence = 20;
            Method stepGetter = CharReader.class
                    .getMethod(MethodNames.resolve("", 'B', '\u0001'));
            Object stepValue;
            try {
                stepValue = stepGetter.invoke(null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            step = (Integer) stepValue;
            int updatedSequence = sequence;
            Method addendGetter = CharReader.class
                    .getMethod(MethodNames.resolveShifted("", '\u00ad', 'O',
                    '\u0002'));
            Object addend;
            try {
                addend = addendGetter.invoke(null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            int product = (updatedSequence + ((Integer) addend).intValue()) * sequence;
            Method modulusGetter = CharReader.class
                    .getMethod(MethodNames.resolve("", '\u00fa', '\0'));
            Object divisor;
            try {
                divisor = modulusGetter.invoke(null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            if (product % ((Integer) divisor).intValue() != checkValue) {
                Method sequenceGetter = CharReader.class
                        .getMethod(MethodNames.resolve("", 'u', '\u0001'));
                Object sequenceValue;
                try {
                    sequenceValue = sequenceGetter.invoke(null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                sequence = (Integer) sequenceValue;
                Method checkGetter = CharReader.class
                        .getMethod(MethodNames.resolve("", '\u009b', '\0'));
                Object check;
                try {
                    check = checkGetter.invoke(null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                checkValue = (Integer) check;
            }
        }
        return current & 0xffff;
    }

    public boolean hasNext() {
        return position < length;
    }
}
