package com.dalsalio.TrustDefender.internal;

import java.lang.reflect.InvocationTargetException;

public class KeyedStringDecoder extends SingleKeyDecoder
{
    public static int check;
    public static int modulus = 2;
    public static int seed = 60;
    public static int offset = 1;
    
    public static int getBlockSize() {
        return 4;
    }
    
    @Override
    public String decode(final String s, final char c) {
        try {
            final int[] array = new int[s.length()];
            final BlockCursor blockCursor = new BlockCursor(s);
            int n = 0;
            while ((Boolean) BlockCursor.class.getMethod(NameDecoder.decodeWithKey("", '\u0081', '\u0003'), new Class[0]).invoke(blockCursor, new Object[0])) {
                final int intValue = (Integer) BlockCursor.class.getMethod(NameDecoder.decodeWithKeys("", 'z', '+', '\u0001'), new Class[0]).invoke(blockCursor, new Object[0]);
                final CodePointRange range = (CodePointRange) CodePointRange.class.getMethod(NameDecoder.decodeWithKey("", 'z', '\u0001'), Integer.TYPE).invoke(null, new Object[] { intValue });
                final int n2 = (Integer) CodePointRange.class.getMethod(NameDecoder.decodeWithKey("", '?', '\u0003'), Integer.TYPE).invoke(range, new Object[] { intValue }) - (c + n);
                array[n] = (Integer) CodePointRange.class.getMethod(NameDecoder.decodeWithKey("", '\u0017', '\u0004'), Integer.TYPE).invoke(range, new Object[] { n2 });
                // Opaque state check that shuffles the static counters.
                if ((KeyedStringDecoder.offset + KeyedStringDecoder.seed) * KeyedStringDecoder.seed % KeyedStringDecoder.modulus != KeyedStringDecoder.check) {
                    KeyedStringDecoder.seed = (Integer) KeyedStringDecoder.class.getMethod(NameDecoder.decodeWithKey("", '\u00e4', '\u0004'), new Class[0]).invoke(null, new Object[0]);
                    KeyedStringDecoder.check = (Integer) KeyedStringDecoder.class.getMethod(NameDecoder.decodeWithKeys("", '\u0013', 'F', '\0'), new Class[0]).invoke(null, new Object[0]);
                    if (KeyedStringDecoder.seed * (KeyedStringDecoder.offset + KeyedStringDecoder.seed) % KeyedStringDecoder.modulus != 0) {
                        KeyedStringDecoder.seed = 83;
                        KeyedStringDecoder.check = 95;
                    }
                }
                ++n;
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
