package com.dalsalio.TrustDefender.internal;

import java.lang.reflect.InvocationTargetException;

public class ReflectiveStringDecoder extends DecoderBase {
    public static int stateStep = 1;
    public static int stateValue = 86;
    public static int stateModulus = 2;

    // Found by name through reflection.
    public static int b042EЮЮЮЮ042E() {
        return 0;
    }
    
    // Found by name through reflection.
    public static int bЮЮЮЮЮ042E() {
		return 67;
	}

    @Override
    public String decodeString(String obfuscatedStr, char start, char pos)
    {
      try {

        int[] result = new int[obfuscatedStr.length()];
        CharReader reader = new CharReader(obfuscatedStr);

        int counter = 0;

        while (true) {
            try {
                if ((((Boolean) CharReader.class
                        .getMethod(ObfuscatedNames.decode("", 'c', '\u0001'))
                        .invoke(reader)).booleanValue() == false)) {
                    break;
                }

                final int nextChar = ((Integer) CharReader.class
                        .getMethod(ObfuscatedNames.decodeShifted("", '¤', '®', '\u0002'))
                        .invoke(reader)).intValue();
                final SlotSelector slot = (SlotSelector) SlotSelector.class
                        .getMethod((ObfuscatedNames.decode("", 'S', '\u0000')), int.class)
                        .invoke(null, nextChar);
                final int offset = ((Integer) ReflectiveStringDecoder.class
                                .getMethod((ObfuscatedNames.decode("", '\u0014', '\u0002')))
                                .invoke(null)).intValue()
                        + stateStep;

                // opaque state check
                if ((offset * ((Integer) ReflectiveStringDecoder.class
                        .getMethod((ObfuscatedNames.decodeShifted("", '?', '\u0002', '\u0000')))
                        .invoke(null)).intValue() % stateModulus) != (((Integer) ReflectiveStringDecoder.class
                                .getMethod((ObfuscatedNames.decode("", 'Ì', '\u0004')))
                                .invoke(null)).intValue())) {
                    stateValue = (((Integer) ReflectiveStringDecoder.class
                            .getMethod((ObfuscatedNames.decode("", '\u0084', '\u0002')))
                            .invoke(null)).intValue());
                    stateStep = (((Integer) ReflectiveStringDecoder.class
                            .getMethod((ObfuscatedNames.decode("", 'b', '\u0003')))
                            .invoke(null)).intValue());
                }

                final int inc = ((Integer) SlotSelector.class
                        .getMethod((ObfuscatedNames.decode("", 'Á', '\u0001')), int.class)
                        .invoke(slot, nextChar)).intValue();

                if ((stateValue * (stateStep + stateValue) % stateModulus) != 0) {
                    stateValue = (((Integer) ReflectiveStringDecoder.class
                            .getMethod((ObfuscatedNames.decodeShifted("", ';', ',', '\u0000')))
                            .invoke(null)).intValue());
                    stateStep = (((Integer) ReflectiveStringDecoder.class
                            .getMethod((ObfuscatedNames.decode("", '\u0018', '\u0002')))
                            .invoke(null)).intValue());
                }

                final int num = inc + (start + counter) + pos;

                result[counter] = ((Integer) SlotSelector.class
                        .getMethod((ObfuscatedNames.decode("", '!', '\u0002')), int.class)
                        .invoke(slot, num)).intValue();
                counter++;
            } catch (InvocationTargetException i) {
                throw i.getCause();
            } catch (Exception e) {
                throw e;
            }

        }

        return new String(result, 0, counter);
      } catch (Throwable throwable) {
        throw sneakyThrow(throwable);
      }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T
    {
        throw (T) t;
    }
    
}
