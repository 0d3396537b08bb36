/*
 * Exception carrying a byte error code and a message. Non-negative codes classify expression and
 * parsing errors, while the negative codes signal control events rather than failures.
 */
package com.jb.book.xml;

/**
 * 描            述：Expression的异常代码集合
 */
public class ExpressionException extends Exception{
	/**错误类型：变量未定义*/
	public static final byte ERROR_TYPE_VARUNDOWN                = 0;
	/**VAR 变量错误*/
	public static final byte ERROR_TYPE_VAR                      = 1;
	/**逻辑 错误*/
	public static final byte ERROR_TYPE_LOGICAL                  = 2;
	/**未知错误*/
	public static final byte ERROR_TYPE_UNKNOWN                  = 3;
	/**关键字错误*/
	public static final byte ERROR_TYPE_KEYWORD                  = 4;
	/**变量未定义*/
	public static final byte ERROR_TYPE_VAR_UNDEFINE             = 5;
	
	
	
	
	/**message 错误*/
	public static final byte ERROR_TYPE_EXPRESSION_EXCEPTION     = 9;
	/**exit 事件触发*/
	public static final byte ERROR_TYPE_EXIT_ROUTINE             = -1;
	/**onForward触发*/
	public static final byte ERROR_TYPE_ONFORWARD                = -2;	
	/**支付完成，要求关闭*/
	public static final byte ERROR_TYPE_CLOSE_PAYMENT            = -3;
	
	
	public static final byte ERROR_TYPE_VAR_LOCAL_UNDEFINE       = 17;
	public static final byte ERROR_TYPE_VAR_GLOBAL_LENGTH_ERROR  = 18;
	
	public static final byte ERROR_TYPE_CARD_UNFOUND  	         = 19;
	public static final byte ERROR_TYPE_CARD_RENAME              = 20;
	
	/**解析xml文件异常*/
	public static final byte ERROR_TYPE_XML_PASER                = 21;	
	public byte errorType;
	public String msg;
	/**
	 * With this constructor errorType stays 0, which reads the same as ERROR_TYPE_VARUNDOWN, and
	 * msg stays null.
	 */
	public ExpressionException(String msg) {
		super(msg);		
	}
	public ExpressionException(byte errorType, String msg) {
		// The byte is concatenated as a number ahead of the text, so code 21 with "bad tag" gives
		// the message "21bad tag". The plain text is kept in msg.
		super(errorType + msg);
		this.errorType = errorType;
		this.msg  = msg;
	}
}
