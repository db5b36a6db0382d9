/*
 * Lets code reach the application context through the Application that implements this.
 */
package com.dorrifen.menuwhite.utils;

import android.content.Context;

/**
 * Implemented by the Application; gives screens the application context.
 */
public interface MenuContextListener {
    Context getMenuApplicationContext();
}
