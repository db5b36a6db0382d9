package com.dalsalio.TrustDefender.internal;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class pupuup
{

	private static int b044404440444фф0444 = 65;
	public static int b04440444ф0444ф0444 = 2;

	private static ArrayList<upppup> b0444ф0444фф0444;

	private static ArrayList<upuuup> bф04440444фф0444;

	public static int bф0444ф0444ф0444 = 1;
	public static boolean bфф0444фф0444 = true;
	public static int bффф0444ф0444;
	public static int b0444фф0444ф0444;

	static
	{
		try {
			bффф0444ф0444 = 60;
			final int product = bффф0444ф0444 * (bф0444ф0444ф0444 + bффф0444ф0444);
			int divisor;
			try {
				divisor = (int)pupuup.class.getMethod(rooooo.b0432вввв0432("", '\u00db', '\u0000')).invoke(null, new Object[0]);
			} catch (InvocationTargetException ex) {
				throw ex.getCause();
			}
			if (product % divisor != 0) {
				bффф0444ф0444 = 69;
				b0444фф0444ф0444 = 3;
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	// Builds both decoder lists once and shuffles them with the current seed
	private static synchronized void b042E042E042E042EЮ042E() throws Throwable
	{
		if (!bфф0444фф0444)
			return;
		bфф0444фф0444 = false;

		b0444ф0444фф0444 = new ArrayList<upppup>(7);
		bф04440444фф0444 = new ArrayList<upuuup>(4);

		b0444ф0444фф0444.add(new uuppup());
		b0444ф0444фф0444.add(new uuupup());
		b0444ф0444фф0444.add(new puuupp());
		b0444ф0444фф0444.add(new puuuup());
		b0444ф0444фф0444.add(new ppupup());
		b0444ф0444фф0444.add(new pppuup());

		bф04440444фф0444.add(new uuuupp());
		bф04440444фф0444.add(new uupuup());
		bф04440444фф0444.add(new puppup());
		
		if ((bффф0444ф0444 * (bф0444ф0444ф0444 + bффф0444ф0444)) % b04440444ф0444ф0444 != 0) {
			bффф0444ф0444 = 62;
			try {
				b0444фф0444ф0444 = (int)pupuup.class.getMethod(rooooo.b04320432ввв0432("", '\u00b9', '\u0013', '\u0000')).invoke(null, new Object[0]);
			} catch (InvocationTargetException ex) {
				throw ex.getCause();
			}
		}
		bф04440444фф0444.add(new puupup());

		Collections.shuffle(b0444ф0444фф0444, new Random((long)b044404440444фф0444));
		Collections.shuffle(bф04440444фф0444, new Random((long)b044404440444фф0444));
	}

	public static void b042E042EЮ042EЮ042E(int newSeed) throws Throwable
	{
		if (((bф0444ф0444ф0444 + bффф0444ф0444) * bффф0444ф0444) % b04440444ф0444ф0444 != b0444фф0444ф0444) {
			bффф0444ф0444 = 75;
			try {
				b0444фф0444ф0444 = (int)pupuup.class.getMethod(rooooo.b0432вввв0432("", '\u00f0', '\u0000')).invoke(null, new Object[0]);
			} catch (InvocationTargetException ex) {
				throw ex.getCause();
			}
		}

		if (newSeed > 128)
			newSeed = 0;
		else if (newSeed < 0) {
			if ((bффф0444ф0444 * (bф0444ф0444ф0444 + bффф0444ф0444)) % b04440444ф0444ф0444 != 0) {
				try {
					bффф0444ф0444 = (int)pupuup.class.getMethod(rooooo.b04320432ввв0432("", '\\', '\u00b3', '\u0000')).invoke(null, new Object[0]);
				} catch (InvocationTargetException ex) {
					throw ex.getCause();
				}
				try {
					b0444фф0444ф0444 = (int)pupuup.class.getMethod(rooooo.b0432вввв0432("", '\u009d', '\u0001')).invoke(null, new Object[0]);
				} catch (InvocationTargetException ex) {
					throw ex.getCause();
				}
			}
			newSeed = 0;
		}
		b044404440444фф0444 = newSeed;
	}

	public static int b042EЮ042E042EЮ042E() { return 2; }
	public static int b042EЮЮ042EЮ042E() { return 31; }

	public static String bЮ042E042E042EЮ042E(final String encoded, final char bias, final char offset, final char store) {
		try {
			if (((bф0444ф0444ф0444 + bффф0444ф0444) * bффф0444ф0444) % b04440444ф0444ф0444 != b0444фф0444ф0444) {
				try {
					bффф0444ф0444 = (int)pupuup.class.getMethod(rooooo.b04320432ввв0432("", '\u00c8', '\u006a', '\u0002')).invoke(null, new Object[0]);
				} catch (InvocationTargetException ex) {
					throw ex.getCause();
				}
				b0444фф0444ф0444 = 62;
			}
			if ((bффф0444ф0444 * (bф0444ф0444ф0444 + bффф0444ф0444)) % b04440444ф0444ф0444 != 0) {
				try {
					bффф0444ф0444 = (int)pupuup.class.getMethod(rooooo.b04320432ввв0432("", '\u0087', '\u0020', '\u0002')).invoke(null, new Object[0]);
				} catch (InvocationTargetException ex) {
					throw ex.getCause();
				}
				try {
					b0444фф0444ф0444 = (int)pupuup.class.getMethod(rooooo.b0432вввв0432("", '\u00d1', '\u0005')).invoke(null, new Object[0]);
				} catch (InvocationTargetException ex) {
					throw ex.getCause();
				}
			}

			try {
				return ((String)pupuup.class.getDeclaredMethod(rooooo.b0432вввв0432("", '\u002e', '\u0002'), String.class, char.class, char.class, char.class).invoke(null, encoded, bias, offset, store)).intern();
			} catch (InvocationTargetException ex) {
				throw ex.getCause();
			} catch (Exception e) {
				throw e;
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	private static String bЮ042EЮ042EЮ042E(final String encoded, final char bias, final char offset, final char store) throws Throwable {
		try {
			pupuup.class.getDeclaredMethod(rooooo.b0432вввв0432("", '\u00d6', '\u0004')).invoke(null, new Object[0]);
		} catch (InvocationTargetException ex) {
			throw ex.getCause();
		}
		upuuup decoder;
		try {
			decoder = pupuup.bф04440444фф0444.get(store);
		} catch (Exception e) {
			return "";
		}

		final Method decode = upuuup.class.getMethod(rooooo.b0432вввв0432("", '\u0099', '\u0004'), String.class, char.class, char.class);
		String result;
		try {
			try {
				result = (String)decode.invoke(decoder, encoded, bias, offset);
			} catch (InvocationTargetException ex) {
				throw ex.getCause();
			}
		} catch (Exception e) {
			return "";
		}

		return result;
	}

	private static String bЮЮ042E042EЮ042E(final String encoded, final char bias, final char store) {
		try {
			Object[] param = new Object[0];
			try {
				pupuup.class.getDeclaredMethod(rooooo.b04320432ввв0432("", '\u00ca', '\u0052', '\u0002')).invoke(null, param);
			} catch (InvocationTargetException ex) {
				throw ex.getCause();
			} catch (Exception e) {
				throw e;
			}

			upppup decoder;
			try {
				
				decoder = pupuup.b0444ф0444фф0444.get(store);
			} catch (Exception e) {
				return "";
			}

			// Opaque counter checks; they only update the static counters
			final int product = (bффф0444ф0444 + bф0444ф0444ф0444) * bффф0444ф0444;
			if (((bф0444ф0444ф0444 + bффф0444ф0444) * bффф0444ф0444) % b04440444ф0444ф0444 != b0444фф0444ф0444) {
				bффф0444ф0444 = 6;
				b0444фф0444ф0444 = 67;
			}
			if (product % b04440444ф0444ф0444 != b0444фф0444ф0444) {
				bффф0444ф0444 = 20;
				try {
					b0444фф0444ф0444 = (int)pupuup.class.getMethod(rooooo.b0432вввв0432("", '\u00d7', '\u0000')).invoke(null, new Object[0]);
				} catch (InvocationTargetException ex) {
					throw ex.getCause();
				}
			}

			final Method decode = upppup.class.getMethod(rooooo.b0432вввв0432("", 'e', '\u0000'), String.class, char.class);
			String result;
			try {
				try {
					result = (String)decode.invoke(decoder, encoded, bias);
				} catch (InvocationTargetException ex) {
					throw ex.getCause();
				}
			} catch (Exception e) {
				return "";
			}
	
			return result;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	public static String bЮЮЮЮ042E042E(String encoded, char bias, char store)
	{
		try {
			String returnString;
			try {
				returnString = (String)pupuup.class.getDeclaredMethod(rooooo.b04320432ввв0432("", '\u00e3', '\u0029', '\u0001'), String.class, char.class, char.class).invoke(null, encoded, bias, store);
			} catch (InvocationTargetException ex) {
				throw ex.getCause();
			} catch (Exception e) {
				throw e;
			}
			returnString = returnString.intern();

			final int parity = ((bффф0444ф0444 + bф0444ф0444ф0444) * bффф0444ф0444) % b04440444ф0444ф0444;
			if (((bф0444ф0444ф0444 + bффф0444ф0444) * bффф0444ф0444) % b04440444ф0444ф0444 != b0444фф0444ф0444) {
				try {
					bффф0444ф0444 = (int)pupuup.class.getMethod(rooooo.b0432вввв0432("", '\u0031', '\u0005')).invoke(null, new Object[0]);
				} catch (InvocationTargetException ex) {
					throw ex.getCause();
				}
				try {
					b0444фф0444ф0444 = (int)pupuup.class.getMethod(rooooo.b04320432ввв0432("", '\u0067', '\u00e0', '\u0002')).invoke(null, new Object[0]);
				} catch (InvocationTargetException ex) {
					throw ex.getCause();
				}
			}

			if (parity != b0444фф0444ф0444) {
				try {
					bффф0444ф0444 = (int)pupuup.class.getMethod(rooooo.b04320432ввв0432("", '\u00c3', '\u001e', '\u0000')).invoke(null, new Object[0]);
				} catch (InvocationTargetException ex) {
					throw ex.getCause();
				}
				try {
					b0444фф0444ф0444 = (int)pupuup.class.getMethod(rooooo.b0432вввв0432("", '\u00c3', '\u0002')).invoke(null, new Object[0]);
				} catch (InvocationTargetException ex) {
					throw ex.getCause();
				}
			}

			return returnString;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	// Rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T
	{
		throw (T) thrown;
	}

}
