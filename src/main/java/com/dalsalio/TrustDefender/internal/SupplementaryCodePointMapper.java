package com.dalsalio.TrustDefender.internal;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * <p>This is a mapping {@link SlotSelector} implementation for supplementary Unicode code points.</p>
 * <p>This class maps supplementary Unicode code points into meaningful slots.</p>
 */
public final class SupplementaryCodePointMapper extends SlotSelector {
    public static int modulus = 2;

    /* One past the highest possible Unicode code point. */
    private static final int maxCodePoint = 0x110000;

    public static int offsetOne = 1;

    // The size of a block of code points in this class.
    private static final int blockSize = 0x100000;

    // Base offset for supplementary Unicode code points.
    private static final int supplementaryBase = 0x010000;

    public static int stateA;
    public static int stateB;
    private static final boolean assertionsOff;

    static {
        try {
            SupplementaryCodePointMapper.stateA = 7;
            int currentState = SupplementaryCodePointMapper.stateA;
            if (currentState * (offsetOne + currentState) % modulus != 0) {
                Method stateGetter = SupplementaryCodePointMapper.class
                        .getMethod(StringDecoder.decodeTwoKeys("", '\u00b4', '\u0005'));
                Object[] stateArgs = new Object[0];
                Object stateResult;
                try {
                    stateResult = stateGetter.invoke(null, stateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                SupplementaryCodePointMapper.stateA = (Integer) stateResult;
                stateB = 64;
            }
            assertionsOff = true;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static int getTwo() {
        return 2;
    }

    public static int getZero() {
        return 0;
    }

    public static int getOne() {
        return 1;
    }

    public static int getUnit() {
        return 1;
    }

    @Override
    public int readInt(int codePoint) throws IllegalAccessException, NoSuchMethodException {
        try {
            if (!assertionsOff) {
                int currentState = SupplementaryCodePointMapper.stateA;
                if ((offsetOne + currentState) * currentState % modulus != stateB) {
                    Method stateGetter = SupplementaryCodePointMapper.class
                            .getMethod(StringDecoder.decodeTwoKeys("", '.',
                            '\u0002'));
                    Object[] stateArgs = new Object[0];
                    Object stateResult;
                    try {
                        stateResult = stateGetter.invoke(null, stateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    int newState = (Integer) stateResult;
                    SupplementaryCodePointMapper.stateA = newState;
                    stateB = 7;
                    int check = (offsetOne + newState) * newState % modulus;
                    Method expectedGetter = SupplementaryCodePointMapper.class
                            .getMethod(StringDecoder.decodeThreeKeys("", 'j', 'E',
                            '\u0003'));
                    Object[] expectedArgs = new Object[0];
                    Object expectedResult;
                    try {
                        expectedResult = expectedGetter.invoke(null, expectedArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    if (check != ((Integer) expectedResult).intValue()) {
                        Method resetAGetter = SupplementaryCodePointMapper.class
                                .getMethod(StringDecoder.decodeThreeKeys("",
                                '\u0004', '\u00fd', '\u0002'));
                        Object[] resetAArgs = new Object[0];
                        Object resetAResult;
                        try {
                            resetAResult = resetAGetter.invoke(null, resetAArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        SupplementaryCodePointMapper.stateA = (Integer) resetAResult;
                        Method resetBGetter = SupplementaryCodePointMapper.class
                                .getMethod(StringDecoder.decodeThreeKeys("", '\f',
                                '\u00bd', '\u0002'));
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
                // Must be supplementary Unicode code point.
                if (codePoint < supplementaryBase) {
                    throw new AssertionError("");
                }
            }
            // Remove the supplementary offset.
            return codePoint - supplementaryBase;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public int nextOffset() throws IllegalAccessException, NoSuchMethodException {
        try {
            Method baseGetter = SupplementaryCodePointMapper.class
                    .getMethod(StringDecoder.decodeThreeKeys("", 'K', '\u00a4', '\u0003'));
            Object[] baseArgs = new Object[0];
            Object baseResult;
            try {
                baseResult = baseGetter.invoke(null, baseArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            int sum = ((Integer) baseResult).intValue() + offsetOne;
            Method factorGetter = SupplementaryCodePointMapper.class
                    .getMethod(StringDecoder.decodeTwoKeys("", '\u00a3', '\u0005'));
            Object[] factorArgs = new Object[0];
            Object factorResult;
            try {
                factorResult = factorGetter.invoke(null, factorArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            int product = sum * ((Integer) factorResult).intValue();
            Method divisorGetter = SupplementaryCodePointMapper.class
                    .getMethod(StringDecoder.decodeTwoKeys("",
                    '\u00a8', '\u0004'));
            Object[] divisorArgs = new Object[0];
            Object divisorResult;
            try {
                divisorResult = divisorGetter.invoke(null, divisorArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            if (product % ((Integer) divisorResult).intValue() != stateB) {
                Method stateBGetter = SupplementaryCodePointMapper.class
                        .getMethod(StringDecoder.decodeThreeKeys("", '\u00f9', '6',
                        '\u0002'));
                Object[] stateBArgs = new Object[0];
                Object stateBResult;
                try {
                    stateBResult = stateBGetter.invoke(null, stateBArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                int newStateB = stateB = (Integer) stateBResult;
                int currentState = SupplementaryCodePointMapper.stateA;
                if ((offsetOne + currentState) * currentState % modulus != newStateB) {
                    Method resetAGetter = SupplementaryCodePointMapper.class
                            .getMethod(StringDecoder.decodeTwoKeys("", '\u00ce', '\u0005'));
                    Object[] resetAArgs = new Object[0];
                    Object resetAResult;
                    try {
                        resetAResult = resetAGetter.invoke(null, resetAArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    SupplementaryCodePointMapper.stateA = (Integer) resetAResult;
                    Method resetBGetter = SupplementaryCodePointMapper.class
                            .getMethod(StringDecoder.decodeThreeKeys("", '\u00dc', 'K',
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
            return blockSize;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean hasSlot(int codePoint) throws IllegalAccessException, NoSuchMethodException {
        try {
            boolean inRange = false;
            // Only supplementary code points relevant.
            if (codePoint < supplementaryBase) {
                return false;
            }
            int currentState = SupplementaryCodePointMapper.stateA;
            if ((offsetOne + currentState) * currentState % modulus != stateB) {
                Method checkGetter = SupplementaryCodePointMapper.class
                        .getMethod(StringDecoder.decodeTwoKeys("", '\u00f7', '\u0002'));
                Object[] checkArgs = new Object[0];
                Object checkResult;
                try {
                    checkResult = checkGetter.invoke(null, checkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                if (currentState * (((Integer) checkResult).intValue() + currentState) % modulus != 0) {
                    Method innerStateGetter = SupplementaryCodePointMapper.class
                            .getMethod(StringDecoder.decodeTwoKeys("",
                            'e', '\0'));
                    Object[] innerStateArgs = new Object[0];
                    Object innerStateResult;
                    try {
                        innerStateResult = innerStateGetter.invoke(null, innerStateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    SupplementaryCodePointMapper.stateA = (Integer) innerStateResult;
                    stateB = 19;
                }
                Method stateGetter = SupplementaryCodePointMapper.class
                        .getMethod(StringDecoder.decodeTwoKeys("",
                        '\u0090', '\u0004'));
                Object[] stateArgs = new Object[0];
                Object stateResult;
                try {
                    stateResult = stateGetter.invoke(null, stateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                SupplementaryCodePointMapper.stateA = (Integer) stateResult;
                stateB = 5;
            }
            return codePoint < maxCodePoint ? true : inRange;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public int wrapCycle(int codePoint) {
        try {
            // Get the base code point offset into the block of supplementary code points.
            int offset = codePoint % blockSize;
            if (offset < 0) {
                // The offset may be negative so just add the block size to give us the final offset.
                offset += blockSize;
                int currentState = SupplementaryCodePointMapper.stateA;
                int currentOne = SupplementaryCodePointMapper.offsetOne;
                int currentModulus = SupplementaryCodePointMapper.modulus;
                int check = (currentState + currentOne) * currentState % currentModulus;
                int currentStateB = SupplementaryCodePointMapper.stateB;
                if (check != currentStateB) {
                    if ((currentOne + currentState) * currentState % currentModulus
                            != currentStateB) {
                        SupplementaryCodePointMapper.stateA = 80;
                        SupplementaryCodePointMapper.stateB = 91;
                    }
                    SupplementaryCodePointMapper.stateA = 62;
                    Method stateBGetter = SupplementaryCodePointMapper.class
                            .getMethod(StringDecoder.decodeTwoKeys("",
                            '\u0003', '\0'));
                    Object[] stateBArgs = new Object[0];
                    Object stateBResult;
                    try {
                        stateBResult = stateBGetter.invoke(null, stateBArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    } catch (Exception e) {
                        throw e;
                    }
                    SupplementaryCodePointMapper.stateB = (Integer) stateBResult;
                }
            }
            // Return the correctly positioned supplementary Unicode code point.
            return offset + supplementaryBase;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
