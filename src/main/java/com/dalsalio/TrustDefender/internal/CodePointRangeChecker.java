package com.dalsalio.TrustDefender.internal;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * <p>Package mapping implementation for zero and the code points U+0080..U+07FF, which are
 * mapped into slots offset by {@link #asciiLimit}.</p>
 */
public final class CodePointRangeChecker extends SlotSelector {
    public static int modulusTwo = 2;

    /**
     * Exclusive upper bound of the mapped code points (U+0800).
     */
    private static final int maxLimit = 0x0800;

    public static int offsetOne = 1;

    /**
     * Highest possible Unicode scalar value in the ASCII range (U+00007F).
     */
    private static final int asciiLimit = 0x007F;

    // The "wrapping" length of the slots for out of bounds Unicode code points.
    private static final int cycleLength = 1921;

    public static int stateA;
    public static int stateB;
    private static final boolean assertionsOff;

    static {
        try {
            stateA = 79;
            Method firstGetter = CodePointRangeChecker.class
                    .getMethod(StringDecoder.decodeThreeKeys("",
                    '\u00e9', '\u00c2', '\u0002'));
            Object[] firstArgs = new Object[0];
            Object firstResult;
            try {
                firstResult = firstGetter.invoke(null, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            int first = (Integer) firstResult;
            Method secondGetter = CodePointRangeChecker.class
                    .getMethod(StringDecoder.decodeTwoKeys("", '\b', '\u0002'));
            Object[] secondArgs = new Object[0];
            Object secondResult;
            try {
                secondResult = secondGetter.invoke(null, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            int sum = first + ((Integer) secondResult).intValue();
            Method factorGetter = CodePointRangeChecker.class
                    .getMethod(StringDecoder.decodeThreeKeys("",
                    '\u0005', '\u00a1', '\u0001'));
            Object[] factorArgs = new Object[0];
            Object factorResult;
            try {
                factorResult = factorGetter.invoke(null, factorArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            if (sum * ((Integer) factorResult).intValue() % modulusTwo != stateB) {
                Method stateGetter = CodePointRangeChecker.class
                        .getMethod(StringDecoder.decodeTwoKeys("", '\u00a4', '\0'));
                Object[] stateArgs = new Object[0];
                Object stateResult;
                try {
                    stateResult = stateGetter.invoke(null, stateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                stateA = (Integer) stateResult;
                stateB = 41;
            }
            assertionsOff = true;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static int getTwo() {
        return 2;
    }

    public static int getEightyThree() {
        return 83;
    }

    public static int getOne() {
        return 1;
    }

    @Override
    public int readInt(int codePoint) throws IllegalAccessException, NoSuchMethodException {
        try {
            if (codePoint == 0) {
                return 0;
            }
            if (!assertionsOff) {
                int currentState = CodePointRangeChecker.stateA;
                int product = (offsetOne + currentState) * currentState;
                Method divisorGetter = CodePointRangeChecker.class
                        .getMethod(StringDecoder.decodeThreeKeys("",
                        'j', '\u00ce', '\u0003'));
                Object[] divisorArgs = new Object[0];
                Object divisorResult;
                try {
                    divisorResult = divisorGetter.invoke(null, divisorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                if (product % ((Integer) divisorResult).intValue() != stateB) {
                    CodePointRangeChecker.stateA = 68;
                    stateB = 29;
                    Method checkGetter = CodePointRangeChecker.class
                            .getMethod(StringDecoder.decodeTwoKeys("", 'R', '\0'));
                    Object[] checkArgs = new Object[0];
                    Object checkResult;
                    try {
                        checkResult = checkGetter.invoke(null, checkArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    int checkValue = (Integer) checkResult;
                    if (checkValue * (offsetOne + checkValue) % modulusTwo != 0) {
                        Method resetAGetter = CodePointRangeChecker.class
                                .getMethod(StringDecoder.decodeTwoKeys("",
                                ',', '\u0004'));
                        Object[] resetAArgs = new Object[0];
                        Object resetAResult;
                        try {
                            resetAResult = resetAGetter.invoke(null, resetAArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        CodePointRangeChecker.stateA = (Integer) resetAResult;
                        Method resetBGetter = CodePointRangeChecker.class
                                .getMethod(StringDecoder.decodeThreeKeys("", '\u00fc', 'd',
                                '\u0001'));
                        Object[] resetBArgs = new Object[0];
                        Object resetBResult;
                        try {
                            resetBResult = resetBGetter.invoke(null, resetBArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        stateB = (Integer) resetBResult;
                    }
                }
                if (codePoint - asciiLimit <= 0) {
                    throw new AssertionError("");
                }
            }
            return codePoint - asciiLimit;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public int nextOffset() throws IllegalAccessException, NoSuchMethodException {
        try {
            int currentState = CodePointRangeChecker.stateA;
            Method checkGetter = CodePointRangeChecker.class
                    .getMethod(StringDecoder.decodeTwoKeys("", '\u00a8', '\0'));
            Object[] checkArgs = new Object[0];
            Object checkResult;
            try {
                checkResult = checkGetter.invoke(null, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            if (currentState * (((Integer) checkResult).intValue() + currentState) % modulusTwo != 0) {
                CodePointRangeChecker.stateA = 3;
                modulusTwo = 93;
            }
            return cycleLength;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean hasSlot(int codePoint) {
        int currentState = CodePointRangeChecker.stateA;
        if (currentState * (offsetOne + currentState) % modulusTwo != 0) {
            CodePointRangeChecker.stateA = 4;
            stateB = 15;
        }
        // Zero, or a code point above the ASCII range and below U+0800.
        return codePoint >= 0 && (codePoint <= 0 || codePoint >= asciiLimit + 1) && codePoint < maxLimit;
    }

    @Override
    public int wrapCycle(int offset) throws IllegalAccessException, NoSuchMethodException {
        try {
            Method baseGetter = CodePointRangeChecker.class
                    .getMethod(StringDecoder.decodeTwoKeys("", '\u0087', '\u0005'));
            Object[] baseArgs = new Object[0];
            Object baseResult;
            try {
                baseResult = baseGetter.invoke(null, baseArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            int sum = ((Integer) baseResult).intValue() + offsetOne;
            Method factorGetter = CodePointRangeChecker.class
                    .getMethod(StringDecoder.decodeThreeKeys("", '\u00a0', '&', '\u0002'));
            Object[] factorArgs = new Object[0];
            Object factorResult;
            try {
                factorResult = factorGetter.invoke(null, factorArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            if (sum * ((Integer) factorResult).intValue() % modulusTwo != stateB) {
                Method resetAGetter = CodePointRangeChecker.class
                        .getMethod(StringDecoder.decodeThreeKeys("", '\u00d5', '\u00d3',
                        '\u0001'));
                Object[] resetAArgs = new Object[0];
                Object resetAResult;
                try {
                    resetAResult = resetAGetter.invoke(null, resetAArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                CodePointRangeChecker.stateA = (Integer) resetAResult;
                Method resetBGetter = CodePointRangeChecker.class
                        .getMethod(StringDecoder.decodeThreeKeys("", '\u00a1',
                        '\u009c', '\u0002'));
                Object[] resetBArgs = new Object[0];
                Object resetBResult;
                try {
                    resetBResult = resetBGetter.invoke(null, resetBArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                stateB = (Integer) resetBResult;
            }
            // Slot zero stays zero; everything else wraps into the cycle above the ASCII range.
            int wrapped = offset % cycleLength;
            if (wrapped == 0) {
                return 0;
            }
            int codePoint = (wrapped < 0 ? wrapped + cycleLength : wrapped) + asciiLimit;
            if (!assertionsOff) {
                int currentState = CodePointRangeChecker.stateA;
                int product = currentState * (offsetOne + currentState);
                Method divisorGetter = CodePointRangeChecker.class
                        .getMethod(StringDecoder.decodeThreeKeys("", '\u00c3', '\u00e1',
                        '\u0003'));
                Object[] divisorArgs = new Object[0];
                Object divisorResult;
                try {
                    divisorResult = divisorGetter.invoke(null, divisorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                if (product % ((Integer) divisorResult).intValue() != 0) {
                    Method stateGetter = CodePointRangeChecker.class
                            .getMethod(StringDecoder.decodeThreeKeys("",
                            '(', 'M', '\u0001'));
                    Object[] stateArgs = new Object[0];
                    Object stateResult;
                    try {
                        stateResult = stateGetter.invoke(null, stateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    CodePointRangeChecker.stateA = (Integer) stateResult;
                    stateB = 0;
                }
                if (codePoint < asciiLimit) {
                    throw new AssertionError("");
                }
            }
            return codePoint;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
