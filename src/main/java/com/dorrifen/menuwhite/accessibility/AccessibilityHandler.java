/*
 * Keeps one process-wide AccessibilityCallback, created lazily by get(). Until setCallback
 * replaces it, a dynamic proxy answers every locator by transforming the name of the method
 * called, so the interface needs no hand-written default implementation.
 */
package com.dorrifen.menuwhite.accessibility;

import java.lang.reflect.Proxy;

/**
 * Holds the AccessibilityCallback the views read their locators from. Unless another callback is
 * set, each locator is the name of its getter without "get" (getTabBarHome gives "tabBarHome"),
 * or the method's own name when it has no "get".
 */
public class AccessibilityHandler {

    private static AccessibilityHandler instance;

    private AccessibilityCallback callback;

    private AccessibilityHandler() {
        callback = (AccessibilityCallback) Proxy.newProxyInstance(
                AccessibilityCallback.class.getClassLoader(),
                new Class<?>[]{AccessibilityCallback.class},
                (proxy, method, args) -> {
                    String name = method.getName();
                    // The proxy also receives Object's toString, hashCode and equals. These get a
                    // fixed name, the identity hash and an identity comparison instead of a
                    // locator.
                    if (method.getDeclaringClass() == Object.class) {
                        return "toString".equals(name) ? "AccessibilityCallback"
                                : "hashCode".equals(name) ? System.identityHashCode(proxy)
                                : proxy == args[0];
                    }
                    if (!name.startsWith("get")) {
                        return name;
                    }
                    // Drops "get" and lowercases the next letter, so getItemName gives "itemName".
                    return Character.toLowerCase(name.charAt(3)) + name.substring(4);
                });
    }

    /**
     * Synchronized, so concurrent first calls build only one instance.
     */
    public static synchronized AccessibilityHandler get() {
        if (instance == null) {
            instance = new AccessibilityHandler();
        }
        return instance;
    }

    public AccessibilityCallback getCallback() {
        return callback;
    }

    /**
     * Later getCallback calls return this callback instead of the proxy.
     */
    public void setCallback(AccessibilityCallback callback) {
        this.callback = callback;
    }
}
