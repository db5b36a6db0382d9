package com.dalsalio.TrustDefender.internal;

import java.lang.reflect.InvocationTargetException;

public final class CodePointHelper extends CodePointRange
{
    private static final int SUPPLEMENTARY_START = 65536;
    public static int stepOne;
    private static final int SUPPLEMENTARY_RANGE = 1048576;
    public static int modulus;
    private static final int CODE_POINT_LIMIT = 1114112;
    public static int seed;
    public static int check;
    private static final boolean assertionsDisabled;

    static {
        try {
            seed = 33;
            stepOne = 1;
            modulus = 2;
            // Opaque state checks that shuffle the static counters.
            if ((seed + stepOne) * seed % modulus != check) {
                seed = 29;
                check = 8;
            }
            if (seed * (stepOne + seed) % modulus != 0) {
                seed = (Integer) CodePointHelper.class.getMethod(NameDecoder.decodeWithKey("", '\u0019', '\u0003'), new Class[0]).invoke(null, new Object[0]);
                check = (Integer) CodePointHelper.class.getMethod(NameDecoder.decodeWithKey("", '\u00f7', '\u0004'), new Class[0]).invoke(null, new Object[0]);
            }
            assertionsDisabled = true;
        }
        catch (InvocationTargetException ex) {
            throw rethrow(ex.getCause());
        }
        catch (Throwable ex2) {
            throw rethrow(ex2);
        }
    }
    
    public static int getModulus() {
        return 2;
    }
    
    public static int getStepOne() {
        return 1;
    }
    
    public static int getCheckModulus() {
        return 2;
    }
    
    @Override
    public boolean isSupplementaryCodePoint(final int n) throws IllegalAccessException, NoSuchMethodException {
        try {
            boolean inRange = true;
            if (n < 65536) {
                final int current = seed;
                if (current * (stepOne + current) % modulus != 0) {
                    seed = 22;
                    check = (Integer) CodePointHelper.class.getMethod(NameDecoder.decodeWithKey("", 'd', '\u0004'), new Class[0]).invoke(null, new Object[0]);
                    final int sum = (Integer) CodePointHelper.class.getMethod(NameDecoder.decodeWithKeys("", 'd', '\u00f8', '\u0003'), new Class[0]).invoke(null, new Object[0]) + stepOne;
                    if (sum * (Integer) CodePointHelper.class.getMethod(NameDecoder.decodeWithKey("", 'B', '\u0002'), new Class[0]).invoke(null, new Object[0]) % modulus != check) {
                        seed = (Integer) CodePointHelper.class.getMethod(NameDecoder.decodeWithKeys("", '\u0098', '\u008d', '\u0001'), new Class[0]).invoke(null, new Object[0]);
                        check = (Integer) CodePointHelper.class.getMethod(NameDecoder.decodeWithKey("", '\u00cb', '\u0005'), new Class[0]).invoke(null, new Object[0]);
                    }
                }
                return false;
            }
            return n >= 1114112 ? false : inRange;
        }
        catch (InvocationTargetException ex) {
            throw rethrow(ex.getCause());
        }
        catch (Throwable ex2) {
            throw rethrow(ex2);
        }
    }
    
    @Override
    public int getSupplementarySize() throws IllegalAccessException, NoSuchMethodException {
        try {
            if ((seed + stepOne) * seed % modulus != check) {
                if ((stepOne + seed) * seed % modulus != check) {
                    seed = 77;
                    check = 17;
                }
                seed = 42;
                check = (Integer) CodePointHelper.class.getMethod(NameDecoder.decodeWithKeys("", '\u00b1', '\f', '\0'), new Class[0]).invoke(null, new Object[0]);
            }
            return 1048576;
        }
        catch (InvocationTargetException ex) {
            throw rethrow(ex.getCause());
        }
        catch (Throwable ex2) {
            throw rethrow(ex2);
        }
    }
    
    @Override
    public int toSupplementaryIndex(final int n) {
        int n2 = n % 1048576;
        if (n2 < 0) {
            n2 += 1048576;
        }
        return n2 + 65536;
    }
    
    @Override
    public int toBaseIndex(final int n) {
        try {
            if (!CodePointHelper.assertionsDisabled && n < 65536) {
                throw new AssertionError("");
            }
            final int seedBefore = CodePointHelper.seed;
            final int intValue = (Integer) CodePointHelper.class.getMethod(NameDecoder.decodeWithKey("", '\u0090', '\u0002'), new Class[0]).invoke(null, new Object[0]);
            final int current = CodePointHelper.seed;
            if (current * (CodePointHelper.stepOne + current) % CodePointHelper.modulus != 0) {
                CodePointHelper.seed = (Integer) CodePointHelper.class.getMethod(NameDecoder.decodeWithKeys("", '\u00d9', '(', '\u0001'), new Class[0]).invoke(null, new Object[0]);
                CodePointHelper.check = (Integer) CodePointHelper.class.getMethod(NameDecoder.decodeWithKey("", 'y', '\u0005'), new Class[0]).invoke(null, new Object[0]);
            }
            if (seedBefore * (intValue + seedBefore) % CodePointHelper.modulus != 0) {
                CodePointHelper.seed = (Integer) CodePointHelper.class.getMethod(NameDecoder.decodeWithKeys("", '\u00e1', 'k', '\u0003'), new Class[0]).invoke(null, new Object[0]);
                CodePointHelper.check = 67;
            }
            return n - 65536;
        }
        catch (InvocationTargetException ex) {
            throw rethrow(ex.getCause());
        }
        catch (Throwable ex2) {
            throw rethrow(ex2);
        }
    }

    // Throws any throwable without having to declare it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
