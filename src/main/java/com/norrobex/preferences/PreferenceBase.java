/*
 * Holds a shared context and a SharedPreferences handle for subclasses, with typed setValue and
 * getValue wrappers over that handle. init only stores the application context, so a subclass must
 * open and assign mSharedPrefPreferences before any wrapper is used. Every setValue commits at
 * once.
 */
package com.norrobex.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceBase
{
	/**
	 * Null until a subclass assigns it; every wrapper below depends on it.
	 */
	protected SharedPreferences mSharedPrefPreferences;

	/**
	 * Static, so one context is shared by every subclass, and each init call overwrites it.
	 */
	protected static Context mContext = null;

	public void init(Context context)
	{
		mContext = context.getApplicationContext();
	}

	public void setValue(String key, Boolean value)
	{
		mSharedPrefPreferences.edit().putBoolean(key, value).commit();
	}

	public void setValue(String key, Float value)
	{
		mSharedPrefPreferences.edit().putFloat(key, value).commit();
	}

	public void setValue(String key, int value)
	{
		mSharedPrefPreferences.edit().putInt(key, value).commit();
	}

	public void setValue(String key, long value)
	{
		mSharedPrefPreferences.edit().putLong(key, value).commit();
	}

	public void setValue(String key, String value)
	{
		mSharedPrefPreferences.edit().putString(key, value).commit();
	}

	// 读取失败（如类型不符）时以默认值覆盖
	public Boolean getValue(String key, Boolean defValue)
	{
		// On success defValue is reassigned to the stored value, so the single return below serves
		// both the success and the failure path.
		try
		{
			defValue = mSharedPrefPreferences.getBoolean(key, defValue);
		} catch (Exception e)
		{
			setValue(key, defValue);
		}
		return defValue;
	}

	public Float getValue(String key, Float defValue)
	{
		try
		{
			defValue = mSharedPrefPreferences.getFloat(key, defValue);
		} catch (Exception e)
		{
			setValue(key, defValue);
		}
		return defValue;
	}

	/**
	 * Same pattern for each type: read, fall back on failure, and return the result.
	 */
	public int getValue(String key, int defValue)
	{
		try
		{
			defValue = mSharedPrefPreferences.getInt(key, defValue);
		} catch (Exception e)
		{
			setValue(key, defValue);
		}
		return defValue;
	}

	public long getValue(String key, long defValue)
	{
		try
		{
			defValue = mSharedPrefPreferences.getLong(key, defValue);
		} catch (Exception e)
		{
			setValue(key, defValue);
		}
		return defValue;
	}

	public String getValue(String key, String defValue)
	{
		try
		{
			defValue = mSharedPrefPreferences.getString(key, defValue);
		} catch (Exception e)
		{
			setValue(key, defValue);
		}
		return defValue;
	}

}
