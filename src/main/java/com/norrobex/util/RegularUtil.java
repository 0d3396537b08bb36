/*
 * Collects regex checks on strings: extracting the first match of a pattern, and testing for
 * digits, a mobile number, or an SMS code whose pattern comes from GlobalVar.startData.
 */
package com.norrobex.util;

import com.norrobex.GlobalVar;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 正则表达式工具类
 * */
public class RegularUtil {
	/**
	 * 得到某字符串中，按照正则取某段字符
	 * @param reg 正则表达式
	 * */
	 public static  String getRegularExpression(String  str,String reg){
	    
		 Pattern pattern = Pattern.compile(reg);
		 Matcher ma = pattern.matcher(str);
		 // find accepts the first match anywhere in str rather than requiring the whole string to
		 // match; null means no match.
		 if(ma.find()){
			 return ma.group();
		 }
		 else{
			 return null;
		 }
	 }
	 
	 public static boolean isNumeric(String str){
		 boolean ans=false;
		 if(str==null||str.equals(""))return ans;
		 // This pattern would also match an empty string, but the guard above already returns
		 // false for empty input.
		 Pattern pattern = Pattern.compile("[0-9]*"); 
		 Matcher isNum = pattern.matcher(str);
		 if(isNum.matches() )
			 ans=true;
		 return ans;
	 }
	 
	public static boolean isMobile(String s) {
		// Needs exactly eleven digits: a 1, then 3 through 8, then nine more, so 13812345678
		// passes.
		return s.matches( "^[1][3-8]\\d{9}");
	}
	
	public static boolean isSmsCode(String s) {
		return s.matches(GlobalVar.startData.getCodeRegex());
	}

	/**
	 * Unlike isNumeric, this needs at least one digit and throws on null.
	 */
	public static boolean checkAllNum(String s) {
		return s.matches("\\d+");
	}
}
