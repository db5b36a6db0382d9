package com.dalsalio.TrustDefender.internal;

import java.lang.reflect.InvocationTargetException;

public class puppup extends upuuup
{

	public static int b042CЬ042C042C042C042C = 37, b0444ффффф = 1, bЬ042C042C042C042C042C, bф0444фффф = 2;

	public static int b042EЮЮ042E042EЮ() { return 0; } public static int bЮ042EЮ042E042EЮ() { return 2; }
	public static int bЮЮЮ042E042EЮ() { return 74; }

	@Override
	public String bЮЮЮЮ042EЮ(final String str, final char lo, final char hi)
	{
		try {
			final int[] chars = new int[str.length()];
			int index = 0;

			final upuupp charReader = new upuupp(str);

			while (true) {
				try { if (!(boolean)upuupp.class.getMethod(rooooo.b04320432ввв0432("", '\u00d6', '\u0054', '\u0003')).invoke(charReader, new Object[0])) break; } catch (final InvocationTargetException ex) { throw ex.getCause(); } catch (final Exception ex2) { throw ex2; }

				int key;
				try { key = (int)upuupp.class.getMethod(rooooo.b04320432ввв0432("", 'Z', '<', '\u0000')).invoke(charReader, new Object[0]); } catch (final InvocationTargetException ex) { throw ex.getCause(); }

				uuuuup ds;
				try { ds = (uuuuup)uuuuup.class.getMethod(rooooo.b0432вввв0432("", '.', '\u0003'), int.class).invoke(null, key); } catch (final InvocationTargetException ex) { throw ex.getCause(); }

				int nextChar;
				try { nextChar = (int)uuuuup.class.getMethod(rooooo.b0432вввв0432("", '\u00fa', '\u0002'), int.class).invoke(ds, key); } catch (final InvocationTargetException ex) { throw ex.getCause(); }

				try { nextChar = (int)uuuuup.class.getMethod(rooooo.b04320432ввв0432("", 'u', '\u00cb', '\u0001'), int.class).invoke(ds, nextChar - (lo + index) - hi); } catch (final InvocationTargetException ex) { throw ex.getCause(); } catch (final Exception ex2) { throw ex2; }

				chars[index++] = nextChar;
			}

			final String result = new String(chars, 0, index);

			// Opaque counter checks; they only update the static counters
			final int product = (b0444ффффф + b042CЬ042C042C042C042C) * b042CЬ042C042C042C042C;
			int divisor;
			try { divisor = (int)puppup.class.getMethod(rooooo.b0432вввв0432("", '>', '\u0005')).invoke(null, new Object[0]); } catch (final InvocationTargetException ex) { throw ex.getCause(); }

			if (product % divisor != bЬ042C042C042C042C042C) {
				final int parity = (b0444ффффф + b042CЬ042C042C042C042C) * b042CЬ042C042C042C042C % bф0444фффф;
				int expected;
				try { expected = (int)puppup.class.getMethod(rooooo.b04320432ввв0432("", 'I', '\u00c8', '\u0001')).invoke(null, new Object[0]); } catch (final InvocationTargetException ex) { throw ex.getCause(); }

				if (parity != expected)
				{
					try { b042CЬ042C042C042C042C = (int)puppup.class.getMethod(rooooo.b04320432ввв0432("", '\u0085', '\u002e', '\u0002')).invoke(null, new Object[0]); } catch (final InvocationTargetException ex) { throw ex.getCause(); }

					bЬ042C042C042C042C042C = 63;
				}
				try { b042CЬ042C042C042C042C = (int)puppup.class.getMethod(rooooo.b04320432ввв0432("", 'j', '\u000b', '\u0002')).invoke(null, new Object[0]); } catch (final InvocationTargetException ex) { throw ex.getCause(); }

				try { bЬ042C042C042C042C042C = (int)puppup.class.getMethod(rooooo.b0432вввв0432("", '\u00f6', '\u0004')).invoke(null, new Object[0]); } catch (final InvocationTargetException ex) { throw ex.getCause(); } catch (final Exception ex2) { throw ex2; }

			}
			return result;
		} catch (final Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	// Rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
