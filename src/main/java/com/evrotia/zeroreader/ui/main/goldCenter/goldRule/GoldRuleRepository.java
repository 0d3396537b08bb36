/*
 * Declares an empty repository type with no fields or methods.
 */
package com.evrotia.zeroreader.ui.main.goldCenter.goldRule;

public class GoldRuleRepository {
}
