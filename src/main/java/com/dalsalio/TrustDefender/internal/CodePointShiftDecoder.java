package com.dalsalio.TrustDefender.internal;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CodePointShiftDecoder extends StringDecoder {
    // Opaque-predicate state; only compared and reassigned, never part of a result.
    public static int modulus = 2;
    public static int stateA = 13;
    public static int stateB = 1;
    public static int stateC;

    public static int constantFiftyThree() {
        return 53;
    }

    // Each code point is mapped through its range codec, offset by twice the key plus its index.
    @Override
    public String decodeString(String encoded, char key) {
        try {
            if ((stateA + stateB) * stateA % modulus
                    != stateC) {
                if ((stateB + stateA) * stateA % modulus
                        != stateC) {
                    Method method = CodePointShiftDecoder.class.
                            getMethod(StringCipher.
                                    decodeWithTwoKeys("", '\u001a', '\u0005'));
                    Object result;
                    try {
                        result = method.invoke(null);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    stateA = (Integer) result;
                    Method method1 = CodePointShiftDecoder.class.
                            getMethod(StringCipher.
                                    decodeWithThreeKeys("", '\u008a', '<', '\u0003'));
                    Object result1;
                    try {
                        result1 = method1.invoke(null);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    stateC = (Integer) result1;
                }
                stateA = 27;
                Method method = CodePointShiftDecoder.class.
                        getMethod(StringCipher.
                                decodeWithTwoKeys("", '\u00c8', '\u0003'));
                Object result;
                try {
                    result = method.invoke(null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                stateC = (Integer) result;
            }
            int[] codePoints = new int[encoded.length()];
            CodePointIterator iterator = new CodePointIterator(encoded);
            int count = 0;
            while (true) {
                Method hasNextMethod = CodePointIterator.class.
                        getMethod(StringCipher.
                                decodeWithTwoKeys("", '\u00b2', '\u0003'));
                Object hasNext;
                try {
                    hasNext = hasNextMethod.invoke(iterator);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                if (!(Boolean) hasNext) {
                    return new String(codePoints, 0, count);
                }
                Method nextMethod = CodePointIterator.class.
                        getMethod(StringCipher.
                                decodeWithThreeKeys("", '\u0018', '\u008c', '\u0002'));
                Object next;
                try {
                    next = nextMethod.invoke(iterator);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                int codePoint = (Integer) next;
                Method codecMethod = RangeCodec.class.
                        getMethod(StringCipher.
                                decodeWithThreeKeys("", '\u000e', '\u00f0', '\u0003'), int.class);
                Object codecResult;
                try {
                    codecResult = codecMethod.invoke(null, codePoint);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                RangeCodec codec = (RangeCodec) codecResult;
                Method offsetMethod = RangeCodec.class.
                        getMethod(StringCipher.
                                decodeWithThreeKeys("", '\u00c1', '\u00e8', '\u0002'), int.class);
                Object offsetResult;
                try {
                    offsetResult = offsetMethod.invoke(codec, codePoint);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                int shifted = ((Integer) offsetResult).intValue() + (((int) key) + ((int) key) + count);
                Method mapMethod = RangeCodec.class.
                        getMethod(StringCipher.
                                decodeWithTwoKeys("", '\u00d6', '\0'), int.class);
                Object mapped;
                try {
                    mapped = mapMethod.invoke(codec, shifted);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                codePoints[count] = (Integer) mapped;
                count++;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
