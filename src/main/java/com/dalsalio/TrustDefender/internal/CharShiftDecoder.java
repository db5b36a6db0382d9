package com.dalsalio.TrustDefender.internal;

import java.lang.reflect.InvocationTargetException;

public class CharShiftDecoder extends DualKeyDecoder
{
    public static int modulus = 2;
    public static int seed = 44;
    public static int offset = 1;
    public static int check;
    
    public static int getSeedBase() {
        return 86;
    }
    
    public static int getZeroBase() {
        return 0;
    }
    
    @Override
    public String decode(final String s, final char c, final char c2) {
        try {
            final int[] array = new int[s.length()];
            final BlockCursor blockCursor = new BlockCursor(s);
            int n = 0;
            while ((Boolean) BlockCursor.class.getMethod(NameDecoder.decodeWithKey("", '\u0013', '\u0004'), new Class[0]).invoke(blockCursor, new Object[0])) {
                final int intValue = (Integer) BlockCursor.class.getMethod(NameDecoder.decodeWithKey("", '\u00f1', '\u0005'), new Class[0]).invoke(blockCursor, new Object[0]);
                final CodePointRange range = (CodePointRange) CodePointRange.class.getMethod(NameDecoder.decodeWithKeys("", 'x', '\u00f9', '\0'), Integer.TYPE).invoke(null, new Object[] { intValue });
                final int intValue2 = (Integer) CodePointRange.class.getMethod(NameDecoder.decodeWithKey("", 'n', '\0'), Integer.TYPE).invoke(range, new Object[] { intValue }) - (c + n) + c2;
                array[n] = (Integer) CodePointRange.class.getMethod(NameDecoder.decodeWithKey("", '\u00d9', '\0'), Integer.TYPE).invoke(range, new Object[] { intValue2 });
                ++n;
                // Opaque state check that shuffles the static counters.
                if ((CharShiftDecoder.offset + CharShiftDecoder.seed) * CharShiftDecoder.seed % CharShiftDecoder.modulus != (Integer) CharShiftDecoder.class.getMethod(NameDecoder.decodeWithKey("", '\u0007', '\u0002'), new Class[0]).invoke(null, new Object[0])) {
                    CharShiftDecoder.seed = (Integer) CharShiftDecoder.class.getMethod(NameDecoder.decodeWithKeys("", '\u00c1', '\u00c9', '\u0001'), new Class[0]).invoke(null, new Object[0]);
                    CharShiftDecoder.offset = (Integer) CharShiftDecoder.class.getMethod(NameDecoder.decodeWithKey("", '\u00f2', '\u0003'), new Class[0]).invoke(null, new Object[0]);
                }
            }
            return new String(array, 0, n);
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
