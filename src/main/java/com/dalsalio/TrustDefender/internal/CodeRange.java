package com.dalsalio.TrustDefender.internal;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class CodeRange extends CodePointRange {
    private static final int MODULUS = 127;
    public static int step = 1;
    private static final int LOWEST_CODE = 1;
    private static final int RANGE_LIMIT = 128;
    public static int modulus;
    public static int sequence;
    public static int checkValue;
    private static final boolean assertionsOff;

    static {
        try {
            sequence = 37;
            modulus = 2;
            int initialSequence = sequence;
            Method addendGetter = CodeRange.class
                    .getMethod(InternalMethodNames.resolve("", 'P', '\u0002'));
            Object addend;
            try {
                addend = addendGetter.invoke(null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            int product = (((Integer) addend).intValue() + initialSequence) * initialSequence;
            int currentModulus = modulus;
            // Self-check on the static counters.
            if (product % currentModulus != 0) {
                sequence = 39;
                checkValue = 4;
            }
            if (initialSequence * (step + initialSequence) % currentModulus != 0) {
                sequence = 31;
                Method checkGetter = CodeRange.class
                        .getMethod(InternalMethodNames.resolve("", 'F', '\u0002'));
                Object check;
                try {
                    check = checkGetter.invoke(null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                checkValue = (Integer) check;
            }
            assertionsOff = true;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public static int b043D043D043Dн043Dн() {
        return 73;
    }

    public static int b043Dн043Dн043Dн() {
        return 1;
    }

    public static int bн043D043Dн043Dн() {
        return 2;
    }

    @Override
    public boolean b0444044404440444ф0444(int y) throws IllegalAccessException, NoSuchMethodException {
        try {
            int currentSequence = sequence;
            int remainder = currentSequence * (step + currentSequence) % modulus;
            boolean inRange = false;
            if (remainder != 0) {
                sequence = 1;
                Method checkGetter = CodeRange.class
                        .getMethod(InternalMethodNames.resolveShifted("",
                        '\u001d', '\u0080', '\u0001'));
                Object check;
                try {
                    check = checkGetter.invoke(null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                checkValue = (Integer) check;
            }
            if (y < 1) {
                return false;
            }
            if (y < 128) {
                int updatedSequence = sequence;
                if (updatedSequence * (step + updatedSequence) % modulus != 0) {
                    Method sequenceGetter = CodeRange.class
                            .getMethod(InternalMethodNames.resolve("",
                            '6', '\u0003'));
                    Object sequenceValue;
                    try {
                        sequenceValue = sequenceGetter.invoke(null);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    sequence = (Integer) sequenceValue;
                    Method checkGetter = CodeRange.class
                            .getMethod(InternalMethodNames.resolveShifted("", '\u0018',
                            '\u00cb', '\u0001'));
                    Object check;
                    try {
                        check = checkGetter.invoke(null);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    checkValue = (Integer) check;
                }
                inRange = true;
            }
            return inRange;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public int getMaxValue() throws IllegalAccessException, NoSuchMethodException {
        try {
            int initialSequence = sequence;
            Method addendGetter = CodeRange.class
                    .getMethod(InternalMethodNames.resolveShifted("", '\u00c0', 'F', '\u0001'));
            Object addend;
            try {
                addend = addendGetter.invoke(null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            int addendValue = (Integer) addend;
            int currentSequence = sequence;
            int product = currentSequence * (step + currentSequence);
            Method modulusGetter = CodeRange.class
                    .getMethod(InternalMethodNames.resolve("", '\u001b', '\u0003'));
            Object divisor;
            try {
                divisor = modulusGetter.invoke(null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // Self-check on the static counters; the result is always 127.
            if (product % ((Integer) divisor).intValue() != 0) {
                sequence = 50;
                Method checkGetter = CodeRange.class
                        .getMethod(InternalMethodNames.resolve("", '\u001f', '\0'));
                Object check;
                try {
                    check = checkGetter.invoke(null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                checkValue = (Integer) check;
            }
            int secondProduct = (initialSequence + addendValue) * sequence;
            Method secondModulusGetter = CodeRange.class
                    .getMethod(InternalMethodNames.resolve("",
                    'X', '\0'));
            Object secondDivisor;
            try {
                secondDivisor = secondModulusGetter.invoke(null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            if (secondProduct % ((Integer) secondDivisor).intValue() != checkValue) {
                sequence = 50;
                checkValue = 58;
            }
            return 127;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public int bфф04440444ф0444(int i) {
        try {
            int remainder = i % 127;
            int wrapped = (remainder < 0 ? remainder + 127 : remainder) + 1;
            if (!assertionsOff && wrapped <= 0) {
                AssertionError assertionError = new AssertionError("");
                int currentSequence = sequence;
                int currentStep = step;
                int currentModulus = modulus;
                if ((currentSequence + currentStep) * currentSequence % currentModulus == 0) {
                    throw assertionError;
                }
                if (currentSequence * (currentStep + currentSequence) % currentModulus != 0) {
                    Method sequenceGetter = CodeRange.class
                            .getMethod(InternalMethodNames.resolve("", 'P', '\u0001'));
                    Object sequenceValue;
                    try {
                        sequenceValue = sequenceGetter.invoke(null);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    sequence = (Integer) sequenceValue;
                    Method checkGetter = CodeRange.class
                            .getMethod(InternalMethodNames.resolve("",
                            '&', '\u0001'));
                    Object check;
                    try {
                        check = checkGetter.invoke(null);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    checkValue = (Integer) check;
                }
                Method sequenceGetter = CodeRange.class
                        .getMethod(InternalMethodNames.resolve("", '1', '\u0004'));
                Object sequenceValue;
                try {
                    sequenceValue = sequenceGetter.invoke(null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                sequence = (Integer) sequenceValue;
                Method checkGetter = CodeRange.class
                        .getMethod(InternalMethodNames.resolve("", 't', '\u0005'));
                Object check;
                try {
                    check = checkGetter.invoke(null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                checkValue = (Integer) check;
                throw assertionError;
            }
            return wrapped;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public int bфффф04440444(int value) {
        int y = value - 1;
        int currentSequence = sequence;
        // Self-check on the static counters; it never changes the result.
        if ((step + currentSequence) * currentSequence % modulus
                != checkValue) {
            sequence = 19;
            checkValue = 49;
        }
        return y;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
