/*
 * Keeps one ConcreteBookActivityBase per activity in a lazily created shared factory; a lookup
 * creates and stores a base on first request, and both methods are synchronized so concurrent
 * callers share the same objects.
 */
package com.norrobex;

import android.app.Activity;

import java.util.WeakHashMap;

/**
 * Makes the ConcreteBookActivityBase a screen delegates to: one per activity, kept while the
 * activity lives.
 */
public class ConcreteBookActivityFactory {

	private static ConcreteBookActivityFactory instance;
	/**
	 * Weak keys drop an entry once its activity is no longer reachable elsewhere.
	 */
	private final WeakHashMap<Activity, ConcreteBookActivityBase> bases = new WeakHashMap<Activity, ConcreteBookActivityBase>();

	public static synchronized ConcreteBookActivityFactory getInstance() {
		if (instance == null)
			instance = new ConcreteBookActivityFactory();
		return instance;
	}

	public synchronized ConcreteBookActivityBase getConcreteBookActivityBase(Activity activity) {
		ConcreteBookActivityBase base = bases.get(activity);
		if (base == null) {
			base = new ConcreteBookActivityBase(activity);
			bases.put(activity, base);
		}
		return base;
	}
}
