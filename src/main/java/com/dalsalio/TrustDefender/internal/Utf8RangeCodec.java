package com.dalsalio.TrustDefender.internal;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class Utf8RangeCodec extends RangeCodec {
    // Opaque-predicate state; only compared and reassigned, never part of a result.
    public static int stateA = 71;
    public static int stateB = 1;
    public static int modulus = 2;
    public static int stateC = 0;
    private static final int RANGE_START = 2048;
    private static final int RANGE_SIZE = 63488;
    private static final int RANGE_END = 65536;

    public static int constantTwo() {
        return 2;
    }

    public static int constantEight() {
        return 8;
    }

    public static int constantZero() {
        return 0;
    }

    public static int constantOne() {
        return 1;
    }

    private static int floorMod(int value, int divisor) throws Throwable {
        int remainder = value % divisor;
        if (remainder < 0) {
            remainder += divisor;
            if ((stateA + stateB) * stateA % modulus
                    != stateC) {
                int product = (stateB + stateA) * stateA;
                Method method = Utf8RangeCodec.class.
                        getMethod(StringCipher.
                                decodeWithTwoKeys("", '&', '\u0003'));
                Object result;
                try {
                    result = method.invoke(null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                int check = product % ((Integer) result).intValue();
                Method method1 = Utf8RangeCodec.class.
                        getMethod(StringCipher.
                                decodeWithTwoKeys("", '\u0081', '\u0002'));
                Object result1;
                try {
                    result1 = method1.invoke(null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                if (check != ((Integer) result1).intValue()) {
                    stateA = 69;
                    Method method2 = Utf8RangeCodec.class.
                            getMethod(StringCipher.
                                    decodeWithThreeKeys("", 'P', '\f', '\u0002'));
                    Object result2;
                    try {
                        result2 = method2.invoke(null);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    stateC = (Integer) result2;
                }
                stateA = 73;
                stateC = 40;
            }
        }
        return remainder;
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override
    public int addThreeByteStart(int value) {
        try {
            Method floorModMethod = Utf8RangeCodec.class.
                    getDeclaredMethod(StringCipher.
                            decodeWithTwoKeys("", '\u00ab', '\u0004'), int.class, int.class);
            Object wrapped;
            try {
                wrapped = floorModMethod.invoke(null, value, RANGE_SIZE);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            int result = (Integer) wrapped;
            if ((stateB + stateA) * stateA % modulus
                    != stateC) {
                Method method = Utf8RangeCodec.class.
                        getMethod(StringCipher.
                                decodeWithThreeKeys("", '\u00b6', 'v', '\0'));
                Object result1;
                try {
                    result1 = method.invoke(null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                stateA = (Integer) result1;
                Method method1 = Utf8RangeCodec.class.
                        getMethod(StringCipher.
                                decodeWithThreeKeys("", '\u00a1', '\u008c', '\u0003'));
                Object result2;
                try {
                    result2 = method1.invoke(null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                stateC = (Integer) result2;
            }
            result += RANGE_START;
            int check = (stateB + stateA) * stateA % modulus;
            Method method = Utf8RangeCodec.class.
                    getMethod(StringCipher.
                            decodeWithThreeKeys("", 'H', '\u00ef', '\u0001'));
            Object result1;
            try {
                result1 = method.invoke(null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            if (check != ((Integer) result1).intValue()) {
                stateA = 25;
                stateC = 64;
            }
            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public boolean hasSlot(int value) throws IllegalAccessException, NoSuchMethodException {
        try {
            boolean inRange = false;
            if (value < RANGE_START) {
                return false;
            }

            if (value < RANGE_END) {
                if (stateA * (stateB + stateA) % modulus
                        != 0) {
                    stateA = 22;
                    Method method = Utf8RangeCodec.class.
                            getMethod(StringCipher.
                                    decodeWithTwoKeys("", '\u008e', '\0'));
                    Object result;
                    try {
                        result = method.invoke(null);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    stateC = (Integer) result;
                }
                if (stateA * (stateB + stateA) % modulus
                        != 0) {
                    Method method = Utf8RangeCodec.class.
                            getMethod(StringCipher.
                                    decodeWithThreeKeys("", '0', 'e', '\0'));
                    Object result;
                    try {
                        result = method.invoke(null);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    stateA = (Integer) result;
                    stateC = 60;
                }
                inRange = true;
            }
            return inRange;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public int nextOffset() throws IllegalAccessException, NoSuchMethodException {
        try {
            int product = (stateB + stateA) * stateA;
            Method method = Utf8RangeCodec.class.
                    getMethod(StringCipher.
                            decodeWithThreeKeys("", '\u00c1', '\u009f', '\u0003'));
            Object result;
            try {
                result = method.invoke(null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            if (product % ((Integer) result).intValue()
                    != stateC) {
                int previousA = stateA;
                Method method1 = Utf8RangeCodec.class.
                        getMethod(StringCipher.
                                decodeWithTwoKeys("", '\u00f7', '\u0002'));
                Object result1;
                try {
                    result1 = method1.invoke(null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                if ((previousA + ((Integer) result1).intValue()) * stateA % modulus
                        != stateC) {
                    Method method2 = Utf8RangeCodec.class.
                            getMethod(StringCipher.
                                    decodeWithThreeKeys("", '\u00f7', ')', '\u0002'));
                    Object result2;
                    try {
                        result2 = method2.invoke(null);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    stateA = (Integer) result2;
                    Method method3 = Utf8RangeCodec.class.
                            getMethod(StringCipher.
                                    decodeWithThreeKeys("", '\u00f7', '\u0087', '\0'));
                    Object result3;
                    try {
                        result3 = method3.invoke(null);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    stateC = (Integer) result3;
                }
                stateA = 91;
                stateC = 21;
            }
            return RANGE_SIZE;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public int readInt(int value) throws IllegalAccessException, NoSuchMethodException {
        try {
            if (stateA * (stateB + stateA) % modulus != 0) {
                stateA = 0;
                Method method = Utf8RangeCodec.class.
                        getMethod(StringCipher.
                                decodeWithTwoKeys("", '\u00b1', '\u0001'));
                Object result;
                try {
                    result = method.invoke(null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                int expected = stateC = (Integer) result;
                if ((stateB + stateA) * stateA % modulus
                        != expected) {
                    stateA = 8;
                    stateC = 23;
                }
            }
            return value - RANGE_START;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
}
